/*
 * Serializable holder that nests one Consultcomm; its toString delegates to Consultcomm.toString,
 * or prints null when no record is set.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ConsultcommWrap implements Serializable {
	private static final long serialVersionUID = 2324406718125793493L;

	private Consultcomm consultcomm;

	public Consultcomm getConsultcomm() {
		return consultcomm;
	}

	public void setConsultcomm(Consultcomm consultcomm) {
		this.consultcomm = consultcomm;
	}
 

	@Override
	public String toString() {
		return "ConsultcommWrap [consultcomm=" + consultcomm + "]";
	}

}
