/*
 * Paged result of HealthDocWrap elements with paging counters and an error code. Unlike the other
 * list classes here, it does not override message or code, so those behave as Result defines them.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

public class HealthDocList extends Result implements ListData {

    private static final long serialVersionUID = 8816907810546502228L;

    private int errorCode;
    private int totalPage;
    private int page;
    private int pageSize;
    private int countData;

    private List<HealthDocWrap> body;

    public void setCountData(int countData) {
        this.countData = countData;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setBody(List<HealthDocWrap> body) {
        this.body = body;
    }

    public int getCountData() {
        return countData;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getPage() {
        return page;
    }

    public List<HealthDocWrap> getBody() {
        return body;
    }


	/**
	 * Goes through getBody rather than the field, so a subclass that overrides getBody also
	 * changes what ListData consumers see. The result is null until setBody runs.
	 */
	@Override
	public List<HealthDocWrap> getList() {
		return this.getBody();
	}




}
