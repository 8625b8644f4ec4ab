/*
 * Stand-in for the Alipay share SDK's APAPIFactory, written from the app's calls; not the real SDK.
 * It reports Alipay as installed; payments go through the PayTask stand-in, which answers unpaid
 * unless a test says otherwise.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {

    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                // This always answers true, while Alipay's API checks the device.
                return true;
            }
        };
    }
}
