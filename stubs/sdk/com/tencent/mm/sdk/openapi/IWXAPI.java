/*
 * Stand-in for the WeChat open SDK's IWXAPI, written from the app's calls; not the real SDK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends a request to WeChat; true when it was handed over (the answer comes later). */
    boolean sendReq(BaseReq req);

    /** Passes an answer carried by an intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
