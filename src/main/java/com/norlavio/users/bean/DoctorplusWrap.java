/*
 * Serializable wrapper holding one Doctorplus, null until the setter runs, with no other state.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class DoctorplusWrap  implements Serializable{

	private static final long serialVersionUID = -4882726795204297658L;
	private Doctorplus doctorplus;

	public Doctorplus getDoctorplus() {
		return doctorplus;
	}

	public void setDoctorplus(Doctorplus doctorplus) {
		this.doctorplus = doctorplus;
	}
}
