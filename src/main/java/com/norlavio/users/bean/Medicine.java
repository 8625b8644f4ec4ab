/*
 * Serializable holder for one MedicineInfo, exposed as the bean property drug through getDrug and
 * setDrug.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Medicine implements Serializable {

	private static final long serialVersionUID = 208209085551707491L;
	
	/**
	 * Null until setDrug runs.
	 */
	private MedicineInfo drug;

	public MedicineInfo getDrug() {
		return drug;
	}

	public void setDrug(MedicineInfo drug) {
		this.drug = drug;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
