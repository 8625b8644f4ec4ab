/*
 * Exposes one reply page, which extends Result, as ListData so generic list code can read its
 * DoctorplusWrap rows through getList.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

/**
 * One page of the list reply; "body" holds the rows.
 */
public class DoctorplusList extends Result implements ListData<DoctorplusWrap> {

    private static final long serialVersionUID = 1L;

    private List<DoctorplusWrap> body;

    public void setBody(List<DoctorplusWrap> body) {
        // The list is kept as given, with no copy and no null check.
        this.body = body;
    }

    /**
     * The body list itself, null when the reply had none.
     */
    @Override
    public List<DoctorplusWrap> getList() {
        return body;
    }
}
