/*
 * Keeps a list of ActivityListen observers and broadcasts string messages to them. bindListener
 * ignores duplicates, and noticeListener calls each listener synchronously in the order they were
 * bound.
 */
package com.norlavio.users.manage;

import com.norlavio.users.interf.ActivityListen;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

	private List<ActivityListen> mListener = new ArrayList<ActivityListen>();

	public DataManager() {
		super();
	}

	public void bindListener(ActivityListen listener) {
		if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	public void unbindListener(ActivityListen listener) {
		if (mListener.contains(listener)) {
			mListener.remove(listener);
		}
	}

	public void noticeListener(String obj) {
		if (mListener != null) {
			// Listeners must not bind or unbind from inside handleMessage, because changing the
			// list during this for-each loop throws ConcurrentModificationException.
			for (ActivityListen listener : mListener) {
				listener.handleMessage(obj);
			}
		}
	}
}
