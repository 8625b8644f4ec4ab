/*
 * Serializable type with no fields, so it carries no answer data at all.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * An answer of the first community API, held by CommunityanswersWrap. No caller reads its
 * fields.
 */
public class Communityanswers implements Serializable {

    private static final long serialVersionUID = 1L;
}
