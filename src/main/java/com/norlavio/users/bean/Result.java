/*
 * Base of the list replies. code and message are protected, so subclasses can read and override
 * them directly. Both stay null when the reply leaves them out.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The reply envelope's "code" and "message" shared by the list pages. Lists that keep their own
 * fields override these accessors.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String code;
    protected String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
