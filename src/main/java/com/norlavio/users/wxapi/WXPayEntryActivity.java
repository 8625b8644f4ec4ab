/*
 * Receives WeChat SDK result intents, turns a payment response into ImDataCenter notices and then
 * closes. onCreate builds the IWXAPI and passes it the launch intent. onNewIntent does the same
 * for an intent delivered to the running activity and also replaces the value returned by
 * getIntent(). onReq ignores requests.
 */
package com.norlavio.users.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlavio.users.AppContext;
import com.norlavio.users.manage.ImDataCenter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {

        // 5: pay response type
        if (resp.getType() == 5) {
            // Code 0 sends a success notice plus a balance change, and -2 sends a cancel notice.
            // Every other code sends a failure notice, and -3, -4, -5 and unknown codes also show
            // a toast.
            switch (resp.errCode) {
                case 0:
                    ImDataCenter.getInstance().noticeListener("weixin_pay_success");
                    ImDataCenter.getInstance().noticeListener("change_balance");
                    break;
                case -1:
                    ImDataCenter.getInstance().noticeListener("weixin_pay_failure");
                    break;
                case -2:
                    ImDataCenter.getInstance().noticeListener("weixin_pay_cancel");
                    break;
                case -3:
                    AppContext.showToast("发送失败");
                    ImDataCenter.getInstance().noticeListener("weixin_pay_failure");
                    break;
                case -4:
                    AppContext.showToast("认证被否决");
                    ImDataCenter.getInstance().noticeListener("weixin_pay_failure");
                    break;
                case -5:
                    AppContext.showToast("不支持错误");
                    ImDataCenter.getInstance().noticeListener("weixin_pay_failure");
                    break;
                default:
                    AppContext.showToast("未知错误");
                    ImDataCenter.getInstance().noticeListener("weixin_pay_failure");
                    break;
            }
        }
        // Runs for every response, including other types, so the activity does not stay on screen
        // after a callback.
        finish();
    }
}
