/*
 * Declares an empty utility class with no fields or methods.
 */
package com.norlavio.users.util;

public class ObjectDeal {
}
