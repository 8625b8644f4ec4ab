/*
 * Serializable holder for a single Chargevalue with one getter and setter, the same shape as
 * ChargevalueES.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ChargevalueWrap implements Serializable {
	private static final long serialVersionUID = -7706051820449618991L;

	private Chargevalue chargevalue;

	public Chargevalue getChargevalue() {
		return chargevalue;
	}

	public void setChargevalue(Chargevalue chargevalue) {
		this.chargevalue = chargevalue;
	}
}
