/*
 * Paged drug result: it carries paging counters, an error code, a message and code, and a body of
 * DrugWrap elements, each holding one Drug. Through ListData it also exposes the body to generic
 * list consumers.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

public class DrugList extends Result implements ListData {

    private static final long serialVersionUID = -5151023629672971068L;

    private int errorCode;
    /**
     * The counters are set independently and default to 0. With countData 45 and pageSize 10,
     * totalPage stays 0 until the caller sets it, because nothing here computes 5.
     */
    private int totalPage;
    private int countData;
    private int page;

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

    /**
     * These overrides keep message and code in this class's own fields, so a caller holding a
     * Result reference reaches the same fields through dynamic dispatch.
     */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<DrugWrap> body) {
        this.body = body;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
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

    @Override
    public String getMessage() {
        return message;
    }

    public List<DrugWrap> getBody() {
        return body;
    }

    @Override
    public String getCode() {
        return code;
    }

    private int pageSize;
    private String message;
    private String code;
    private List<DrugWrap> body;

    /**
     * Returns the body object itself rather than a copy; it is null until setBody runs.
     */
    @Override
    public List<DrugWrap> getList() {
        return body;
    }

}
