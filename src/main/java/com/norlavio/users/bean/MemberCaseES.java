/*
 * Serializable holder for one Membercase; the field is null until setMembercase runs, and the
 * getter returns that same reference.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class MemberCaseES implements Serializable{

	private static final long serialVersionUID = 6601582149494829530L;
    private Membercase membercase;

	public Membercase getMembercase() {
		return membercase;
	}

	public void setMembercase(Membercase membercase) {
		this.membercase = membercase;
	}
}
