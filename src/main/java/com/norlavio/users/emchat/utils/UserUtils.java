/*
 * Declares UserUtils as a public class with no fields or methods.
 */
package com.norlavio.users.emchat.utils;

public class UserUtils {
}
