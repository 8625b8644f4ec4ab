/*
 * Stand-in for the WeChat open SDK's WXAPIFactory, written from the app's calls; not the real SDK.
 *
 * The stand-in plays an installed WeChat that answers every payment as CANCELLED by the user
 * (errCode -2), so nothing is ever paid. Test hook: setNextResultPaid(true) makes the next payment
 * answer paid (errCode 0), once; only a test's own call may make it answer paid, app code never
 * calls it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private static boolean nextResultPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    /**
     * checkSignature is ignored here, unlike the SDK, which uses it to decide whether to verify
     * WeChat's app signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    /** Test hook: the next payment answers paid (true) or cancelled (false, the default). */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** Reads and clears the test hook. */
    static synchronized boolean takeNextResultPaid() {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        return paid;
    }
}
