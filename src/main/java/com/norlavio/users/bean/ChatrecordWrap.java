/*
 * Serializable holder that nests one Chatrecord under a chatrecord property, with a plain getter
 * and setter.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class ChatrecordWrap implements Serializable {
	private static final long serialVersionUID = -3606121022908541775L;
	private Chatrecord chatrecord;

	public Chatrecord getChatrecord() {
		return chatrecord;
	}

	public void setChatrecord(Chatrecord chatrecord) {
		this.chatrecord = chatrecord;
	}

}
