/*
 * Serializable holder that pairs a Communityquestionsv2 with a Member. Both are set separately and
 * may be null, and nothing verifies that they belong together.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Communityquestionsv2Wrap implements Serializable {
	private static final long serialVersionUID = 5751409968040930938L;
	private Communityquestionsv2 communityquestionsv2;
	private Member member;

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
