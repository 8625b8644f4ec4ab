/*
 * Serializable holder that nests a single Casehistory under a casehistory property, reached
 * through one plain getter and setter.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class CasehistoryWrap implements Serializable {
	private static final long serialVersionUID = 4167339116775352933L;
private Casehistory casehistory;

public Casehistory getCasehistory() {
	return casehistory;
}

public void setCasehistory(Casehistory casehistory) {
	this.casehistory = casehistory;
}


}
