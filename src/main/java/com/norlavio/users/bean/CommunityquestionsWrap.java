/*
 * Serializable holder that nests one Communityquestions under a communityquestions property,
 * exposed through a plain getter and setter.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class CommunityquestionsWrap implements Serializable {

	private static final long serialVersionUID = 5327225781613000791L;
	
	private Communityquestions communityquestions;

	public Communityquestions getCommunityquestions() {
		return communityquestions;
	}

	public void setCommunityquestions(Communityquestions communityquestions) {
		this.communityquestions = communityquestions;
	}

	 

}
