/*
 * Serializable holder of one chat message, with plain getters and setters and no checks. msgtype
 * says how to read the rest: msg holds the text, while url, filename and length are the fields
 * left for media messages. from and to name the two parties as strings.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * One stored chat message of the consultation history (msgtype "txt", "img" or "audio");
 * timestamp in epoch milliseconds.
 */
public class Chatrecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgtype;
    private String from;
    private String to;
    private String msg;
    private String url;
    private String filename;
    /**
     * length is a String, not a number, so any numeric use needs parsing and must handle null or
     * non-numeric text.
     */
    private String length;
    /**
     * Boxed, so a record without a time returns null rather than 0.
     */
    private Long timestamp;

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
