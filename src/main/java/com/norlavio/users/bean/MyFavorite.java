/*
 * Plain row holder for one favourite kept on the device, built by FavoriteCaseDao from a
 * favorite_case row and handed back to it to save.
 */
package com.norlavio.users.bean;

/**
 * A favourite kept on the device (dao.FavoriteCaseDao): id of the article or medicine, type
 * ("5" health article, "1" medicine), name shown, time saved in epoch milliseconds as text.
 */
public class MyFavorite {

    private String id;
    private String type;
    private String name;
    /**
     * Stored as text; FavoriteCaseDao casts it to integer to sort newest first, so it must hold
     * only digits for that order to hold.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
