/*
 * Stand-in for the UnionPay (UPPay) SDK's PayActivity, written from the app's calls; not the real
 * SDK. A plain screen that answers at once and finishes: extra "pay_result" is "cancel" (the user
 * left the payment), "fail" when no trade number came, or "success" only after a test called
 * UPPayAssistEx.setNextResultPaid(true).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TN))) {
            result = "fail";
        } else if (UPPayAssistEx.takeNextResultPaid()) {
            result = "success";
        } else {
            result = "cancel";
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
