/*
 * Serializable holder for the logged-in member: id, login name, display name, phone, head image
 * name, password and the chat password imtoken, all set and read through accessors.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The logged-in member (login reply body.member). imtoken, the chat password, comes beside the
 * member in the reply and is set by whoever keeps the user.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null until a login reply sets it; ChatFragment passes this value unchanged to the
     * feedback request when reporting a doctor.
     */
    private Integer id;
    private String username;
    private String name;
    private String phone;
    private String head;
    /**
     * There is no getter, so once set this value can only be reached through serialization or
     * reflection.
     */
    private String password;
    private String imtoken;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }
}
