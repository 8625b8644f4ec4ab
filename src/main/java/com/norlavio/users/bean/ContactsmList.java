/*
 * Exposes one reply page, which extends Result, as ListData so generic list code can read its
 * ContactsmWrap rows through getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class ContactsmList extends Result implements ListData<ContactsmWrap> {

    private static final long serialVersionUID = 1L;

    private List<ContactsmWrap> body;

    public void setBody(List<ContactsmWrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<ContactsmWrap> getList() {
        return body;
    }
}
