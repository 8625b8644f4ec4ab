/*
 * Bundles one Users record with values kept beside it: expert type and disease cure lists,
 * hospital info, area and title names, a status string, an ordered flag, and a score with its
 * count. It holds no logic, and each setter stores the given reference as is, so a caller that
 * later changes a passed list or Users object also changes what this wrapper holds.
 */
package com.norlavio.users.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UsersWrap implements Serializable {

	private static final long serialVersionUID = 618333405496769634L;

	private Users users;
	/**
	 * Starts as an empty list, so getExpertTypes returns null only after setExpertTypes(null); the
	 * getter hands out the live list, so adding to it changes this wrapper.
	 */
	private List<ExpertType> expertTypes = new ArrayList<ExpertType>();
	private List<DiseaseCure> diseaseCures = new ArrayList<DiseaseCure>();
	private HospitalInfo hospitalInfo;
	private String areaname;
	private String titleNames;
	private String status;
	private boolean ordered = false;
	private Double commscore;
	/**
	 * A primitive int defaulting to 0, unlike the Integer in Users, so passing a null
	 * users.getCommscorecount() straight to the setter throws NullPointerException.
	 */
	private int commscorecount;

	public int getCommscorecount() {
		return commscorecount;
	}

	public void setCommscorecount(int commscorecount) {
		this.commscorecount = commscorecount;
	}

	public Users getUsers() {
		return users;
	}

	public void setUsers(Users users) {
		this.users = users;
	}

	public List<ExpertType> getExpertTypes() {
		return expertTypes;
	}

	public void setExpertTypes(List<ExpertType> expertTypes) {
		this.expertTypes = expertTypes;
	}

	public List<DiseaseCure> getDiseaseCures() {
		return diseaseCures;
	}

	public void setDiseaseCures(List<DiseaseCure> diseaseCures) {
		this.diseaseCures = diseaseCures;
	}

	
	public HospitalInfo getHospitalInfo() {
		return hospitalInfo;
	}

	public void setHospitalInfo(HospitalInfo hospitalInfo) {
		this.hospitalInfo = hospitalInfo;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getTitleNames() {
		return titleNames;
	}

	public void setTitleNames(String titleNames) {
		this.titleNames = titleNames;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	public Double getCommscore() {
		return commscore;
	}

	public void setCommscore(Double commscore) {
		this.commscore = commscore;
	}

	@Override
	public String toString() {
		return "UsersWrap [users=" + users + ", expertTypes=" + expertTypes + ", diseaseCures=" + diseaseCures
				+ ", hospitalInfo=" + hospitalInfo + ", areaname=" + areaname + ", titleNames=" + titleNames
				+ ", status=" + status + ", ordered=" + ordered + ", commscore=" + commscore + ", commscorecount="
				+ commscorecount + "]";
	}

}
