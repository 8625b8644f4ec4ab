/*
 * Serializable holder for a single Chargevalue with one getter and setter, the same shape as
 * ChargevalueWrap.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ChargevalueES implements Serializable {
	private static final long serialVersionUID = 5746797148153771066L;
	private Chargevalue chargevalue;

	public Chargevalue getChargevalue() {
		return chargevalue;
	}

	public void setChargevalue(Chargevalue chargevalue) {
		this.chargevalue = chargevalue;
	}


}
