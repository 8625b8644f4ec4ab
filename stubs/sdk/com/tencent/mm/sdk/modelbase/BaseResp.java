/*
 * Stand-in for the WeChat open SDK's BaseResp, written from the app's calls; not the real SDK.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request. errCode: 0 done, -1 error, -2 cancelled by the user, -3 sending
 * failed, -4 denied, -5 unsupported.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    /** Kind of the answered request; 5 is a payment. */
    public abstract int getType();
}
