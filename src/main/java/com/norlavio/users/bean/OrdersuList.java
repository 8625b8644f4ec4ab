/*
 * Parse target for one page of OrdersuWrap rows: code and message come from Result, the rows
 * through setBody, and ListData readers use getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class OrdersuList extends Result implements ListData<OrdersuWrap> {

    private static final long serialVersionUID = 1L;

    private List<OrdersuWrap> body;

    public void setBody(List<OrdersuWrap> body) {
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<OrdersuWrap> getList() {
        return body;
    }
}
