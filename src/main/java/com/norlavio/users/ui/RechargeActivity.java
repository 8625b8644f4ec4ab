/*
 * Lets the user enter a recharge amount and pay it through WeChat. A click on the pay button
 * checks the amount, then setChargevalueData fills the shared Chargevalue request and its
 * securekey, and payMoney posts them to the server. A usable reply carries pay parameters, which
 * weiChatPayMoney hands to the WeChat API. The payment result comes back as an intent, which
 * initData or onNewIntent passes to the SDK, and the SDK calls onResp with it; onResp only shows a
 * toast.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.Chargevalue;
import com.norlavio.users.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.winona.util.SecureUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:充值界面
 */
public class RechargeActivity extends BaseActivity implements IWXAPIEventHandler
{

    /**
     * RechargeActivity$$ViewInjector.inject assigns both views and its reset clears them.
     */
    @InjectView(R.id.et_recharge_money)EditText mEtRechargeMoney;
    @InjectView(R.id.tv_ensure_pay)TextView tvEnsurePay;

    /**
     * Created and registered in initData, so onNewIntent and weiChatPayMoney need initData to have
     * run first.
     */
    private IWXAPI api;

    /**
     * Request state that setChargevalueData fills and payMoney sends; each click with a current
     * user overwrites its fields.
     */
    Chargevalue mChargevalue;
    /**
     * Signature over the Chargevalue fields, computed in setChargevalueData and sent with them in
     * payMoney.
     */
    String securekey;
    long timestamp;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData()
    {
        super.initData();
        mChargevalue = new Chargevalue();
        //微信初始化
        api = WXAPIFactory.createWXAPI(this, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Passes the launching intent to the SDK so that a result delivered with it reaches
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initListener()
    {
        super.initListener();
        tvEnsurePay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Input of only whitespace counts as empty and gets the prompt toast instead of a
                // request.
                if (!TextUtils.isEmpty(mEtRechargeMoney.getText().toString().trim()))
                {
                    String pay = mEtRechargeMoney.getText().toString().trim();
                    try
                    {
                        // Input that is not a number, such as "12a", throws here and shows the
                        // same prompt as empty input; otherwise the parsed value goes through
                        // StringUtils.getDouble and its text is parsed again below.
                        pay = StringUtils.getDouble(Double.valueOf(Double.parseDouble(pay)));
                    } catch (NumberFormatException e)
                    {
                        AppContext.showToast("请输入充值金额");
                        return;
                    }
                    // The fields and securekey must be set before payMoney reads them; the 3 is
                    // stored as inplatform.
                    setChargevalueData(3, Double.parseDouble(pay));
                    payMoney();
                } else
                {
                    AppContext.showToast("请输入充值金额");
                }
            }
        });
    }

    private void payMoney()
    {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    // A reply counts as usable only when its code equals OK, ignoring case, and
                    // its body parses into a Chargevalue with a non-empty deal_req.
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code")))
                    {
                        String body = jsonObject.getString("body");
                        // This local Chargevalue holds the server reply and hides the field that
                        // holds the outgoing request.
                        Chargevalue mChargevalue = JSON.parseObject(body, Chargevalue.class);
                        if (null != mChargevalue && !TextUtils.isEmpty(mChargevalue.getDeal_req()))
                        {
                            //微信支付
                            JSONObject json = new JSONObject(mChargevalue.getWeixinAppPayReq());
                            // The six pay parameters come from the JSON string in weixinAppPayReq;
                            // a missing key throws JSONException, and the catch below turns that
                            // into the failure path.
                            String prepayId=json.getString("prepayid");
                            String partnerId=json.getString("partnerid");
                            String nonceStr=json.getString("noncestr");
                            String timeStamp=json.getString("timestamp");
                            String packageValue=json.getString("package");
                            String sign = json.getString("sign");
                            weiChatPayMoney(prepayId,partnerId,nonceStr,timeStamp,packageValue,sign);
                        } else
                        {
                            // onFailure is called directly with the reply, so a server message in
                            // it still becomes a toast.
                            onFailure(new Throwable(), content);
                        }
                    } else
                    {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception ex)
                {
                    onFailure(new Throwable(), content);

                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                try
                {
                    // If the content is missing, not JSON or has no message, only a stack trace is
                    // printed and no toast appears.
                    JSONObject jsonObject = new JSONObject(content);
                    String message = jsonObject.getString("message");

                    AppContext.showToast(message);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        };
        // Every argument comes from the state that setChargevalueData set; if there was no current
        // user there, the fields and securekey keep their earlier values.
        NetRequestApi.postRecharge(mChargevalue.getMid(), mChargevalue.getMname(), mChargevalue.getAmount(), securekey, mChargevalue.getClientversion(), mChargevalue.getTimestamp(), mChargevalue.getChargetype(),
                mChargevalue.getSeq1(), mChargevalue.getSeq2(), mChargevalue.getChargeos(), mChargevalue.getInplatform(), 0, handler);
    }

    private void setChargevalueData(int choice, double money)
    {
        SecureRandom secureRandom = new SecureRandom();
        // Two independent values from 0 to 999, sent as strings and mixed into securekey.
        int intSeq1 = secureRandom.nextInt(1000);
        int intSeq2 = secureRandom.nextInt(1000);
        try

        {
            // Formatting and parsing back drops the milliseconds, so a click at 10:15:30.789 gives
            // the epoch time of 10:15:30.000; if parsing fails, timestamp keeps its previous
            // value.
            SimpleDateFormat msimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String timestampString = msimpleDateFormat.format(date);
            timestamp = msimpleDateFormat.parse(timestampString).getTime();
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Without a current user only the toast is shown and no field changes.
        if (AppContext.getInstance().getUser_2() == null)
        {
            AppContext.showToast("系统错误，请稍后重试");
        } else
        {
            mChargevalue.setMid(AppContext.getInstance().getUser_2().getId());
            mChargevalue.setMname(AppContext.getInstance().getUser_2().getPhone());
            mChargevalue.setChargetype(1);
            mChargevalue.setAmount(money);
            mChargevalue.setInplatform(choice);
            mChargevalue.setTimestamp(timestamp);
            mChargevalue.setClientversion(getVersion());
            mChargevalue.setChargeos(1);
            mChargevalue.setSeq1(intSeq1 + "");
            mChargevalue.setSeq2(intSeq2 + "");

            // Built from the same ten values that payMoney sends, with numbers made into strings
            // by concatenation, so any change to the sent fields must be made here too.
            securekey = SecureUtil.getChargeSecurekey(mChargevalue.getMid() + "", mChargevalue.getMname(), mChargevalue.getChargetype(),
                    mChargevalue.getAmount() + "", mChargevalue.getInplatform(), mChargevalue.getTimestamp() + "", mChargevalue.getChargeos(), mChargevalue.getClientversion()
                    , mChargevalue.getSeq1(), mChargevalue.getSeq2());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it; handleIntent then passes a
        // pay result to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }

    @Override
    public void onResp(BaseResp resp)
    {
        // 5: 微信支付回调
        if (resp.getType() == 5)
        {
            // Error codes not listed below, and responses of any other type, show no toast.
            switch (resp.errCode)
            {
                case 0:       // 支付成功
                    AppContext.showToast("正确返回");
                    break;
                case -2:  // 用户取消
                    AppContext.showToast("用户取消");
                    break;
                case -1:  // 一般错误
                    AppContext.showToast("一般错误");
                    break;
                case -3:  // 发送失败
                    AppContext.showToast("发送失败");
                    break;
                case -4:  // 认证被否决
                    AppContext.showToast("认证被否决");
                    break;
                case -5:  // 不支持错误
                    AppContext.showToast("不支持错误");
                    break;

            }
        }
    }

    public void weiChatPayMoney(String prepayId, String partnerId, String nonceStr, String timeStamp, String packageValue, String sign)
    {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";// APP_ID替换为你的应用从官方网站申请到的合法appId
        request.partnerId = partnerId;//商户号
        request.prepayId = prepayId;//预支付订单
        request.nonceStr = nonceStr; //随机串，防重发
        request.timeStamp = timeStamp;//时间戳，防重发
        request.packageValue = packageValue;//扩展字段
        request.sign = sign;//签名

        // sendReq only reports whether the request was handed to WeChat; the payment result
        // arrives later through onResp.
        boolean isSendWx = api.sendReq(request);
        if (isSendWx)
        {
            AppContext.showToast("开启微信成功");
        } else
        {
            AppContext.showToast("开启微信失败");
        }
    }

    //获取版本名
    private String getVersion()
    {
        // The version name becomes clientversion and so feeds securekey; if the lookup fails, an
        // empty string is returned.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try
        {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
