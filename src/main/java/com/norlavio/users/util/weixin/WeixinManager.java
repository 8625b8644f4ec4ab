/*
 * Starts a WeChat payment for an order already prepared by the server. The constructor creates the
 * API object and registers the app id. Callers can check isWXAppInstalledAndSupported first, then
 * pass the server's signed prepay fields to weiChatPayMoney. The outcome is reported through
 * ImDataCenter: here only when the request cannot be sent, otherwise by the WeChat result screen.
 */
package com.norlavio.users.util.weixin;

import android.app.Activity;

import com.norlavio.users.AppConfig;
import com.norlavio.users.manage.ImDataCenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * Hands a prepay order from the server to WeChat. The payment result does not come back here:
 * WeChat answers wxapi.WXPayEntryActivity, which tells the pay screens through ImDataCenter.
 */
public class WeixinManager {

    private IWXAPI mApi;

    public WeixinManager(Activity activity) {
        mApi = WXAPIFactory.createWXAPI(activity, AppConfig.WEIXIN_APP_ID);
        // Registration has to happen before sendReq, or WeChat does not accept the request.
        mApi.registerApp(AppConfig.WEIXIN_APP_ID);
    }

    /**
     * 微信是否安装且支持支付
     */
    public boolean isWXAppInstalledAndSupported() {
        // Both must hold: an installed WeChat too old for the pay API still gives false.
        return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
    }

    /**
     * 调起微信支付
     * If WeChat does not take the request, the pay screens are told "weixin_pay_failure" at once,
     * since no answer will come.
     */
    public void weiChatPayMoney(String prepayId, String partnerId, String nonceStr, String timeStamp,
                                String packageValue, String sign) {
        PayReq request = new PayReq();
        request.appId = AppConfig.WEIXIN_APP_ID;
        request.partnerId = partnerId;//商户号
        request.prepayId = prepayId;//预支付订单
        request.nonceStr = nonceStr;//随机串，防重发
        request.timeStamp = timeStamp;//时间戳，防重发
        request.packageValue = packageValue;//扩展字段
        request.sign = sign;//签名
        // sendReq returning false means no result will arrive for this request, so the failure
        // notice is the only signal the pay screens get.
        if (!mApi.sendReq(request)) {
            ImDataCenter.getInstance().noticeListener(ImDataCenter.WEIXIN_PAY_FAILURE);
        }
    }
}
