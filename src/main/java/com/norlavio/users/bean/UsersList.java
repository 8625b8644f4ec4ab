/*
 * Parse target for one page of UsersWrap rows: code and message come from Result, the rows through
 * setBody, and ListData readers use getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class UsersList extends Result implements ListData<UsersWrap> {

    private static final long serialVersionUID = 1L;

    private List<UsersWrap> body;

    public void setBody(List<UsersWrap> body) {
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<UsersWrap> getList() {
        return body;
    }
}
