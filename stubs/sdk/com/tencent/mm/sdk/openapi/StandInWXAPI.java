/*
 * Stand-in for the WeChat open SDK's IWXAPI implementation, written from the app's calls; not the
 * real SDK. It plays an installed WeChat: a valid PayReq is answered, on the main thread, by
 * starting the app's <package>.wxapi.WXPayEntryActivity with the answer in the intent, as WeChat
 * does; handleIntent reads it back. The answer is "cancelled" (-2) unless a test set
 * WXAPIFactory.setNextResultPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class StandInWXAPI implements IWXAPI {

    private static final int TYPE_PAY = 5;
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private static final String EXTRA_TYPE = "wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "wxapi_baseresp_errstr";
    private static final String EXTRA_TRANSACTION = "wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "wxapi_payresp_prepayid";

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Only checks and stores the id, unlike the SDK, which also registers the app with the
     * installed WeChat.
     */
    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, unlike the SDK, which checks whether the WeChat package is
        // installed on the device.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true in this stub, unlike the SDK, which compares the installed WeChat's
        // supported API level.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (TextUtils.isEmpty(appId) || req == null || req.getType() != TYPE_PAY || !req.checkArgs()) {
            return false;
        }
        PayReq payReq = (PayReq) req;
        boolean paid = WXAPIFactory.takeNextResultPaid();
        String packageName = context.getPackageName();
        final Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TYPE, TYPE_PAY);
        intent.putExtra(EXTRA_ERR_CODE, paid ? ERR_OK : ERR_USER_CANCEL);
        intent.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
        intent.putExtra(EXTRA_TRANSACTION, payReq.transaction);
        intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != TYPE_PAY) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
