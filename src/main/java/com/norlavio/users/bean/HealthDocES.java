/*
 * Serializable holder for one Healthdoc with the same shape as HealthDocWrap; its field is null
 * until set.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class HealthDocES implements Serializable{

	private static final long serialVersionUID = -1907730355007336067L;

    private Healthdoc healthdoc;

	public Healthdoc getHealthdoc() {
		return healthdoc;
	}

	public void setHealthdoc(Healthdoc healthdoc) {
		this.healthdoc = healthdoc;
	}
}
