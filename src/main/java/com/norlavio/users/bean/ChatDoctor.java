/*
 * Plain holder of one chat contact's id, username, head image and nick, all as strings, with
 * getters and setters. Unlike most beans here it is not Serializable.
 */
package com.norlavio.users.bean;

/**
 * A chat contact row of dao.ChatDoctorDao (table "uers").
 */
public class ChatDoctor {

    /**
     * The id is a String here, not an Integer as in the other beans.
     */
    private String id;
    private String username;
    private String headImg;
    private String nick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
