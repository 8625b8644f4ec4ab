/*
 * Wraps one Healthdoc as an element of a HealthDocList body; the field is null until setHealthdoc
 * runs.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class HealthDocWrap implements Serializable {
	private static final long serialVersionUID = 5680315548069235469L;

    private Healthdoc healthdoc;

    public void setHealthdoc(Healthdoc healthdoc) {
        this.healthdoc = healthdoc;
    }

    public Healthdoc getHealthdoc() {
        return healthdoc;
    }
}
