/*
 * Serializable holder for a medicine's id, name, comname, factory and img, filled by parsing and
 * read by the screens that list and show medicines.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A medicine as held in AppContext's medicine map and shown by MedicineDetailsFragment.
 */
public class MedicineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null when absent. Because it is an Integer, ids must be compared with equals: ==
     * only holds for values inside the small Integer cache.
     */
    private Integer id;
    private String name;
    private String comname;
    private String factory;
    private String img;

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

    public String getComname() {
        return comname;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
