/*
 * Parse target for one page of free-order rows: code and message come from Result, the rows arrive
 * through setBody, and ListData readers get them from getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class FreeorderList extends Result implements ListData<FreeorderWrap> {

    private static final long serialVersionUID = 1L;

    private List<FreeorderWrap> body;

    public void setBody(List<FreeorderWrap> body) {
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<FreeorderWrap> getList() {
        return body;
    }
}
