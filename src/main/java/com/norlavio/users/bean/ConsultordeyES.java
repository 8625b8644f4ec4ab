/*
 * Serializable holder for a single Consultordey reference, which is null until the setter runs and
 * is returned unchanged by the getter.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ConsultordeyES implements Serializable {
	private static final long serialVersionUID = 7825770354628405044L;
	private Consultordey consultordey;

	public Consultordey getConsultordey() {
		return consultordey;
	}

	public void setConsultordey(Consultordey consultordey) {
		this.consultordey = consultordey;
	}	
}
