/*
 * Serializable holder that bundles a Communityanswersv2, a Communityquestionsv2 and a Member, so
 * they can be passed as one object. The three fields are set independently, and nothing checks
 * that the answer, the question and the member refer to each other.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Communityanswersv2Wrap implements Serializable {
	private static final long serialVersionUID = 1360993448259586199L;
	private Communityanswersv2 communityanswersv2; 
	private Communityquestionsv2 communityquestionsv2;
	/**
	 * Any of the three references may be null if its setter was never called.
	 */
	private Member member;

	public Communityanswersv2 getCommunityanswersv2() {
		return communityanswersv2;
	}

	public void setCommunityanswersv2(Communityanswersv2 communityanswersv2) {
		this.communityanswersv2 = communityanswersv2;
	}

	public Communityquestionsv2 getCommunityquestionsv2() {
		return communityquestionsv2;
	}

	public void setCommunityquestionsv2(Communityquestionsv2 communityquestionsv2) {
		this.communityquestionsv2 = communityquestionsv2;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	
	
	

}
