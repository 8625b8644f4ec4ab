/*
 * Serializable type with no fields beyond its version id, so parsing fills nothing into it.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A member case of the older API, held by MemberCaseES. No caller reads its fields.
 */
public class Membercase implements Serializable {

    private static final long serialVersionUID = 1L;
}
