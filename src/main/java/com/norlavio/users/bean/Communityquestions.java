/*
 * Serializable type with no fields, so it carries no question data at all.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * A question of the first community API, held by CommunityquestionsWrap. No caller reads its
 * fields.
 */
public class Communityquestions implements Serializable {

    private static final long serialVersionUID = 1L;
}
