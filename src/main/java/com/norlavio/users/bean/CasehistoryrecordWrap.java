/*
 * Serializable holder that nests one Casehistoryrecord under a casehistoryrecord property, exposed
 * through a single getter and setter pair.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class CasehistoryrecordWrap implements Serializable {
	private static final long serialVersionUID = 7868951144774808700L;
	private Casehistoryrecord casehistoryrecord;
	

	public Casehistoryrecord getCasehistoryrecord() {
		return casehistoryrecord;
	}

	public void setCasehistoryrecord(Casehistoryrecord casehistoryrecord) {
		this.casehistoryrecord = casehistoryrecord;
	}

	
	
}
