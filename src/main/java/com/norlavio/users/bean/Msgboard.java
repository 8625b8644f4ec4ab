/*
 * Serializable holder for one message-board entry: who wrote it, when, and the text.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * One message a member left for a doctor; mid is the member, indate in epoch milliseconds.
 */
public class Msgboard implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * mid and indate are boxed, so each is null when the reply omits it; unbox them only after a
     * null check.
     */
    private Integer mid;
    private Long indate;
    private String content;

    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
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
