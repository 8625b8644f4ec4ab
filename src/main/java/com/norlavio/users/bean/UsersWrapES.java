/*
 * Holds a single UsersWrap reference and adds no state; its toString nests the wrapped object's
 * own toString, printing null when unset.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class UsersWrapES implements Serializable {

	private static final long serialVersionUID = 2893863049118777651L;

	private UsersWrap usersWrap;

	public UsersWrap getUsersWrap() {
		return usersWrap;
	}

	public void setUsersWrap(UsersWrap usersWrap) {
		this.usersWrap = usersWrap;
	}

	@Override
	public String toString() {
		return "UsersWrapES [usersWrap=" + usersWrap + "]";
	}

}
