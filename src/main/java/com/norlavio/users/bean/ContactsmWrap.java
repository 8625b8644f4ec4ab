/*
 * Serializable wrapper around one Contactsm, which is also Serializable, so both can be written
 * out together.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ContactsmWrap  implements Serializable{

	private static final long serialVersionUID = -7745104722195790281L;
	private Contactsm contactsm;

	public Contactsm getContactsm() {
		return contactsm;
	}

	public void setContactsm(Contactsm contactsm) {
		this.contactsm = contactsm;
	}
}
