/*
 * Declares an empty class with no members and no superclass beyond Object.
 */
package com.norlavio.users.base;

public class BaseViewPagerFragment {
}
