/*
 * Exposes one reply page, which extends Result, as ListData; its rows are
 * Communityquestionsv2Wrap, even though the class name lacks v2.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class CommunityquestionsList extends Result implements ListData<Communityquestionsv2Wrap> {

    private static final long serialVersionUID = 1L;

    private List<Communityquestionsv2Wrap> body;

    public void setBody(List<Communityquestionsv2Wrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<Communityquestionsv2Wrap> getList() {
        return body;
    }
}
