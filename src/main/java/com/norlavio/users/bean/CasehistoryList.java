/*
 * Exposes one reply page, which extends Result, as ListData so generic list code can read its
 * CasehistoryWrap rows through getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class CasehistoryList extends Result implements ListData<CasehistoryWrap> {

    private static final long serialVersionUID = 1L;

    private List<CasehistoryWrap> body;

    public void setBody(List<CasehistoryWrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<CasehistoryWrap> getList() {
        return body;
    }
}
