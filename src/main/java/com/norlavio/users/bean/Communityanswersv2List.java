/*
 * Exposes one reply page, which extends Result, as ListData so generic list code can read its
 * Communityanswersv2Wrap rows through getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class Communityanswersv2List extends Result implements ListData<Communityanswersv2Wrap> {

    private static final long serialVersionUID = 1L;

    private List<Communityanswersv2Wrap> body;

    public void setBody(List<Communityanswersv2Wrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<Communityanswersv2Wrap> getList() {
        return body;
    }
}
