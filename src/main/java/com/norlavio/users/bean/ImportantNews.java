/*
 * Plain holder for one system message, set and read through accessors; unlike its neighbours it
 * does not implement Serializable.
 */
package com.norlavio.users.bean;

/**
 * One system message; addtime in epoch milliseconds, image a stored image name.
 */
public class ImportantNews {

    /**
     * Primitive fields read as 0 when the reply omits them, so a missing addtime gives time 0
     * rather than null.
     */
    private long id;
    private long addtime;
    private String image;
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
