/*
 * Paged result of MsgboardWrap elements, each pairing one Msgboard with a list of Msgboardanswers,
 * plus paging counters, an error code, a message and a code.
 */
package com.norlavio.users.bean;

import com.norlavio.users.interf.ListData;

import java.util.List;

public class MsgBoardList extends Result implements ListData {

    private static final long serialVersionUID = 1461731552436117665L;

    private int errorCode;
    private int totalPage;
    private int page;
    private int pageSize;
    private int countData;
    /**
     * These are the class's own message and code fields, read and written by the overriding
     * accessors below, so callers using a Result reference reach them through dynamic dispatch.
     */
    private String message;
    private String code;

    private List<MsgboardWrap> body;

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

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<MsgboardWrap> body) {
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

    public List<MsgboardWrap> getBody() {
        return body;
    }

    @Override
    public String getCode() {
        return code;
    }

	/**
	 * Returns the raw List type, so callers receive elements as Object and must cast them to
	 * MsgboardWrap. The list is the body reference itself and is null until setBody runs.
	 */
	@Override
	public List getList() {
		return body;
	}


}
