/*
 * Serializable holder for a member's display name and head image name, used by FavoriteEs and
 * MemberWrap. Both fields stay null when the reply leaves them out.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The public data of a member (patient): display name and stored head image name.
 */
public class Member implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String head;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
