/*
 * Immutable row for the "my messages" list: the constructor sets all five values once and there
 * are no setters, so they are only read afterwards.
 */
package com.norlavio.users.bean;

/**
 * One row of the "my messages" list: an order (text consultation or private doctor) whose chat
 * with the doctor can be opened. did is the order id, uid the doctor, from "" or "privateDoctor",
 * the times in epoch milliseconds (endTime 0 while the consultation is still open).
 */
public class MyMsg {

    private Integer did;
    private Integer uid;
    private String from;
    private Long startTime;
    /**
     * Boxed, so a caller checking for an open consultation must test for null before comparing
     * with 0; unboxing a null endTime throws.
     */
    private Long endTime;

    public MyMsg(Integer did, Integer uid, String from, Long startTime, Long endTime) {
        this.did = did;
        this.uid = uid;
        this.from = from;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Integer getDid() {
        return did;
    }

    public Integer getUid() {
        return uid;
    }

    public String getFrom() {
        return from;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
