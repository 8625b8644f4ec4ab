/*
 * Serializable holder that nests one Communityanswers under a communityanswers property, exposed
 * through a plain getter and setter pair.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class CommunityanswersWrap implements Serializable {
	private static final long serialVersionUID = 789381302687489756L;
	private Communityanswers communityanswers;
	 

	public Communityanswers getCommunityanswers() {
		return communityanswers;
	}

	public void setCommunityanswers(Communityanswers communityanswers) {
		this.communityanswers = communityanswers;
	}

	

}
