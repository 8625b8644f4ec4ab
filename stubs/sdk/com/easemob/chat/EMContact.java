/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EMContact, written from the app's calls; not the
 * real SDK.
 */
package com.easemob.chat;

/**
 * A chat contact: the chat user name. The app's Users extends it and keeps its own field.
 */
public class EMContact {

    private String username;

    public EMContact() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
