/*
 * Serializable holder of one case file's id, name, sexual value and birthday, with plain getters
 * and setters and no checks; every field is boxed, so a value the reply leaves out stays null.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The member's personal case file, the first entry of casehistory/findbycondition. The birthday
 * is in epoch milliseconds.
 */
public class Casehistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String sexual;
    /**
     * As a boxed Long, the birthday must be null-checked before it is unboxed into a long.
     */
    private Long birthday;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }
}
