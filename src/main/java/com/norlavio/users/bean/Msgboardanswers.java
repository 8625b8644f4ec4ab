/*
 * Serializable type with only a version id, so parsing places no data in it.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * An answer to a message-board entry, held by MsgboardWrap. No caller reads its fields.
 */
public class Msgboardanswers implements Serializable {

    private static final long serialVersionUID = 1L;
}
