/*
 * Lets the signed-in user top up a balance. The amount typed in is echoed with a currency sign,
 * the user picks one of three payment ways, and a confirm dialog then sends a recharge request to
 * the server. setChargevalueData fills the shared mChargevalue and securekey, and the three
 * payMoneyBy methods post them; a server reply whose code is OK hands its body to the matching
 * payment SDK. Results come back by three routes: callbacks on ZhifubaoManager, onActivityResult
 * with a pay_result extra, and handleMessage, which receives messages through ImDataCenter while
 * the fragment is bound between onCreate and onDestroy. The dialog's submit button is made
 * unclickable when pressed and clickable again on the failure, cancel and result paths shown.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Chargevalue;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.weixin.WeixinManager;
import com.norlavio.users.util.zhifubao.ZhifubaoManager;
import com.unionpay.UPPayAssistEx;
import com.winona.util.SecureUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment implements ActivityListen {

    @InjectView(R.id.et_recharge_money)
    EditText mEtRechargeMoney;
    @InjectView(R.id.tv_real_recharge_money)
    TextView mTvRealRechargeMoney;
    @InjectView(R.id.tv_zhifubao)
    TextView mTvZhifubao;
    @InjectView(R.id.tv_weixin)
    TextView mTvWeixin;
    @InjectView(R.id.tv_yinlian)
    TextView mTvYinlian;
    @InjectView(R.id.tv_ensure_pay)
    TextView mTvEnsurePay;
    @InjectView(R.id.ll_zhifubao)
    LinearLayout mLlZhifubao;
    @InjectView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    /**
     * Codes for the three payment ways. The chosen code is kept in PAY_WAY and is also passed to
     * setChargevalueData as the inplatform value, so the numbers 1, 2 and 3 reach the server.
     */
    private final int PAY_YINLIAN = 1;
    private final int PAY_ZHIFUBAO = 2;
    private final int PAY_WEIXIN = 3;
    /**
     * Starts as PAY_YINLIAN. initData switches it to PAY_ZHIFUBAO only when the IAPApi reports
     * that its app is installed.
     */
    private int PAY_WAY = PAY_YINLIAN;

    /**
     * One request object is reused for every recharge; setChargevalueData overwrites its fields
     * before each post.
     */
    private Chargevalue mChargevalue;

    /**
     * myDialog is the confirm dialog and window is that dialog's Window. Both stay null until
     * showEnsurePayDialog first runs, which is why the result paths check window for null before
     * touching tv_submit.
     */
    private AlertDialog myDialog;
    private Window window;//获得window窗口
    private IAPApi mIAPApi;
    private WeixinManager mWeixinManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for the messages routed to handleMessage; the unbind in onDestroy
        // stops that delivery.
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mChargevalue = new Chargevalue();
        mIAPApi = APAPIFactory.createZFBApi(getActivity(), "YOUR_ALIPAY_APP_ID", false);
        // The row for a missing app is hidden, not removed. setCheckedPayWay at the end matches
        // the selected state of the three labels to PAY_WAY. Example: when the IAPApi check fails,
        // PAY_WAY stays PAY_YINLIAN and mTvYinlian is shown selected.
        boolean isZFBInstalled = mIAPApi.isZFBAppInstalled();
        if (isZFBInstalled) {
            PAY_WAY = PAY_ZHIFUBAO;
        } else {
            mLlZhifubao.setVisibility(View.GONE);
        }
        mWeixinManager = new WeixinManager(getActivity());
        boolean isWEIXINInstalled = mWeixinManager.isWXAppInstalledAndSupported();
        // This check only hides the row; initData never sets PAY_WEIXIN, so that way is chosen
        // only by tapping mTvWeixin.
        if (!isWEIXINInstalled) {
            mLlWeixin.setVisibility(View.GONE);
        }
        setCheckedPayWay(PAY_WAY);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvZhifubao.setOnClickListener(paySelect);
        mTvWeixin.setOnClickListener(paySelect);
        mTvYinlian.setOnClickListener(paySelect);
        // Copies the raw text into mTvRealRechargeMoney with a ￥ prefix, without parsing or
        // rounding; typing 12.5 shows ￥12.5.
        mEtRechargeMoney.addTextChangedListener(new SimpleTextWatcher() {
                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        super.afterTextChanged(s);
                                                        mTvRealRechargeMoney.setText("￥" + s.toString());
                                                    }
                                                }
        );
        // The fragment's own onClick handles the pay button, while the three pay-way labels share
        // paySelect.
        mTvEnsurePay.setOnClickListener(this);
    }

    /**
     * Maps a tapped label id to a pay way; a click from any other view changes nothing.
     */
    private View.OnClickListener paySelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_zhifubao:
                    setCheckedPayWay(PAY_ZHIFUBAO);
                    break;
                case R.id.tv_weixin:
                    setCheckedPayWay(PAY_WEIXIN);
                    break;
                case R.id.tv_yinlian:
                    setCheckedPayWay(PAY_YINLIAN);
                    break;
            }
        }
    };

    /**
     * Stores the code and marks exactly one of the three labels as selected; a code other than 1,
     * 2 or 3 leaves all three unselected.
     */
    public void setCheckedPayWay(int payWay) {
        PAY_WAY = payWay;
        mTvZhifubao.setSelected(PAY_WAY == PAY_ZHIFUBAO);
        mTvWeixin.setSelected(PAY_WAY == PAY_WEIXIN);
        mTvYinlian.setSelected(PAY_WAY == PAY_YINLIAN);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ensure_pay:
                // Any input that is non-empty after trimming opens the confirm dialog; whether it
                // is a valid number is checked only on submit.
                if(!TextUtils.isEmpty(mEtRechargeMoney.getText().toString().trim()))
                    showEnsurePayDialog();
                else
                    AppContext.showToast("请输入充值金额");
                break;
        }
    }

    /**
     * 显示确认支付提示框
     */
    private void showEnsurePayDialog() {
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setContentView(R.layout.dialog_ensure_pay_money);
        // window is kept in a field so the payment callbacks can later find tv_submit and make it
        // clickable again.
        window = myDialog.getWindow();
        TextView money = (TextView) window.findViewById(R.id.tv_pay_money);
        // Shows the untrimmed text as typed, while the amount actually sent is parsed and
        // reformatted on submit.
        money.setText("￥" + mEtRechargeMoney.getText().toString());
        window.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second submit while a request is running; the failure and result paths
                // make the button clickable again.
                window.findViewById(R.id.tv_submit).setClickable(false);
                String money;
                try {
                    // Parses the trimmed text and formats it with StringUtils.getDouble. Text such
                    // as "." or "1a" throws NumberFormatException, which shows the toast,
                    // re-enables the button and sends nothing.
                    money = StringUtils.getDouble(Double.parseDouble(mEtRechargeMoney.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    AppContext.showToast("请输入充值金额");
                    window.findViewById(R.id.tv_submit).setClickable(true);
                    return;
                }
                // The formatted string is parsed back to a double, so the stored amount is the
                // formatted value. setChargevalueData must run before payMoney, because the pay
                // methods read mChargevalue and securekey.
                setChargevalueData(PAY_WAY, Double.parseDouble(money));
                payMoney();
            }
        });
        // Cancelling the confirm dialog does nothing further, so tv_submit keeps whatever
        // clickable state it had.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Both are set by setChargevalueData and read when the request is built. timestamp holds whole
     * seconds, expressed as milliseconds since the epoch.
     */
    private Long timestamp;
    private String securekey;

    /**
     * 设置充值信息
     *
     * @param choice  支付方式
     * @param money   充值金额
     */
    private void setChargevalueData(int choice, double money) {
        //生成随机数
        int seq1 = (int) (Math.random() * 1000);
        // seq1 and seq2 are each a whole number from 0 to 999, made by truncating Math.random
        // times 1000; both are sent as strings and both go into the secure key.
        int seq2 = (int) (Math.random() * 1000);
        //生成时间戳
        try {
            // Formatting the current time with a pattern that stops at seconds, then parsing it
            // back, drops the milliseconds: 12:00:05.789 becomes the epoch millis of 12:00:05.000.
            // Both steps use the device's default time zone.
            SimpleDateFormat msimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String dateString = msimpleDateFormat.format(date);
            timestamp = msimpleDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The member id and phone come from the signed-in user held by AppContext.
        mChargevalue.setMid(AppContext.getInstance().getUser_2().getId());
        mChargevalue.setMname(AppContext.getInstance().getUser_2().getPhone());
        mChargevalue.setChargetype(1);
        mChargevalue.setAmount(money);
        mChargevalue.setInplatform(choice);
        mChargevalue.setTimestamp(timestamp);
        mChargevalue.setClientversion(getVersion());
        mChargevalue.setChargeos(1);
        mChargevalue.setSeq1("" + seq1);
        mChargevalue.setSeq2("" + seq2);
        // The key is derived from the same ten values that are posted later. Id, amount and
        // timestamp are turned into strings by concatenation, so an amount of 10 becomes "10.0". A
        // field changed after this call leaves securekey computed from the old value.
        securekey = SecureUtil.getChargeSecurekey(
                "" + mChargevalue.getMid(),
                mChargevalue.getMname(),
                mChargevalue.getChargetype(),
                mChargevalue.getAmount() + "",
                mChargevalue.getInplatform(),
                mChargevalue.getTimestamp() + "",
                mChargevalue.getChargeos(),
                mChargevalue.getClientversion(),
                mChargevalue.getSeq1(),
                mChargevalue.getSeq2());
    }

    /**
     * 支付方式
     */
    private void payMoney() {
        // Uses the PAY_WAY current at submit time; an unknown value sends no request.
        switch (PAY_WAY) {
            case PAY_YINLIAN:
                payMoneyByYinLian();
                break;
            case PAY_ZHIFUBAO:
                payMoneyByZhiFuBao();
                break;
            case PAY_WEIXIN:
                payMoneyByWeiXin();
                break;
        }
    }

    private void payMoneyByZhiFuBao() {
        initDialog("充值中......");
        // The three callbacks are set on the instance from getInstance before the request goes
        // out, so they are in place when AliPayMoney runs. Success and failure go to the shared
        // result methods, while the wait-for-confirmation outcome only makes tv_submit clickable
        // again.
        final ZhifubaoManager zhifubaoManager = ZhifubaoManager.getInstance(getActivity());
        zhifubaoManager.setAlipaySuccess(new ZhifubaoManager.AlipaySuccess() {
            @Override
            public void alipaySuccess() {
                paySuccess();
            }
        });
        zhifubaoManager.setAlipayFailure(new ZhifubaoManager.AlipayFailure() {
            @Override
            public void alipayFailure() {
                payFailure();
            }
        });
        zhifubaoManager.setAlipayWaitEnsure(new ZhifubaoManager.AlipayWaitEnsure() {
            @Override
            public void alipayWaitEnsure() {
                if (window != null) {
                    window.findViewById(R.id.tv_submit).setClickable(true);
                }
            }
        });
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A reply counts as accepted only when its code equals OK, ignoring case. The
                    // body is then parsed into a Chargevalue, whose tn and orderno are passed to
                    // AliPayMoney together with the amount, formatted again.
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        Chargevalue chargevalue = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        zhifubaoManager.AliPayMoney("示例-充值", "充值", StringUtils.getDouble(mChargevalue.getAmount()), chargevalue.getTn(), chargevalue.getOrderno());
                    } else {
                        // Any other code, a missing key or a parse error is sent through this
                        // handler's own onFailure with the raw content.
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    onFailure(new Throwable(), content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Runs both for network failures and for rejected replies passed in from
                // onSuccess. It dismisses the progress dialog and makes submit clickable before
                // showing the toast.
                mDialog.dismiss();
                window.findViewById(R.id.tv_submit).setClickable(true);
                try {
                    // Shows the message field when the failure content is JSON carrying one.
                    AppContext.showToast(new JSONObject(content).getString("message"));
                } catch (Exception e) {
                    AppContext.showToast("充值失败");
                }
            }
        };
        // All three pay methods post the same arguments from mChargevalue and securekey and differ
        // only in how they handle the reply.
        NetRequestApi.postRecharge(
                mChargevalue.getMid(),
                mChargevalue.getMname(),
                mChargevalue.getAmount(),
                securekey,
                mChargevalue.getClientversion(),
                mChargevalue.getTimestamp(),
                mChargevalue.getChargetype(),
                mChargevalue.getSeq1(),
                mChargevalue.getSeq2(),
                mChargevalue.getChargeos(),
                mChargevalue.getInplatform(),
                0,
                handler);
    }

    private void payMoneyByWeiXin() {
        initDialog("充值中......");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        Chargevalue chargevalue = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        // The body must carry weixinAppPayReq as a JSON string. Its six fields are
                        // read by exact key, and a missing key throws JSONException, which the
                        // catch below routes to onFailure.
                        if (chargevalue != null && !TextUtils.isEmpty(chargevalue.getWeixinAppPayReq())) {
                            JSONObject weixinReq = new JSONObject(chargevalue.getWeixinAppPayReq());
                            String prepayId = weixinReq.getString("prepayid");
                            String partnerId = weixinReq.getString("partnerid");
                            String nonceStr = weixinReq.getString("noncestr");
                            String timeStamp = weixinReq.getString("timestamp");
                            String packageValue = weixinReq.getString("package");
                            String sign = weixinReq.getString("sign");
                            // Only starts the payment; results for this way are handled by the
                            // weixin_pay_ cases in handleMessage.
                            mWeixinManager.weiChatPayMoney(prepayId, partnerId, nonceStr, timeStamp, packageValue, sign);
                        } else {
                            onFailure(new Throwable(), content);
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    onFailure(new Throwable(), content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.dismiss();
                window.findViewById(R.id.tv_submit).setClickable(true);
                try {
                    AppContext.showToast(new JSONObject(content).getString("message"));
                } catch (Exception e) {
                    AppContext.showToast("充值失败");
                }
            }
        };
        NetRequestApi.postRecharge(
                mChargevalue.getMid(),
                mChargevalue.getMname(),
                mChargevalue.getAmount(),
                securekey,
                mChargevalue.getClientversion(),
                mChargevalue.getTimestamp(),
                mChargevalue.getChargetype(),
                mChargevalue.getSeq1(),
                mChargevalue.getSeq2(),
                mChargevalue.getChargeos(),
                mChargevalue.getInplatform(),
                0,
                handler);
    }

    private void payMoneyByYinLian() {
        initDialog("充值中......");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        Chargevalue chargevalue = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        String serverMode = "00";
                        // The tn from the reply and serverMode are passed to
                        // UPPayAssistEx.startPay. onActivityResult then handles a returned
                        // pay_result of success, fail or cancel.
                        UPPayAssistEx.startPay(getActivity(), null, null, chargevalue.getTn(), serverMode);
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    onFailure(new Throwable(), content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.dismiss();
                window.findViewById(R.id.tv_submit).setClickable(true);
                try {
                    AppContext.showToast(new JSONObject(content).getString("message"));
                } catch (Exception e) {
                    AppContext.showToast("充值失败");
                }
            }
        };
        NetRequestApi.postRecharge(
                mChargevalue.getMid(),
                mChargevalue.getMname(),
                mChargevalue.getAmount(),
                securekey,
                mChargevalue.getClientversion(),
                mChargevalue.getTimestamp(),
                mChargevalue.getChargetype(),
                mChargevalue.getSeq1(),
                mChargevalue.getSeq2(),
                mChargevalue.getChargeos(),
                mChargevalue.getInplatform(),
                0,
                handler);
    }

    private void initDialog(String message) {
        // Creates a new ProgressDialog on each call, replacing the one in mDialog. Touching
        // outside it does not dismiss it, and its cancel listener does nothing.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mDialog.setMessage(message);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        // Any result with non-null data first sends change_balance to ImDataCenter listeners, even
        // when the payment failed or was cancelled. It then makes submit clickable and matches
        // pay_result ignoring case; any other value opens no dialog.
        if (data != null) {
            String payResult = data.getExtras().getString("pay_result");
            ImDataCenter.getInstance().noticeListener("change_balance");
            window.findViewById(R.id.tv_submit).setClickable(true);
            if (payResult.equalsIgnoreCase("success")) {
                paySuccess();
            } else if (payResult.equalsIgnoreCase("fail")) {
                payFailure();
            } else if (payResult.equalsIgnoreCase("cancel")) {
                payCancel();
            }
        }
    }

    private void showResultDialog(String msg) {
        // A plain dialog with a title, the given message and one button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 返回应用版本
     */
    private String getVersion() {
        // Returns the app's versionName, or the empty string if the lookup throws. The value is
        // sent as clientversion and also goes into the secure key.
        String version = "";
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(),
                    0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void handleMessage(String type) {
        // Only these three types are acted on; any other type is ignored here.
        switch (type) {
            case "weixin_pay_success":
                paySuccess();
                break;
            case "weixin_pay_failure":
                payFailure();
                break;
            case "weixin_pay_cancel":
                payCancel();
                break;
        }
    }

    private void paySuccess() {
        if (window != null) {
            window.findViewById(R.id.tv_submit).setClickable(true);
        }
        // Only success closes the confirm dialog. Failure and cancel leave it open, so the user
        // can submit again.
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
        showResultDialog(" 充值成功！ ");
    }

    private void payFailure() {
        if (window != null) {
            window.findViewById(R.id.tv_submit).setClickable(true);
        }
        showResultDialog(" 充值失败！ ");
    }

    /**
     * Cancelling shows no result dialog; it only makes submit clickable again.
     */
    private void payCancel() {
        if (window != null) {
            window.findViewById(R.id.tv_submit).setClickable(true);
        }
    }
}
