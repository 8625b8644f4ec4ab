/*
 * One share action with no arguments, supplied by the implementer.
 */
package com.norlavio.users.interf;

// 分享
public interface ShareInfoInterface {

    void shareInfo();
}
