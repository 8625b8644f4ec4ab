/*
 * Runs the checkout screen for booking a doctor service; the "type" argument picks a text or phone
 * consultation, a 线下门诊 slot, or a private-doctor plan. Setup loads the doctor from cache or the
 * network, shows the price and free-order icon, and queries the balance so balance payment is
 * preselected when it covers the price, otherwise UnionPay. Paying checks the chosen case-history
 * record and time, creates the service order once and keeps it, then builds a signed charge record
 * and sends it down the balance, Alipay, WeChat or UnionPay branch. Outcomes come back through
 * HTTP handlers, onActivityResult, Alipay callbacks or handleMessage, and all end in paySuccess,
 * payFailure or complitePay, which close the wait dialog; success then clears the other screens
 * and opens a chat or the order list.
 */
package com.norlavio.users.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.AppManager;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Casehistory;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.Chargevalue;
import com.norlavio.users.bean.ChargevalueWrap;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.Doctorplus;
import com.norlavio.users.bean.DoctorplusWrap;
import com.norlavio.users.bean.DoctorprivateWrap;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SelectMedicalRecordActivity;
import com.norlavio.users.util.DialogHelper;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.util.weixin.WeixinManager;
import com.norlavio.users.util.zhifubao.ZhifubaoManager;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.winona.util.SecureUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceFragment extends BaseFragment implements ActivityListen {

    /**
     * Fields bound by the generated injector through their resource ids; they stay null until
     * injection runs and are set to null again by its reset.
     */
    @InjectView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @InjectView(R.id.tv_order_info)
    TextView mTvOrderInfo;
    @InjectView(R.id.tv_casehistory_record_name)
    TextView mTvCasehistoryRecordName;
    @InjectView(R.id.tv_casehistory_record)
    TextView mTvCasehistoryRecord;
    @InjectView(R.id.rl_appointment_time)
    RelativeLayout mRlAppointmentTime;
    @InjectView(R.id.tv_yue)
    TextView mTvYue;
    @InjectView(R.id.tv_zhifubao)
    TextView mTvZhifubao;
    @InjectView(R.id.tv_weixin)
    TextView mTvWeixin;
    @InjectView(R.id.tv_yinlian)
    TextView mTvYinlian;
    @InjectView(R.id.iv_apply_for_free)
    ImageView mIvApplyForFree;
    @InjectView(R.id.tv_select_casehistory_record)
    TextView mSelectCasehistoryRecord;
    @InjectView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @InjectView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.rl_select_casehistory_record)
    RelativeLayout mRlSelectCasehistoryRecord;
    @InjectView(R.id.tv_pay_order)
    TextView mPayOrder;
    @InjectView(R.id.iv_more)
    ImageView mIvMore;
    @InjectView(R.id.ll_zhifubao)
    LinearLayout mLlZhifubao;
    @InjectView(R.id.ll_weixin)
    LinearLayout mLlWeixin;

    //type
    private final int TYPE_TEXT = 1;
    /**
     * Values held in type. TYPE_FREE is only assigned after a free-order application reports
     * success, and getOrderPrice gives 0.0 for it.
     */
    private final int TYPE_PHONE = 2;
    private final int TYPE_ADD = 3;
    private final int TYPE_PRI = 4;
    private final int TYPE_FREE = 5;

    /**
     * Channel codes kept in PAY_WAY. They are local to this class; the pay* helpers translate them
     * into the inplatform values sent to the server (balance 0, UnionPay 1, Alipay 2, WeChat 3).
     */
    private final int PAY_YUE = 1;
    private final int PAY_ZHIFUBAO = 2;
    private final int PAY_WEIXIN = 3;
    private final int PAY_YINLIAN = 4;

    /**
     * Read only when an order is paid, so changing the channel after an order was created switches
     * how that same order is paid next time.
     */
    private int PAY_WAY = PAY_YUE;// 余额

    private int type;
    private int mDocId;

    private Users mUser;
    /**
     * True when the fetched balance covers the price; it gates picking balance in paySelect and
     * decides the default channel when the balance reply finishes.
     */
    private boolean isYueOk = false;

    /**
     * Cache key for the doctor record, e.g. doctor id 42 gives SEARCH_DOCTOR_BY_ID_42; written by
     * mDocInfoHandler and read in initData.
     */
    private String Key;

    private UsersWrap mUsersWrap;
    private IAPApi mIAPApi;
    private AlertDialog myDialog;

    /*图文，电话参数*/
    private Chargevalue mChargevalue = new Chargevalue();
    /**
     * Orders created by the server are kept in mConsultordey, mDoctorplusWrap and
     * mDoctorprivateWrap; once one is set, a later pay tap pays that order again instead of
     * creating a new one.
     */
    private Consultordey mConsultordey;
    private String securekey;
    private Long timestamp;
    /**
     * Id of the order last passed to setChargevalueData; paySuccess hands it to afterPaySuccess.
     */
    private int orderId;
    /**
     * Set by the free-use check in initFreeIcon; false until that reply arrives.
     */
    private boolean isFreeList = false;

    /* 问诊选取时间信息 */
    private String mConsumetime;//预约时间
    private int mConsumeampm;//上下午
    private Double mConsultprice;//价格
    /**
     * -1 means no day chosen yet; handed back to the slot dialog together with the other last
     * choices.
     */
    private int mChooseDay = -1;//选择的日期
    private int nextTime;

    /*添加医生*/
    private DoctorplusWrap mDoctorplusWrap;

    /*私人医生*/
    private DoctorprivateWrap mDoctorprivateWrap;

    /*病程*/
    private CasehistoryList mCasehistoryList;
    private int chid;
    private Casehistoryrecord mCaseHistoryRecord;
    /**
     * 0 until a record is chosen; selectCasehistoryRecord only forwards it when nonzero.
     */
    private int mCasehistoryrecordId;

    private WeixinManager mWeixinManager;
    /**
     * Null until getBalance succeeds; a null balance makes the slot-price check in
     * onActivityResult treat balance as insufficient.
     */
    private Double mBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_service;
    }

    @Override
    public void initData() {
        super.initData();
        // The Alipay API object is used here to ask whether the Alipay app is installed; that
        // channel's row is hidden when it is not, and the WeChat row is handled the same way
        // below.
        mIAPApi = APAPIFactory.createZFBApi(getActivity(), "YOUR_ALIPAY_APP_ID", false);

        boolean isZFBInstalled = mIAPApi.isZFBAppInstalled();
        if (!isZFBInstalled) {
            mLlZhifubao.setVisibility(View.GONE);
        } else {
            mLlZhifubao.setVisibility(View.VISIBLE);
        }

        mWeixinManager = new WeixinManager(getActivity());
        boolean isWEIXINInstalled = mWeixinManager.isWXAppInstalledAndSupported();
        if (!isWEIXINInstalled) {
            mLlWeixin.setVisibility(View.GONE);
        } else {
            mLlWeixin.setVisibility(View.VISIBLE);
        }

        // type picks the order kind, id the doctor, and casehistoryrecord an optional preselected
        // record that initListener shows.
        Bundle args = getArguments();
        type = args.getInt("type");
        mDocId = args.getInt("id");
        mCaseHistoryRecord = (Casehistoryrecord) args.getSerializable("casehistoryrecord");

        Key = "SEARCH_DOCTOR_BY_ID_" + mDocId;

        // With id 0 no doctor is loaded, so initPayView does not run and prices stay unset. A
        // cached doctor is shown at once; otherwise getDocInfo fetches it and its handler calls
        // initPayView.
        if (mDocId != 0) {
            mUsersWrap = (UsersWrap) AppContext.getInstance().readObject(Key);

            if (mUsersWrap == null) {
                getDocInfo(mDocId);
            } else {
                initPayView();
            }
        }

        if (AppContext.getInstance().getUser_2() != null) {
            mCasehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());

            // The cached case-history list is refreshed when absent, empty, or when its first
            // entry's casehistory id is 0; later steps read only that first entry.
            if (mCasehistoryList == null || mCasehistoryList.getList().size() == 0 || mCasehistoryList.getList().get(0).getCasehistory().getId() == 0) {
                getCasehistoryList();//获取病程列表
            }
        }
    }

    /**
     * Queries the balance for member mid and then picks the default channel. Example: balance 50
     * against price 30 sets isYueOk and onFinish selects balance; balance 20, 0, or a failed
     * request leaves isYueOk as it was (false at start) and onFinish selects UnionPay. onFinish
     * runs after success and after failure, so the channel highlight is refreshed whatever the
     * outcome.
     */
    private void getBalance(int mid) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optString("code").equals("OK")) {
                        // The balance sits at body.chargevalue.amountcount, and each level arrives
                        // as a JSON string that is parsed again.
                        String amountcount = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("chargevalue")).getString("amountcount");
                        mBalance = Double.parseDouble(amountcount);
                        // A balance of exactly the price counts as enough, but a zero balance does
                        // not even when the price is 0.
                        if (mBalance != null && mBalance > 0 && mBalance>= getOrderPrice(type)) {//余额足够 选余额
                            isYueOk = true;
                        } else {//不够 选银联
                            isYueOk = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isYueOk) {
                    PAY_WAY = PAY_YUE;
                } else {
                    PAY_WAY = PAY_YINLIAN;
                }
                setCheckedPayWay(PAY_WAY);
            }
        };
        NetRequestApi.getBalance(mid, handler);
    }

    /**
     * Needs mUsersWrap set. Text and private orders take no appointment time, so that row is
     * hidden for them. The free-order check and the balance query both start here and answer
     * asynchronously.
     */
    private void initPayView() {
        if (type == TYPE_TEXT || type == TYPE_PRI) {
            mRlAppointmentTime.setVisibility(View.GONE);
        }

        mUser = mUsersWrap.getUsers();
        mTvOrderInfo.setText(StringUtils.getText(mUser.getName()) + "-" + getOrderType(type));
        initFreeIcon(type);// 免单

        // The doctor's price for this type, formatted by StringUtils.getDouble, fills both the
        // unit price and the total; a slot chosen later replaces both.
        String price = StringUtils.getDouble(getOrderPrice(type));
        mTvOrderPrice.setText(price + "元");//初始价格
        mTvTotalPrice.setText("合计: " + price);

        getBalance(AppContext.getInstance().getUser_2().getId());//查询余额
    }

    /**
     * Looks up the doctor's price for the order kind; a missing price and any other type,
     * TYPE_FREE included, give 0.0. mUser must already be set by initPayView.
     */
    private Double getOrderPrice(int type) {
        Double d = 0.0;
        switch (type) {
            case TYPE_TEXT://图文
                d = mUser.getPricetext() != null ? mUser.getPricetext() : 0;
                break;
            case TYPE_PHONE://电话
                d = mUser.getPricephone() != null ? mUser.getPricephone() : 0;
                break;
            case TYPE_ADD://添加
                d = mUser.getPricedoctorplus() != null ? mUser.getPricedoctorplus() : 0;
                break;
            case TYPE_PRI://私人
                d = mUser.getPricedoctorprivate() != null ? mUser.getPricedoctorprivate() : 0;
                break;
        }
        return d;
    }

    /**
     * Label appended to the doctor's name in the order title; an unknown type gives an empty
     * label.
     */
    private String getOrderType(int type) {
        String price = "";
        switch (type) {
            case TYPE_TEXT://图文
                price = "图文咨询";
                break;
            case TYPE_PHONE://电话
                price = "电话咨询";
                break;
            case TYPE_ADD://添加
                price = "线下门诊";
                break;
            case TYPE_PRI://私人
                price = "私人医生";
                break;
        }
        return price;
    }

    /**
     * Asks the server whether the member still has a free order: body 0 sets isFreeList, a
     * positive count clears it, and a negative value leaves it unchanged. dealWithFree then
     * decides the icon. Parse errors are swallowed, leaving the icon as laid out, and no request
     * goes out when no member is logged in.
     */
    private void initFreeIcon(final int type) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        long number = jsonObject.getLong("body");
                        if (number == 0) {
                            isFreeList = true;
                        } else if (number > 0) {
                            isFreeList = false;
                        }

                        dealWithFree(type);
                    }
                } catch (Exception e) {
                }
            }
        };

        if (AppContext.getInstance().getUser_2() != null) {
            NetRequestApi.isHasUseFree(AppContext.getInstance().getUser_2().getId(), handler);
        }
    }

    /**
     * Only text orders act on the doctor's free setting: null or 1 shows the apply-for-free icon,
     * any other value hides it; other types leave the icon as it is. Whether the member may still
     * use it is checked later in applyForFree.
     */
    private void dealWithFree(int type) {
        boolean isFree = true;
        switch (type) {
            case TYPE_TEXT:
                isFree = mUser.getSetting_freeordertext() == null || mUser.getSetting_freeordertext() == 1;
                if (mIvApplyForFree != null) {
                    mIvApplyForFree.setVisibility(isFree ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Stores the channel and marks exactly one of the four channel views selected; a code outside
     * 1 to 4 leaves none selected.
     */
    public void setCheckedPayWay(int payWay) {
        PAY_WAY = payWay;
        mTvYue.setSelected(PAY_WAY == PAY_YUE);
        mTvZhifubao.setSelected(PAY_WAY == PAY_ZHIFUBAO);
        mTvWeixin.setSelected(PAY_WAY == PAY_WEIXIN);
        mTvYinlian.setSelected(PAY_WAY == PAY_YINLIAN);
    }

    /**
     * The case-history row works two ways. With a record passed in, it shows that record and taps
     * go to mShowMedical, which opens the picker only when the record allows change. Without one,
     * it shows the choose prompt and taps reach onClick and selectCasehistoryRecord. The final
     * call highlights the default balance channel until the balance reply picks one.
     */
    @Override
    public void initListener() {
        super.initListener();
        mRlAppointmentTime.setOnClickListener(this);
        mIvApplyForFree.setOnClickListener(this);
        mPayOrder.setOnClickListener(this);

        mTvYue.setOnClickListener(paySelect);
        mTvZhifubao.setOnClickListener(paySelect);
        mTvWeixin.setOnClickListener(paySelect);
        mTvYinlian.setOnClickListener(paySelect);

        if (mCaseHistoryRecord != null) {
            mSelectCasehistoryRecord.setText("病程：  ");
            initMedicalRecordView(mCaseHistoryRecord);
            mRlSelectCasehistoryRecord.setOnClickListener(mShowMedical);
        } else {
            mIvMore.setVisibility(View.VISIBLE);
            mTvCasehistoryRecord.setVisibility(View.GONE);
            mSelectCasehistoryRecord.setText("选择病程：");
            mRlSelectCasehistoryRecord.setOnClickListener(this);
        }

        setCheckedPayWay(PAY_WAY);
    }

    /*选择支付方式*/
    private View.OnClickListener paySelect = new View.OnClickListener() {
        // Balance can be picked only while isYueOk holds, otherwise a 余额不足 toast is shown; the
        // other channels are taken as tapped.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_yue:
                    if (isYueOk) {
                        setCheckedPayWay(PAY_YUE);
                    } else {
                        AppContext.showToastCenter("余额不足");
                    }
                    break;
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
     * Null is ignored. Stores the record and its id, swaps the more arrow for the symptom text,
     * and writes the record date as yyyy-MM-dd. A record without a date leaves the name line
     * empty, which checkOrder then reads as no record chosen.
     */
    private void initMedicalRecordView(Casehistoryrecord caseHistoryRecord) {
        if (caseHistoryRecord != null) {
            mCasehistoryrecordId = caseHistoryRecord.getId();
            mIvMore.setVisibility(View.GONE);
            mTvCasehistoryRecord.setVisibility(View.VISIBLE);
            mCaseHistoryRecord = caseHistoryRecord;

            List<ExpertType> expertTypes = AppContext.getInstance().getExpertTypes();
            if (expertTypes != null && expertTypes.size() > 0) {
                // Symptom names need the expert type list; when it is not loaded the symptom line
                // keeps its previous text.
                setProblemContent(mTvCasehistoryRecord, mCaseHistoryRecord.getMianpro1(), mCaseHistoryRecord.getMianpro2(), mCaseHistoryRecord.getMianpro3(), expertTypes);
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            if (mCaseHistoryRecord.getIndate() != null) {
                mTvCasehistoryRecordName.setText(formatter.format(mCaseHistoryRecord.getIndate()));
            } else {
                mTvCasehistoryRecordName.setText("");
            }
        }
    }

    /**
     * Opens the record picker with request code 30 only when the current record's canchange is 0;
     * other values keep the preselected record fixed.
     */
    private View.OnClickListener mShowMedical = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSelectCasehistoryRecord != null) {
                boolean isClick = mCaseHistoryRecord.getCanchange() == 0;
                if (isClick) {
                    Intent medicalRecordIntent = new Intent(getActivity(), SelectMedicalRecordActivity.class);
                    medicalRecordIntent.putExtra("casehistoryrecord", mCaseHistoryRecord);
                    startActivityForResult(medicalRecordIntent, 30);
                }
            }
        }
    };

    /**
     * Joins the names of up to three symptom ids. Example: ids 3, null, 7 with names A for 3 and B
     * for 7 build A,B, and the trailing comma is cut to give A,B. Null, 0 and unknown ids add
     * nothing.
     */
    private void setProblemContent(TextView tvProblemContent, Integer mianpro1, Integer mianpro2, Integer mianpro3, List<ExpertType> expertTypes) {
        Integer[] ids = {mianpro1, mianpro2, mianpro3};
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && ids[i]!=0) {
                str.append(getExpertName(ids[i], expertTypes));
            }
        }
        String symptoms = str.toString();
        if (symptoms.endsWith(",")) {
            symptoms = symptoms.substring(0, symptoms.length() - 1);
        }
        tvProblemContent.setText(symptoms);
    }

    /**
     * Linear search that returns the name with a comma attached so setProblemContent can
     * concatenate, or an empty string when no type matches.
     */
    private String getExpertName(int id, List<ExpertType> expertTypes) {
        for (ExpertType expertType : expertTypes) {
            if (expertType.getId() == id) {
                return expertType.getName() + ",";
            }
        }
        return "";
    }

    /**
     * Handles the views registered with this in initListener; the channel views use paySelect
     * instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_select_casehistory_record:
                selectCasehistoryRecord();
                break;
            case R.id.rl_appointment_time:
                selectTime(type);
                break;
            case R.id.tv_pay_order:
                doPayOrder();
                break;
            case R.id.iv_apply_for_free:
                applyForFree();
                break;
        }
    }

    /*申请免单*/
   private void applyForFree() {
        // Before the free-use reply arrives isFreeList is false, so the once-a-day message is
        // shown.
        if (isFreeList) {
            showApplyForFreeDialog();
        } else {
            Toast.makeText(getActivity(), "一天只有一次机会免单，欢迎您明天再来免单！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Free orders need checkOrder to pass and apply only to text orders; the phone branch does
     * nothing. With no case-history list yet it fetches page 1 of 20 and opens the dialog only if
     * at least one entry comes back.
     */
    private void showApplyForFreeDialog() {
        if (checkOrder()) {
            if (type == TYPE_TEXT) {
                if (mCasehistoryList != null && mCasehistoryList.getList().size() != 0) {
                    showApplyForFree();
                } else {
                    int mid = AppContext.getInstance().getUser_2().getId();

                    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                boolean isSuccess = "OK".equals(new JSONObject(content).getString("code"));
                                if (isSuccess) {
                                    mCasehistoryList = JSON.parseObject(content, CasehistoryList.class);
                                    if (mCasehistoryList.getList().size() > 0) {
                                        showApplyForFree();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            AppContext.showToastCenter("获取个人信息，请检查您的网络");
                        }
                    };

                    NetRequestApi.getCaseHistory(mid, 1, 20, handler);
                }
            } else if (type == TYPE_PHONE) {

            }
        }
    }

    /**
     * Builds the free-order dialog's arguments from the first case history, the selected record
     * and the doctor, priced at the text price. On success the dialog's result 35 reaches
     * onActivityResult. Needs mCaseHistoryRecord set.
     */
    private void showApplyForFree() {
        Casehistory casehistory = mCasehistoryList.getList().get(0).getCasehistory();
        Bundle freeBundle = new Bundle();
        freeBundle.putInt("mcid", mCaseHistoryRecord.getChid());
        freeBundle.putInt("mchid", mCaseHistoryRecord.getId());
        freeBundle.putString("mname", casehistory.getName());
        freeBundle.putDouble("consultprice", getOrderPrice(TYPE_TEXT));
        freeBundle.putString("doc_phone", mUser.getPhone());
        freeBundle.putInt("doc_id", mUser.getId());
        freeBundle.putString("doc_name", mUser.getName());
        DialogHelper.showApplyForDreeDialog(getActivity(), freeBundle, 35);
    }

    /**
     * Fetches page 1 of 20 case histories for the logged-in member into mCasehistoryList; a
     * failure only shows a toast, and doPayOrder then falls back to the cached list.
     */
    public void getCasehistoryList() {
        int mid = AppContext.getInstance().getUser_2().getId();

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equals(new JSONObject(content).getString("code"));
                    if (isSuccess) {
                        mCasehistoryList = JSON.parseObject(content, CasehistoryList.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToastCenter("获取个人信息，请检查您的网络");
            }
        };

        NetRequestApi.getCaseHistory(mid, 1, 20, handler);
    }

    /*选择病程*/
    private void selectCasehistoryRecord() {
        // Ids of 0 mean nothing chosen and are left out, so the picker opens without a
        // preselection; its result arrives with code 30.
        Bundle bundle = new Bundle();
        if (chid != 0) {
            bundle.putInt("chid", chid);
        }
        if (mCasehistoryrecordId != 0) {
            bundle.putInt("casehistoryrecordId", mCasehistoryrecordId);
        }
        UIHelper.showSelectCasehistoryRecordActivity(getActivity(), bundle, 30);
    }

    /**
     * Phone orders reopen the date dialog with the current time text (code 25); slot orders pass
     * back the last consumetime, half-day, day and nextTime (code 40). Other types have no time to
     * pick.
     */
    private void selectTime(int type) {
        if (type == TYPE_PHONE) {
            Bundle phoneBundle = new Bundle();
            phoneBundle.putInt("uid", mDocId);
            String orderTime = mTvOrderTime.getText().toString().trim();
            if (!TextUtils.isEmpty(orderTime)) {
                phoneBundle.putString("time", orderTime);
            }
            DialogHelper.showSelectPhoneDateDialog(getActivity(), phoneBundle, 25);
        } else if (type == TYPE_ADD) {
            Bundle addBundle = new Bundle();
            addBundle.putInt("uid", mDocId);
            addBundle.putString("consumetime", mConsumetime);
            addBundle.putInt("mConsumeampm", mConsumeampm);
            addBundle.putInt("mChooseDay", mChooseDay);
            addBundle.putInt("nextTime", nextTime);
            DialogHelper.showSelectAddDateDialog(getActivity(), addBundle, 40);
        }
    }

    /*获取医生信息*/
    private void getDocInfo(int id) {
        // The reply goes to mDocInfoHandler, which caches the doctor and builds the pay view.
        NetRequestApi.searchDoctorById(id, mDocInfoHandler);
    }

    /**
     * On OK with a body, caches the doctor under Key and calls initPayView. A non-OK code, a null
     * body or a parse error is routed to onFailure, which shows the server's message field when
     * the content is JSON and otherwise only logs.
     */
    private AsyncHttpResponseHandler mDocInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                boolean isSuccess = "OK".equals(new JSONObject(content).getString("code"));
                if (isSuccess) {
                    mUsersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                    if (mUsersWrap != null) {
                        AppContext.getInstance().saveObject(mUsersWrap, Key);
                        initPayView();
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } else {
                    onFailure(new Throwable(), content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(new Throwable(), content);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                JSONObject json = new JSONObject(content);
                AppContext.showToastCenter(json.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The branch is chosen by resultCode: 25 sets the phone time, 30 shows the picked record, 35
     * switches type to TYPE_FREE so afterPaySuccess opens the order list, and 40 stores the slot
     * and replaces the price. After the switch, any result carrying data is also checked for a
     * UnionPay pay_result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 25://电话预约时间
                if (data != null) {
                    String date = data.getStringExtra("date");
                    if (!TextUtils.isEmpty(date)) {
                        mTvOrderTime.setText(date);
                    }
                }
                break;
            case 30://选择病程
                if (data != null) {
                    Casehistoryrecord casehistoryrecord = (Casehistoryrecord) data.getSerializableExtra("casehistoryrecord");
                    initMedicalRecordView(casehistoryrecord);
                }
                break;
            case 35://申请免单成功
                AppContext.showToastCenter("申请免单成功");
                type = TYPE_FREE;
                afterPaySuccess(0);
                break;
            case 40://加号预约成功
                if (data != null) {
                    mConsumetime = data.getStringExtra("consumetime");
                    mConsumeampm = data.getIntExtra("consumeampm", 0);
                    mConsultprice = data.getDoubleExtra("consultprice", 0);
                    mChooseDay = data.getIntExtra("mChooseDay", -1);
                    nextTime = data.getIntExtra("nextTime", -1);

                    mTvOrderPrice.setText(mConsultprice + "元");
                    mTvTotalPrice.setText("合计: " + mConsultprice);
                    // Half-day 1 reads as morning, any other value as afternoon.
                    mTvOrderTime.setText(mConsumetime + (mConsumeampm == 1 ? " 上午" : " 下午"));

                    // Balance is rechecked against the slot price: balance 100 and slot price 120
                    // give false, so tv_yue then refuses with a toast.
                    if (mBalance != null && mBalance >= mConsultprice) {
                        isYueOk = true;
                    } else {
                        isYueOk = false;
                    }
                }
                break;
        }

        if (data == null) {
            return;
        }
        // success, fail and cancel are matched ignoring case; other values and a missing extra do
        // nothing.
        String str = data.getExtras().getString("pay_result");
        if (str != null) {
            if (str.equalsIgnoreCase("success")) {
                paySuccess();
            } else if (str.equalsIgnoreCase("fail")) {
                payFailure();
            } else if (str.equalsIgnoreCase("cancel")) {
                payCancel();
            }
        }
    }

    /**
     * Falls back to the cached case-history list when none was loaded and stops with a retry toast
     * if that is empty too. After checkOrder a confirm dialog shows the total; confirming disables
     * the pay button and pays an order created earlier or creates one first.
     */
    private void doPayOrder() {
        if (mCasehistoryList == null || mCasehistoryList.getList().size() == 0) {//获取病程失败
            mCasehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + AppContext.getInstance().getUser_2().getId());
            if (mCasehistoryList == null || mCasehistoryList.getList().size() == 0) {
                AppContext.showToastCenter("请稍后重试");
                return;
            }
        }

        if (checkOrder()) {
            myDialog = new AlertDialog.Builder(getActivity()).create();
            myDialog.show();
            // A transparent background lets the custom layout supply the dialog's look; its
            // content replaces the stock alert layout after show().
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myDialog.getWindow().setContentView(R.layout.dialog_ensure_pay_money);

            Window window = myDialog.getWindow();
            TextView money = (TextView) window.findViewById(R.id.tv_pay_money);
            money.setText(mTvTotalPrice.getText().toString());
            window.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            window.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();

                    // waitForPay shows the wait dialog and disables the pay button; the request
                    // paths below undo it through complitePay, paySuccess or payFailure.
                    waitForPay();

                    switch (type) {
                        case TYPE_TEXT:
                            if (mConsultordey != null) {
                                payTextAndPhoneOrder(mConsultordey);
                            } else {
                                postTextAndPhoneOrder(TYPE_TEXT);
                            }
                            break;
                        case TYPE_PHONE:
                            if (mConsultordey != null) {
                                payTextAndPhoneOrder(mConsultordey);
                            } else {
                                postTextAndPhoneOrder(TYPE_PHONE);
                            }
                            break;
                        case TYPE_ADD:
                            if (mDoctorplusWrap != null) {
                                payAddOrder(mDoctorplusWrap);
                            } else {
                                postAddOrder();
                            }
                            break;
                        case TYPE_PRI:
                            if (mDoctorprivateWrap != null) {
                                payPriOrder(mDoctorprivateWrap);
                            } else {
                                postPriOrder();
                            }
                            break;
                    }
                }
            });

            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }
    }

    /**
     * Valid when a record is shown, judged by the non-empty date line, and, for phone and slot
     * orders, a time is filled in. Example: a phone order with a record but no time toasts the
     * time prompt and returns false.
     */
    private boolean checkOrder() {
        boolean isCasehistoryRecord = !TextUtils.isEmpty(mTvCasehistoryRecordName.getText().toString().trim());
        boolean isOrderTime = !TextUtils.isEmpty(mTvOrderTime.getText().toString().trim());

        if (!isCasehistoryRecord) {
            AppContext.showToastCenter("请选择您的病程");
        } else {
            if (type == TYPE_PHONE || type == TYPE_ADD) {
                if (!isOrderTime) {
                    AppContext.showToastCenter("请选择您的预约时间");
                } else {//已选病程，已选时间
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    // 支付图文电话
    private void postTextAndPhoneOrder(final int type) {
        // Creates the consultation order, keeps it in mConsultordey and pays it at once only when
        // its orderstatu is 1.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    boolean isSuccess = "OK".equalsIgnoreCase(new JSONObject(content).getString("code"));
                    if (isSuccess) {
                        mConsultordey = JSON.parseObject(new JSONObject(content).getString("body"), Consultordey.class);
                        if (mConsultordey.getOrderstatu() == 1) {
                            payTextAndPhoneOrder(mConsultordey);
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };
        // Sends the first case history's name and the selected record's ids. The start time is
        // parsed from the time line as yyyy-MM-dd HH:mm:ss; when that line is empty or in another
        // form the parse fails and starttime is sent as null.
        if (mCasehistoryList != null) {
            Casehistory casehistory = mCasehistoryList.getList().get(0).getCasehistory();
            String mname = casehistory.getName();
            Integer mid = AppContext.getInstance().getUser_2().getId();
            Integer uid = mUser.getId();
            String uname = mUser.getName();
            Integer mcchildid = mCaseHistoryRecord.getId();
            // The price is sent as the formatted string from StringUtils.getDouble, not as a
            // number.
            String consultprice = StringUtils.getDouble(getOrderPrice(type));
            String fromPhone = AppContext.getInstance().getUser_2().getPhone();
            Integer mcid = mCaseHistoryRecord.getChid();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long starttime = null;
            try {
                starttime = simpleDateFormat.parse(mTvOrderTime.getText().toString().trim()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            NetRequestApi.postConsultOrdey(mname, mid, uid, type, uname, mcchildid, consultprice, fromPhone, mcid, starttime, handler);
        } else {
            AppContext.showToastCenter("下单失败，请稍后重试");
            complitePay();
        }
    }

    // 支付添加
    private void postAddOrder() {
        // Creates the slot order with the price and time returned by the slot dialog (code 40),
        // keeps it in mDoctorplusWrap and pays it with the current channel.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    boolean isSuccess = "OK".equalsIgnoreCase(new JSONObject(content).getString("code"));
                    if (isSuccess) {
                        mDoctorplusWrap = JSON.parseObject(new JSONObject(content).getString("body"), DoctorplusWrap.class);
                        payAddOrder(mDoctorplusWrap);
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };
        Integer uid = mUser.getId();
        Integer mid = AppContext.getInstance().getUser_2().getId();
        Integer casechildid = mCaseHistoryRecord.getId();
        Integer caseid = mCaseHistoryRecord.getChid();

        NetRequestApi.postOtherDoctorPlus(uid, mid, StringUtils.getDouble(mConsultprice), mConsumetime,
                mConsumeampm, casechildid, caseid, handler);
    }

    // 支付加号
    private void payAddOrder(DoctorplusWrap mDoctorplusWrap) {
        // Each helper passes TYPE_ADD and the order id; only the UnionPay path forwards the
        // order's payid, so the WeChat path gets 0 and creates a new charge.
        switch (PAY_WAY) {
            case PAY_YUE:
                payAddOrderByYue(mDoctorplusWrap);
                break;
            case PAY_ZHIFUBAO:
                payAddOrderByZhifubao(mDoctorplusWrap);
                break;
            case PAY_WEIXIN:
                payAddOrderByWeixin(mDoctorplusWrap);
                break;
            case PAY_YINLIAN:
                payAddByYinLian(mDoctorplusWrap);
                break;
        }
    }

    private void payAddOrderByYue(DoctorplusWrap mDoctorplusWrap) {
        Doctorplus doctorplus = mDoctorplusWrap.getDoctorplus();
        // Arguments are inplatform, chargetype, amount, ordertype, order id and payid; the price
        // string from the server is parsed to a double here.
        setChargevalueData(0, 2, Double.parseDouble(doctorplus.getConsultprice()), TYPE_ADD, doctorplus.getId(), 0);
    }

    private void payAddOrderByZhifubao(DoctorplusWrap mDoctorplusWrap) {
        Doctorplus doctorplus = mDoctorplusWrap.getDoctorplus();
        setChargevalueData(2, 1, Double.parseDouble(doctorplus.getConsultprice()), TYPE_ADD, doctorplus.getId(), 0);
    }

    private void payAddOrderByWeixin(DoctorplusWrap mDoctorplusWrap) {
        Doctorplus doctorplus = mDoctorplusWrap.getDoctorplus();
        setChargevalueData(3, 1, Double.parseDouble(doctorplus.getConsultprice()), TYPE_ADD, doctorplus.getId(), 0);
    }

    private void payAddByYinLian(DoctorplusWrap mDoctorplusWrap) {
        Doctorplus doctorplus = mDoctorplusWrap.getDoctorplus();
        setChargevalueData(1, 1, Double.parseDouble(doctorplus.getConsultprice()), TYPE_ADD, doctorplus.getId(), doctorplus.getPayid());
    }

    // 支付私人
    private void postPriOrder() {
        // Creates the private-doctor order at the doctor's private price, keeps it in
        // mDoctorprivateWrap and pays it at once.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    boolean isSuccess = "OK".equalsIgnoreCase(new JSONObject(content).getString("code"));
                    if (isSuccess) {
                        mDoctorprivateWrap = JSON.parseObject(new JSONObject(content).getString("body"), DoctorprivateWrap.class);
                        payPriOrder(mDoctorprivateWrap);
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };

        // The record's ids become casechildid and caseid, so mCaseHistoryRecord must be set before
        // this runs.
        Casehistory casehistory = mCasehistoryList.getList().get(0).getCasehistory();
        Integer uid = mUser.getId();
        Integer mid = AppContext.getInstance().getUser_2().getId();
        String consultprice = StringUtils.getDouble(getOrderPrice(type));
        Integer casechildid = mCaseHistoryRecord.getId();
        Integer caseid = mCaseHistoryRecord.getChid();

        NetRequestApi.postOtherDoctorPrivateAdd(uid, mid, consultprice, casechildid, caseid, handler);
    }

    /**
     * Same routing as payAddOrder, but every helper forwards the order's payid and passes the
     * literal 2 as ordertype.
     */
    private void payPriOrder(DoctorprivateWrap doctorprivateWrap) {
        switch (PAY_WAY) {
            case PAY_YUE:
                payPriOrderByYue(doctorprivateWrap);
                break;
            case PAY_ZHIFUBAO:
                payPriOrderByZhifubao(doctorprivateWrap);
                break;
            case PAY_WEIXIN:
                payPriOrderByWeixin(doctorprivateWrap);
                break;
            case PAY_YINLIAN:
                payPriOrderByYinLian(doctorprivateWrap);
                break;
        }
    }

    private void payPriOrderByYue(DoctorprivateWrap doctorprivateWrap) {
        setChargevalueData(0, 2, Double.parseDouble(doctorprivateWrap.getDoctorprivate().getConsultprice()), 2, doctorprivateWrap.getDoctorprivate().getId(), doctorprivateWrap.getDoctorprivate().getPayid());
    }

    private void payPriOrderByZhifubao(DoctorprivateWrap doctorprivateWrap) {
        setChargevalueData(2, 1, Double.parseDouble(doctorprivateWrap.getDoctorprivate().getConsultprice()), 2, doctorprivateWrap.getDoctorprivate().getId(), doctorprivateWrap.getDoctorprivate().getPayid());
    }

    private void payPriOrderByWeixin(DoctorprivateWrap doctorprivateWrap) {
        setChargevalueData(3, 1, Double.parseDouble(doctorprivateWrap.getDoctorprivate().getConsultprice()), 2, doctorprivateWrap.getDoctorprivate().getId(), doctorprivateWrap.getDoctorprivate().getPayid());
    }

    private void payPriOrderByYinLian(DoctorprivateWrap doctorprivateWrap) {
        setChargevalueData(1, 1, Double.parseDouble(doctorprivateWrap.getDoctorprivate().getConsultprice()), 2, doctorprivateWrap.getDoctorprivate().getId(), doctorprivateWrap.getDoctorprivate().getPayid());
    }

    /*银联支付*/
    private void getYinLianOrder(Chargevalue mChargevalue, final int ordertype, int orderid) {
        // Used when an order already has a payment id: fetches that payment's third-party info
        // and, with a non-empty tn, starts UnionPay in server mode 00 and restores the button. A
        // reply without charge data shows a fault toast.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));

                    if (isSuccess) {//交易正常
                        ChargevalueWrap chargevalueWrap = JSON.parseObject(jsonObject.getString("body"), ChargevalueWrap.class);
                        if (chargevalueWrap != null && chargevalueWrap.getChargevalue() != null) {
                            String tn = chargevalueWrap.getChargevalue().getTn();
                            if (!TextUtils.isEmpty(tn)) {
                                String serverMode = "00";
                                UPPayAssistEx.startPay(getActivity(), null, null, tn, serverMode);
                                complitePay();
                            }
                        } else {
                            AppContext.showToastCenter("支付出现故障");
                            complitePay();
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };
        NetRequestApi.getChargeValueThirdPayInfo(orderid, handler);
    }

    /*微信支付*/
    private void getWeiXinOrder(Chargevalue mChargevalue, final int ordertype, final int orderid) {
        // Like the UnionPay lookup, but the returned tn is taken as the prepay id and passed to
        // getWeixinPayAppReqData.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        ChargevalueWrap chargevalueWrap = JSON.parseObject(jsonObject.getString("body"), ChargevalueWrap.class);
                        if (chargevalueWrap != null && chargevalueWrap.getChargevalue() != null) {
                            String tn = chargevalueWrap.getChargevalue().getTn();
                            if (!TextUtils.isEmpty(tn)) {
                                getWeixinPayAppReqData(tn);
                            }
                        } else {
                            AppContext.showToastCenter("支付出现故障");
                            complitePay();
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };
        NetRequestApi.getChargeValueThirdPayInfo(orderid, handler);
    }

    /*调用微信支付*/
    private void getWeixinPayAppReqData(String prepayid) {
        // Fetches the signed WeChat request for the prepay id and starts the WeChat payment with
        // its six fields; the button is restored right away and the outcome arrives later through
        // handleMessage.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        JSONObject weixinReq = new JSONObject(jsonObject.getString("body"));
                        String prepayId = weixinReq.getString("prepayid");//统一支付的返回码
                        String partnerId = weixinReq.getString("partnerid");//商家向财付通申请的商家id
                        String nonceStr = weixinReq.getString("noncestr");//随机串 防重发
                        String timeStamp = weixinReq.getString("timestamp");//时间戳 防重发
                        String packageValue = weixinReq.getString("package");//商家根据财付通文档填写的数据和签名
                        String sign = weixinReq.getString("sign");//商家根据微信开放平台文档对数据做的签名
                        mWeixinManager.weiChatPayMoney(prepayId, partnerId, nonceStr, timeStamp,packageValue,sign);
                        complitePay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };

        NetRequestApi.postWeixinPayAppReqData(prepayid, handler);
    }

    //图文，电话未支付，点击继续去支付
    private void payTextAndPhoneOrder(Consultordey order) {
        // Both text and phone orders are charged with ordertype TYPE_TEXT; every helper but
        // balance forwards the order's payid.
        switch (PAY_WAY) {
            case PAY_YUE:
                payTextAndPhoneOrderByYue(order);
                break;
            case PAY_ZHIFUBAO:
                payTextAndPhoneOrderByZhifubao(order);
                break;
            case PAY_WEIXIN:
                payTextAndPhoneOrderByWeixin(order);
                break;
            case PAY_YINLIAN:
                payTextAndPhoneOrderByYinLian(order);
                break;
        }
    }

    private void payTextAndPhoneOrderByYue(Consultordey order) {
        setChargevalueData(0, 2, Double.parseDouble(order.getConsultprice()), TYPE_TEXT, order.getId(), 0);
    }

    private void payTextAndPhoneOrderByZhifubao(Consultordey order) {
        setChargevalueData(2, 1, Double.parseDouble(order.getConsultprice()), TYPE_TEXT, order.getId(), order.getPayid());
    }

    private void payTextAndPhoneOrderByWeixin(Consultordey order) {
        setChargevalueData(3, 1, Double.parseDouble(order.getConsultprice()), TYPE_TEXT, order.getId(), order.getPayid());
    }

    private void payTextAndPhoneOrderByYinLian(Consultordey order) {
        setChargevalueData(1, 1, Double.parseDouble(order.getConsultprice()), TYPE_TEXT, order.getId(), order.getPayid());
    }

    //生成统一订单数据
    private void setChargevalueData(int inplatform, int chargetype, Double money, final int ordertype, int orderid, Integer payid) {
        // Kept for paySuccess, which passes it on to afterPaySuccess.
        orderId = orderid;
        // Two random numbers from 0 to 999 go into the signed record as seq1 and seq2.
        int seq1 = (int) (Math.random() * 1000);
        int seq2 = (int) (Math.random() * 1000);
        try {
            // Formatting and reparsing at second precision drops the milliseconds: 12:00:05.789
            // becomes a timestamp for 12:00:05.000. If parsing fails, timestamp keeps its previous
            // value.
            SimpleDateFormat msimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String dateString = msimpleDateFormat.format(date);
            timestamp = msimpleDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String uname = AppContext.getInstance().getUser_2().getName();

        mChargevalue.setMid(AppContext.getInstance().getUser_2().getId());
        mChargevalue.setMname(uname);
        mChargevalue.setAmount(money);
        mChargevalue.setClientversion(getVersion());
        mChargevalue.setTimestamp(timestamp);
        mChargevalue.setChargetype(chargetype);
        mChargevalue.setSeq1("" + seq1);
        mChargevalue.setSeq2("" + seq2);
        mChargevalue.setChargeos(1);
        mChargevalue.setInplatform(inplatform);
        // The secure key is computed from the fields just set, so every field must be filled
        // before this call and left unchanged after it.
        securekey = SecureUtil.getChargeSecurekey("" + mChargevalue.getMid(), mChargevalue.getMname(), mChargevalue.getChargetype(), ""
                + mChargevalue.getAmount(), mChargevalue.getInplatform(), "" + mChargevalue.getTimestamp(), mChargevalue.getChargeos(),
                mChargevalue.getClientversion(), mChargevalue.getSeq1(), mChargevalue.getSeq2());
        mChargevalue.setSecurekey(securekey);

        // Balance pays directly. UnionPay and WeChat reuse an existing payment when payid is
        // nonzero and otherwise create a charge; Alipay creates one every time.
        if (inplatform == 0) {//余额
            postToChargeMoneyByYue(mChargevalue, ordertype, orderid);
        } else if (inplatform == 1) {//银联
            if (payid != 0) {//已有支付id
                getYinLianOrder(mChargevalue, ordertype, payid);
            } else {
                postToChargeMoneyByYinLian(mChargevalue, ordertype, orderid);
            }
        } else if (inplatform == 2) {//支付宝
            postToChargeMoneyByZhifubao(mChargevalue, ordertype, orderid);
        } else if (inplatform == 3) {//微信
            if (payid != 0) {//已有支付ID
                getWeiXinOrder(mChargevalue, ordertype, payid);
            } else {
                postToChargeMoneyByWeiXin(mChargevalue, ordertype, orderid);
            }
        }
    }

    /**
     * An OK reply with a charge body counts as paid and calls paySuccess; an OK reply without one
     * shows a system-fault toast and restores the button.
     */
    private void postToChargeMoneyByYue(Chargevalue chargevalue, final int ordertype, int orderid) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        Chargevalue chargevalue = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        if (chargevalue != null) {
                            AppContext.showToastCenter("订单支付成功");
                            paySuccess();
                        } else {
                            AppContext.showToastCenter("系统故障，请稍后重试");
                            complitePay();
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }

            }
        };

        NetRequestApi.postChargeValueBalancePay(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(),
                chargevalue.getSecurekey(), chargevalue.getClientversion(), chargevalue.getTimestamp(), chargevalue.getChargetype(),
                chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
                ordertype, orderid, handler);
    }

    /**
     * The Alipay manager comes from getInstance and its three callbacks are replaced on every
     * call, so the latest order receives the result: success and failure lead to paySuccess and
     * payFailure, waiting to confirm only restores the button.
     */
    private void postToChargeMoneyByZhifubao(final Chargevalue chargevalue, final int ordertype, final int orderid) {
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
                complitePay();
            }
        });

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        Chargevalue cv = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        // tn and orderno from the server's charge become the Alipay request;
                        // without a tn no Alipay step starts, but the button is still restored.
                        String tn = cv.getTn();//后台统一下单号
                        if (!TextUtils.isEmpty(tn)) {
                            // The amount shown to Alipay comes from the signed record, formatted
                            // by StringUtils.getDouble.
                            zhifubaoManager.AliPayMoney("示例商户-支付", "订单支付", StringUtils.getDouble(chargevalue.getAmount()), cv.getTn(), cv.getOrderno());
                        }
                        complitePay();
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }
        };

        NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(),
                chargevalue.getSecurekey(), chargevalue.getClientversion(), chargevalue.getTimestamp(), chargevalue.getChargetype(),
                chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
                ordertype, orderid, handler);
    }

    /**
     * Creates the charge and reads weixinAppPayReq from it, a JSON string with the six request
     * fields; without it no payment starts, but the button is still restored.
     */
    private void postToChargeMoneyByWeiXin(final Chargevalue chargevalue, final int ordertype, final int orderid) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        Chargevalue cv = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);

                        if (cv != null && !TextUtils.isEmpty(cv.getWeixinAppPayReq())) {
                            JSONObject weixinReq = new JSONObject(cv.getWeixinAppPayReq());
                            String prepayId = weixinReq.getString("prepayid");//统一支付的返回码
                            String partnerId = weixinReq.getString("partnerid");//商家向财付通申请的商家id
                            String nonceStr = weixinReq.getString("noncestr");//随机串 防重发
                            String timeStamp = weixinReq.getString("timestamp");//时间戳 防重发
                            String packageValue = weixinReq.getString("package");//商家根据财付通文档填写的数据和签名
                            String sign = weixinReq.getString("sign");//商家根据微信开放平台文档对数据做的签名
                            mWeixinManager.weiChatPayMoney(prepayId, partnerId, nonceStr, timeStamp,packageValue,sign);
                        }
                        complitePay();
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }

            }
        };

        NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(),
                chargevalue.getSecurekey(), chargevalue.getClientversion(), chargevalue.getTimestamp(), chargevalue.getChargetype(),
                chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
                ordertype, orderid, handler);
    }

    /**
     * Creates the charge and starts the UnionPay pay activity with the returned tn; the outcome
     * comes back through onActivityResult as pay_result.
     */
    private void postToChargeMoneyByYinLian(final Chargevalue chargevalue, int ordertype, int orderid) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    AppContext.showToastCenter(new JSONObject(content).getString("message"));
                    complitePay();
                } catch (Exception e) {
                    e.printStackTrace();
                    complitePay();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = "OK".equalsIgnoreCase(jsonObject.getString("code"));
                    if (isSuccess) {
                        Chargevalue chargevalue = JSON.parseObject(jsonObject.getString("body"), Chargevalue.class);
                        String tn = chargevalue.getTn();//后台统一下单号
                        if (!TextUtils.isEmpty(tn)) {
                            String serverMode = "00";
                            UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, tn, serverMode);
                            complitePay();
                        }
                    } else {
                        onFailure(new Throwable(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(),
                chargevalue.getSecurekey(), chargevalue.getClientversion(), chargevalue.getTimestamp(), chargevalue.getChargetype(),
                chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
                ordertype, orderid, handler);
    }

    /*支付成功*/
    private void afterPaySuccess(int id) {
        // Text orders open the chat with the doctor, whose chat name is doctor_ plus the id (e.g.
        // doctor_42), after adding the opening message; private-doctor orders do the same with
        // from set to privateDoctor. Every other type, TYPE_FREE included, opens the order list
        // with inquirytype set to type. Each branch clears all screens but MainActivity and then
        // finishes the host activity.
        if (type == TYPE_TEXT) {
            Bundle bundle = new Bundle();
            bundle.putInt("did", id);
            bundle.putString("doc_uid", mUser.getId() + "");
            bundle.putString("doc_name", "doctor_" + mUser.getId());
            bundle.putString("doc_nick_name", mUser.getName());
            bundle.putString("doc_head", mUser.getHead());

            finishOtherActivity();

            sendFirstMsg("doctor_" + mUser.getId());

            UIHelper.showChatActivity(getActivity(), bundle);

            getActivity().finish();
        } else if (type == TYPE_PRI) {
            Bundle bundle = new Bundle();
            bundle.putInt("did", id);
            bundle.putString("from", "privateDoctor");
            bundle.putString("doc_uid", mUser.getId() + "");
            bundle.putString("doc_name", "doctor_" + mUser.getId());
            bundle.putString("doc_nick_name", mUser.getName());
            bundle.putString("doc_head", mUser.getHead());

            sendFirstMsg("doctor_" + mUser.getId());

            finishOtherActivity();

            UIHelper.showChatActivity(getActivity(), bundle);

            getActivity().finish();
        } else {
            finishOtherActivity();

            Bundle bundle = new Bundle();
            bundle.putInt("ordertype", 1);
            bundle.putInt("inquirytype", type);
            UIHelper.showMyOrderActivity(getActivity(), bundle);

            getActivity().finish();
        }
    }

    /**
     * Builds a text message with attribute key=start, addressed to docName, and adds it to the
     * conversation held for that name.
     */
    private void sendFirstMsg(String docName) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setAttribute("key", "start");
        TextMessageBody txtBody = new TextMessageBody("我已经预约了您的医疗服务，请您及时回复。");
        message.addBody(txtBody);
        message.setReceipt(docName);
        EMConversation conversation = EMChatManager.getInstance().getConversation(docName);
        conversation.addMessage(message);
    }

    /**
     * Finishes every activity on the app stack except MainActivity. Stepping i back after each
     * finish re-reads the same index, which keeps the scan in step as finishActivity shortens the
     * stack.
     */
    private void finishOtherActivity() {
        Stack<Activity> activityStack = AppManager.getAppManager().getActivityStack();
        if (activityStack.size() != 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (!(activityStack.get(i).getClass().getName().equals(MainActivity.class.getName()))) {
                    AppManager.getAppManager().finishActivity(activityStack.get(i));
                    i--;
                }
            }
        }
    }

    /**
     * versionName of this package, or an empty string if it cannot be read; it goes into the
     * signed charge record.
     */
    private String getVersion() {
        String version = "";
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /*
    弹窗提示支付返回结果
     */
    private void showResultDialog(String msg) {
        // Single-button notice, used by payFailure.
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
     * waitForPay and complitePay form a pair: the wait dialog and the disabled pay button stay
     * until complitePay runs, which blocks a second submit while a request is in flight.
     */
    public void waitForPay() {
        showWaitDialog();
        mPayOrder.setClickable(false);
    }

    public void complitePay() {
        hideWaitDialog();
        mPayOrder.setClickable(true);
    }

    /**
     * Navigates away first, then closes the wait dialog.
     */
    private void paySuccess() {
        afterPaySuccess(orderId);
        complitePay();
    }

    private void payFailure() {
        showResultDialog(" 支付失败！ ");
        complitePay();
    }

    /**
     * Cancel only restores the button and shows no dialog.
     */
    private void payCancel() {
        complitePay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so handleMessage receives WeChat pay results; onDestroy removes it again.
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    /**
     * WeChat outcomes arrive as strings; cancel is treated like failure and shows the failure
     * dialog.
     */
    @Override
    public void handleMessage(String type) {
        switch (type){
            case "weixin_pay_success":
                paySuccess();
                break;
            case "weixin_pay_failure":
                payFailure();
                break;
            case "weixin_pay_cancel":
                payFailure();
                break;
        }
    }
}
