/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EMCallBack, written from the app's calls; not the
 * real SDK.
 */
package com.easemob;

/**
 * Answer of an asynchronous chat call (login, send). The stand-in calls it on the main thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
