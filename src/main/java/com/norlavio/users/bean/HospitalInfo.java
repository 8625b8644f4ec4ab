/*
 * Serializable holder for the name and level of a doctor's hospital.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The hospital of a doctor; level indexes the 11 hospital level labels (0..10).
 */
public class HospitalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Boxed, so null when absent; a caller using it as a label index must check for null and for
     * the 0..10 range first.
     */
    private Integer level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
