/*
 * Holds one health document record as a serializable bean whose setters and getters store and
 * return values unchanged. HealthDocWrap and HealthDocES each carry one instance.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Any change to its fields or methods then makes streams written before the change unreadable.
 */
public class Healthdoc implements Serializable {
	/**
	 * There are five separate image strings, img1 to img5, rather than a list, so a caller that
	 * wants every image must read each getter.
	 */
	private String img4;
    private String summary;
    private String img3;
    private String img5;
    private String doctype;
    private String update_time;
    private String name;
    private String context;
    /**
     * indate is a boxed Long and may be null, while update_time is a String; the class does not
     * convert between them.
     */
    private Long indate;
    /**
     * Primitive int, so an unset id reads 0.
     */
    private int id;
    private String tag;
    private String healthtype;
    private String img2;
    private String img1;

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setIndate(Long indate) {
        this.indate = indate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHealthtype(String healthtype) {
        this.healthtype = healthtype;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg4() {
        return img4;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg5() {
        return img5;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }

    public Long getIndate() {
        return indate;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getHealthtype() {
        return healthtype;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg1() {
        return img1;
    }


}
