/*
 * Serializable holder for one expert type's id, name and colour text, set and read only through
 * its accessors.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A problem/expert type. The id is a primitive int: callers compare it with Integer values by ==.
 * colourcode is a colour text such as "#RRGGBB".
 */
public class ExpertType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads as 0 when never set and can never be null.
     */
    private int id;
    private String name;
    private String colourcode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColourcode() {
        return colourcode;
    }

    public void setColourcode(String colourcode) {
        this.colourcode = colourcode;
    }
}
