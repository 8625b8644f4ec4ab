/*
 * Serializable holder of a community answer's author uid, time and text, with plain getters and
 * setters; all fields may be null.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * One answer to a community question; uid is the member who wrote it, indate is in epoch
 * milliseconds.
 */
public class Communityanswersv2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer uid;
    /**
     * Boxed Long, so a null must be checked before it is formatted as a time.
     */
    private Long indate;
    private String content;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Long getIndate() {
        return indate;
    }

    public void setIndate(Long indate) {
        this.indate = indate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
