/*
 * Serializable id and name pair for one disease, with plain getters and setters; both fields may
 * be null.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A disease a doctor treats (common/diseasecure/findall, UsersWrap.diseaseCures).
 */
public class DiseaseCure implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an id that is missing stays null instead of 0.
     */
    private Integer id;
    private String name;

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
}
