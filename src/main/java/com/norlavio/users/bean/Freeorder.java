/*
 * Serializable holder for one free-consultation application, set and read through boxed accessors.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A free-consultation application. uid is the doctor; orderstatu 1 waiting, 2 confirmed,
 * 3 refused; starttime (application time) in epoch milliseconds.
 */
public class Freeorder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three are boxed, so each is null when the reply omits it; a caller must check for null
     * before unboxing, for example before comparing orderstatu with 2.
     */
    private Integer uid;
    private Integer orderstatu;
    private Long starttime;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getOrderstatu() {
        return orderstatu;
    }

    public void setOrderstatu(Integer orderstatu) {
        this.orderstatu = orderstatu;
    }

    public Long getStarttime() {
        return starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }
}
