/*
 * Callback that receives the string messages DataManager.noticeListener broadcasts.
 */
package com.norlavio.users.interf;

// 监听DataManager的变化
public interface ActivityListen {
	void handleMessage(String msg);
}
