/*
 * Stand-in for the WeChat open SDK's BaseReq, written from the app's calls; not the real SDK.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    /** Kind of request; 5 is a payment. */
    public abstract int getType();

    /** Whether the request carries everything WeChat needs. */
    public abstract boolean checkArgs();
}
