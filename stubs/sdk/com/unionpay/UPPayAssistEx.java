/*
 * Stand-in for the UnionPay (UPPay) SDK's UPPayAssistEx, written from the app's calls; not the real
 * SDK.
 *
 * It plays an installed UnionPay plugin: both start calls open com.unionpay.uppay.PayActivity for
 * a result (request code 10), which answers the extra "pay_result" = "cancel", so nothing is ever
 * paid. Test hook: setNextResultPaid(true) makes the next payment answer "success", once; only a
 * test's own call may make it answer paid, app code never calls it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Request code of the pay screen. */
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;

    private static boolean nextResultPaid;

    private UPPayAssistEx() {
    }

    /** Test hook: the next payment answers paid (true) or cancelled (false, the default). */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** Reads and clears the test hook; called by the pay screen when it answers. */
    public static synchronized boolean takeNextResultPaid() {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        return paid;
    }

    /**
     * Pays the trade number tn through the UnionPay app; the answer comes to the activity's
     * onActivityResult.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
    }

    /**
     * Pays the trade number tn through the given pay screen of the bundled plugin; the answer
     * comes to the activity's onActivityResult.
     */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                    String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Always PLUGIN_VALID in this stub, unlike the SDK, which returns another code when the
        // UnionPay plugin is not found.
        return PLUGIN_VALID;
    }
}
