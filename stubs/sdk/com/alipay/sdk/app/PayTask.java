/*
 * Stand-in for the Alipay payment SDK's PayTask, written for the app's ZhifubaoManager; not the
 * real SDK.
 *
 * It plays an installed Alipay whose user CANCELS every payment: pay() answers resultStatus 6001,
 * so nothing is ever paid. Test hook: setNextResultPaid(true) makes the next pay() answer 9000
 * (paid), once; only a test's own call may make it answer paid, app code never calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static boolean nextResultPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the next payment answers paid (true) or cancelled (false, the default). */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    private static synchronized boolean takeNextResultPaid() {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        return paid;
    }

    /**
     * Pays an order string; blocks, so call it off the main thread. Answers
     * resultStatus={code};memo={text};result={text}: 9000 paid, 6001 cancelled by the user,
     * 4000 failed (an empty order).
     */
    public String pay(String orderInfo) {
        // The answer comes back at once without opening any Alipay screen, unlike Alipay's
        // PayTask, whose pay waits while the user acts in Alipay.
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        if (takeNextResultPaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
