/*
 * Bundles two token strings, a Users object and a HospitalInfo into one serializable bean. If
 * Users or HospitalInfo is not Serializable, writing an instance with that field non-null throws
 * NotSerializableException.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class RoleDoctor implements Serializable {
	/**
	 * 医生信息
	 */
	private static final long serialVersionUID = -122475825288530320L;
	private String authtoken;
	private Users users;
	private String imtoken;
	private HospitalInfo hospitalInfo;

	public String getAuthtoken() {
		return authtoken;
	}

	public void setAuthtoken(String authtoken) {
		this.authtoken = authtoken;
	}

	public String getImtoken() {
		return imtoken;
	}

	public void setImtoken(String imtoken) {
		this.imtoken = imtoken;
	}

	/**
	 * The accessors are named getDoctor and setDoctor while the field is users, so bean-style
	 * lookup sees a doctor property and no users property.
	 */
	public Users getDoctor() {
		return users;
	}

	public void setDoctor(Users doctor) {
		this.users = doctor;
	}

	public HospitalInfo getHospitalInfo() {
		return hospitalInfo;
	}

	public void setHospitalInfo(HospitalInfo hospitalInfo) {
		this.hospitalInfo = hospitalInfo;
	}
}
