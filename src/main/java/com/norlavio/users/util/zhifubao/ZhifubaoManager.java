/*
 * Starts an Alipay payment from order details and reports the outcome through three callback
 * interfaces. A single shared instance holds the current activity and callbacks. AliPayMoney
 * snapshots them, builds the order string with getOrderInfo, and calls Alipay on a new thread. It
 * then parses the status code with getResultStatus and posts the matching callback to the main
 * thread through mHandler. Callbacks must be set before AliPayMoney; setting them later affects
 * only the next payment.
 */
package com.norlavio.users.util.zhifubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norlavio.users.AppConfig;

/**
 * 支付宝支付
 * One shared instance: a pay screen sets its three callbacks, then calls AliPayMoney. Alipay runs
 * on a background thread; its answer comes back on the main thread as alipaySuccess (9000),
 * alipayWaitEnsure (8000, the payment is still being confirmed) or alipayFailure (anything else).
 */
public class ZhifubaoManager {

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_WAIT_ENSURE = "8000";

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static ZhifubaoManager instance;

    private Activity mActivity;
    private AlipaySuccess mAlipaySuccess;
    private AlipayFailure mAlipayFailure;
    private AlipayWaitEnsure mAlipayWaitEnsure;
    /**
     * Bound to the main looper, so results are posted to the UI thread whichever thread started
     * the payment.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ZhifubaoManager() {
    }

    /**
     * The shared instance, now paying from the given activity.
     */
    public static synchronized ZhifubaoManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ZhifubaoManager();
        }
        // Replaced on every call, so a payment uses the activity from the most recent getInstance
        // call before AliPayMoney.
        instance.mActivity = activity;
        return instance;
    }

    public void setAlipaySuccess(AlipaySuccess alipaySuccess) {
        mAlipaySuccess = alipaySuccess;
    }

    public void setAlipayFailure(AlipayFailure alipayFailure) {
        mAlipayFailure = alipayFailure;
    }

    public void setAlipayWaitEnsure(AlipayWaitEnsure alipayWaitEnsure) {
        mAlipayWaitEnsure = alipayWaitEnsure;
    }

    /**
     * 调起支付宝支付
     *
     * @param subject 商品名称
     * @param body    商品详情
     * @param price   金额（元）
     * @param tn      后台统一下单号，作为商户订单号
     * @param orderno 后台订单号，原样回传给后台
     */
    public void AliPayMoney(String subject, String body, String price, String tn, String orderno) {
        final String orderInfo = getOrderInfo(subject, body, price, tn, orderno);
        // Copies the fields into locals, so a getInstance or setter call during a running payment
        // does not change where this payment runs or reports.
        final Activity activity = mActivity;
        // Each payment keeps the callbacks that were set when it started.
        final AlipaySuccess success = mAlipaySuccess;
        final AlipayFailure failure = mAlipayFailure;
        final AlipayWaitEnsure waitEnsure = mAlipayWaitEnsure;
        // A new thread per call because pay blocks; calling it on the main thread would freeze the
        // UI until Alipay returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks until Alipay answers
                String result = new PayTask(activity).pay(orderInfo);
                // Parsed on the background thread. A null status, meaning no result or no
                // resultStatus part, falls through to the failure branch.
                final String resultStatus = getResultStatus(result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // equals is called on the constant, so a null status is safe here and
                        // simply does not match.
                        if (STATUS_SUCCESS.equals(resultStatus)) {
                            if (success != null) {
                                success.alipaySuccess();
                            }
                        } else if (STATUS_WAIT_ENSURE.equals(resultStatus)) {
                            if (waitEnsure != null) {
                                waitEnsure.alipayWaitEnsure();
                            }
                        } else if (failure != null) {
                            failure.alipayFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price, String tn, String orderno) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + AppConfig.ZHIFUBAO_PARTNER + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + AppConfig.ZHIFUBAO_SELLER + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + tn + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 公用回传参数：后台订单号
        if (!TextUtils.isEmpty(orderno)) {
            // The parameter is left out entirely when orderno is null or empty, rather than sent
            // with an empty value.
            orderInfo += "&extra_common_param=" + "\"" + orderno + "\"";
        }
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // Fields appear as key="value" pairs joined by &, in the order built above, with values
        // inserted as passed.
        return orderInfo;
    }

    /**
     * Reads the code of "resultStatus={code};memo={...};result={...}"; null when absent.
     */
    private static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        // Worked example: "resultStatus={9000};memo={};result={...}" splits into parts, and the
        // first part's braces are stripped to give "9000". A result with no such part returns
        // null.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }

    /**
     * 支付成功
     */
    public interface AlipaySuccess {
        /**
         * Called on the main thread when the status is 9000.
         */
        void alipaySuccess();
    }

    /**
     * 支付失败
     */
    public interface AlipayFailure {
        /**
         * Called on the main thread for any status other than 9000 or 8000, including a missing
         * one.
         */
        void alipayFailure();
    }

    /**
     * 支付结果确认中
     */
    public interface AlipayWaitEnsure {
        /**
         * Called on the main thread when the status is 8000; the final outcome is not known yet.
         */
        void alipayWaitEnsure();
    }
}
