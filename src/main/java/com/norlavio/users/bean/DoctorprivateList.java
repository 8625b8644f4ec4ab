/*
 * Exposes one reply page, which extends Result, as ListData so generic list code can read its
 * DoctorprivateWrap rows through getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class DoctorprivateList extends Result implements ListData<DoctorprivateWrap> {

    private static final long serialVersionUID = 1L;

    private List<DoctorprivateWrap> body;

    public void setBody(List<DoctorprivateWrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<DoctorprivateWrap> getList() {
        return body;
    }
}
