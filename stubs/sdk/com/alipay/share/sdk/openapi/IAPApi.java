/*
 * Stand-in for the Alipay share SDK's IAPApi, written from the app's calls; not the real SDK.
 */
package com.alipay.share.sdk.openapi;

public interface IAPApi {

    /** Whether the Alipay app is on the device. */
    boolean isZFBAppInstalled();
}
