/*
 * Holds one entry of a DrugRecommendList page as a serializable bean whose getters and setters
 * store and return values unchanged. DrugRecommendWrap carries one instance.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class DrugRecommend implements Serializable {

    private static final long serialVersionUID = -9192300645148800577L;

    /**
     * id, type and did are primitive ints, so an unset value reads 0 and cannot be told apart from
     * a real 0. price is a boxed Double and reads null instead.
     */
    private int id;
    private String dname;
    private String dcomname;
    private Double price;
    private int type;
    private int did;
    private String img;
    /**
     * indate and update_time are kept as Strings, with no parsing or ordering applied here.
     */
    private String indate;
    private String update_time;
    private String factory;
    private String funattending;
    /**
     * Here the setters come before the getters; each stores its argument as given, with no null or
     * range checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setDcomname(String dcomname) {
        this.dcomname = dcomname;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setFunattending(String funattending) {
        this.funattending = funattending;
    }

    public int getId() {
        return id;
    }

    public String getDname() {
        return dname;
    }

    public String getDcomname() {
        return dcomname;
    }

    public Double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getDid() {
        return did;
    }

    public String getImg() {
        return img;
    }

    public String getIndate() {
        return indate;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getFactory() {
        return factory;
    }

    public String getFunattending() {
        return funattending;
    }


}
