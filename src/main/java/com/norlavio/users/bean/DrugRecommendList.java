/*
 * Paged result of DrugRecommendWrap elements with paging counters and an error code, exposed
 * through ListData for generic list consumers.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

public class DrugRecommendList extends Result implements ListData {

    private static final long serialVersionUID = 1919880984860985978L;

    /**
     * All counters are ints that default to 0 and are set independently. For countData 23 and
     * pageSize 10, nothing here sets totalPage to 3; the caller must.
     */
    private int errorCode;
    private int totalPage;
    private int page;
    private int pageSize;
    private int countData;

    private List<DrugRecommendWrap> body;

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
     * This class declares no message or code field, so these overriding accessors read and write
     * the ones inherited from Result.
     */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<DrugRecommendWrap> body) {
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

    public List<DrugRecommendWrap> getBody() {
        return body;
    }

    @Override
    public String getCode() {
        return code;
    }


    /**
     * Returns the body reference itself, which is null until setBody runs.
     */
    @Override
    public List<DrugRecommendWrap> getList() {

        return body;
    }
}
