/*
 * Shows one doctor's clinic page: profile, hospital, recommendation percentage, disease tags,
 * service prices and counts of patient reviews and messages. It routes taps to ordering,
 * messaging, review and big-image screens. initData reads the doctor id from the arguments and
 * fires three independent requests. The doctor-info handler parses the reply into mUsersWrap,
 * caches it under Key and only then calls initDocInfo, which attaches listeners, fills the views
 * and requests the recommendation score. Registration with ImDataCenter spans onCreate to
 * onDestroy, so handleMessage can re-fetch the message count. Users in visitor state get a login
 * prompt instead of most actions.
 */
package com.norlavio.users.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.bean.DoctorHighOpinion;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.interf.HintInterface;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.HeadImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorClinicFragment extends BaseFragment implements HintInterface,ActivityListen {


    /**
     * The annotated view fields below are filled by the generated view injector. They stay null
     * until injection runs.
     */
    @InjectView(R.id.doctor_head)
    HeadImageView mDoctorHead;
    @InjectView(R.id.tv_docName)
    TextView mTvDocName;
    @InjectView(R.id.tv_position)
    TextView mTvPosition;
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital;
    @InjectView(R.id.high_opinion)
    TextView mHighOpinion;
    @InjectView(R.id.tv_add_msg)
    TextView mTvAddMsg;
    @InjectView(R.id.fl_doc_tag)
    FlowLayout mFlDocTag;
    @InjectView(R.id.iv_pricetext)
    ImageView mIvPricetext;
    @InjectView(R.id.tv_pricetext)
    TextView mTvPricetext;
    @InjectView(R.id.ll_pricetext)
    LinearLayout mLlPricetext;
    @InjectView(R.id.iv_pricephone)
    ImageView mIvPricephone;
    @InjectView(R.id.tv_pricephone)
    TextView mTvPricephone;
    @InjectView(R.id.ll_pricephone)
    LinearLayout mLlPricephone;
    @InjectView(R.id.iv_priceadd)
    ImageView mIvPriceadd;
    @InjectView(R.id.tv_priceadd)
    TextView mTvPriceadd;
    @InjectView(R.id.ll_priceadd)
    LinearLayout mLlPriceadd;
    @InjectView(R.id.iv_pricepridoc)
    ImageView mIvPricepridoc;
    @InjectView(R.id.tv_pricepridoc)
    TextView mTvPricepridoc;
    @InjectView(R.id.ll_pricepridoc)
    LinearLayout mLlPricepridoc;
    @InjectView(R.id.tv_doc_details)
    TextView mTvDocDetails;
    @InjectView(R.id.tv_patient_appraise)
    TextView mTvPatientAppraise;
    @InjectView(R.id.tv_patient_msg)
    TextView mTvPatientMsg;
    @InjectView(R.id.iv_text_free)
    ImageView mIvTextFree;
    @InjectView(R.id.iv_phone_free)
    ImageView mIvPhoneFree;
    @InjectView(R.id.iv_add_free)
    ImageView mIvAddFree;
    @InjectView(R.id.iv_pri_free)
    ImageView mIvPriFree;

    /**
     * Set only by mDocInfoHandler after a successful parse. initDocInfo dereferences it, so
     * initDocInfo must not run before that reply arrives.
     */
    private UsersWrap mUsersWrap;
    /**
     * Cache key built from the doctor id in initData. With id 42 it is "SEARCH_DOCTOR_BY_ID_42".
     */
    private String Key;
    /**
     * These type codes select the row in setServiceEnable and setFreeBackground, and submitOrder
     * passes them on as the "type" argument.
     */
    private final int TYPE_TEXT = 1;    //图文服务
    private final int TYPE_PHONE = 2;   //电话服务
    private final int TYPE_ADD = 3;     //升级为VIP
    private final int TYPE_PRI = 4;     //私人保姆

    /**
     * Read from the "id" argument. It is used for both count requests and as "uid" for the message
     * and review screens.
     */
    private int mDocId;
    /**
     * Assigned in initDocInfo. The head-image click reads it, which works because listeners are
     * attached in that same method.
     */
    private Users mUser;
    private Bundle args;
    /**
     * Indexed directly by the hospital level in initDocTags. Index 0 is an empty label and valid
     * levels run 0 to 10; level 8 gives "三级甲等", and a level above 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] levels = new String[]{"", "一级甲等", "一级乙等","一级丙等","二级甲等", "二级乙等","二级丙等","三级特等", "三级甲等", "三级乙等", "三级丙等"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here lets ImDataCenter deliver handleMessage callbacks. onDestroy removes
        // it.
        super.onCreate(savedInstanceState);
        //注册ImDataCenter
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_clinic;
    }

    @Override
    public void initData() {
        super.initData();
        // The arguments Bundle is required; a null Bundle throws here. A missing "id" key yields 0
        // from getInt.
        args = getArguments();
        mDocId = args.getInt("id");
        Key = "SEARCH_DOCTOR_BY_ID_" + mDocId;

        //获取医生信息
        getDocInfo(mDocId);
        //设置评价
        setCommentCount(mDocId);
        //设置留言
        setMsgCount(mDocId);
    }

    /**
     * 获取患者评价的总数
     */
    private void setCommentCount(int mDocId) {
        // The extra arguments 1, 1, 20 are sent unchanged. The handler reads only the count in the
        // reply body.
        NetRequestApi.getPatientEvaluateCount(mDocId, 1, 1, 20, mEvaluateCountHandler);
    }

    /**
     * 获取患者留言总数
     */
    private void setMsgCount(int mDocId) {
        NetRequestApi.getMsgCount(mDocId, mMsgCountHandler);
    }


    /**
     * 获取网络接口数据
     */
    private void getDocInfo(int id) {
        NetRequestApi.searchDoctorById(id, mDocInfoHandler);
    }

    /**
     * 界面数据初始化
     */
    private void initDocInfo() {
        //初始化监听器
        initDocListener();

        // Every view filled below relies on the doctor-info reply already being parsed into
        // mUsersWrap.
        mUser = mUsersWrap.getUsers();
        mUsersWrap.getHospitalInfo();

        mTvDocName.setText(StringUtils.getText(mUser.getName()));
        mDoctorHead.setImageUrl(mUser.getHead());
        mTvPosition.setText(StringUtils.getText(mUser.getPosition(),"暂无职称描述"));

        //判断用户是否来自指定医院和是否有自定义医院
        if (mUsersWrap.getUsers().getHospital() == null || mUsersWrap.getUsers().getHospital() == 0 || mUsersWrap.getHospitalInfo() == null) {
            if (!TextUtils.isEmpty(mUsersWrap.getUsers().getHospital2())) {
                mTvHospital.setText(mUsersWrap.getUsers().getHospital2());
            } else {
                mTvHospital.setText("暂无所属医院描述");
            }

        } else {
            mTvHospital.setText(StringUtils.getText(mUsersWrap.getHospitalInfo().getName(), "暂无所属医院描述"));
        }

        // Fires a separate request. The percentage fills in whenever that reply comes back.
        setHighOpinion(mUser.getId(), mHighOpinion);


        //设置疾病标签
        if (mUsersWrap.getDiseaseCures() != null) {
            initDocTags(mUsersWrap);
        }
        //设置医生介绍
        mTvDocDetails.setText(StringUtils.getText(mUser.getDescription(),"暂无描述"));
        //设置医生服务类型
        initDocService();

    }

    /**
     * 获取推荐指数
     * @param id
     * @param highOpinion
     */
    private void setHighOpinion(Integer id, TextView highOpinion) {
        // The doctor id is sent as a string. The reply updates only when its code is "OK". An
        // empty or null list shows "- -%"; otherwise the first entry's commscore is formatted and
        // suffixed with "%". Any parsing error is printed and the text is left unchanged.
        NetRequestApi.postDocHighEvaluate(id + "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    String code = new JSONObject(content).getString("code");
                    if ("OK".equals(code)) {
                        String body = new JSONObject(content).getString("body");
                        List<DoctorHighOpinion> doctorHighOpinions = JSON.parseArray(body, DoctorHighOpinion.class);
                        if (doctorHighOpinions == null || doctorHighOpinions.size() <= 0) {
                            highOpinion.setText("- -%");
                        } else {
                            DoctorHighOpinion doctorHighOpinion = doctorHighOpinions.get(0);
                            highOpinion.setText(StringUtils.getDouble(doctorHighOpinion.getCommscore()) + "%");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化各种监听器
     */
    private void initDocListener() {
        // The fragment itself handles every tap through onClick. These views stay inert until the
        // doctor info has loaded.
        mDoctorHead.setOnClickListener(this);
        mTvAddMsg.setOnClickListener(this);
        mLlPricetext.setOnClickListener(this);
        mLlPricephone.setOnClickListener(this);
        mLlPriceadd.setOnClickListener(this);
        mLlPricepridoc.setOnClickListener(this);
        mTvPatientAppraise.setOnClickListener(this);
        mTvPatientMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The local named login actually holds AppConfig.isVisitor(), so true means visitor state.
        // Every guarded branch below then offers a login dialog instead of acting.
        boolean login = AppConfig.isVisitor();
        super.onClick(v);
        switch (v.getId()) {
            // The four price rows share one pattern: a visitor gets the login dialog, anyone else
            // goes to submitOrder with that row's type code.
            case R.id.ll_pricetext:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    submitOrder(TYPE_TEXT);
                }
                break;
            case R.id.ll_pricephone:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    submitOrder(TYPE_PHONE);
                }
                break;
            case R.id.ll_priceadd:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    submitOrder(TYPE_ADD);
                }
                break;
            case R.id.ll_pricepridoc:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    submitOrder(TYPE_PRI);
                }
                break;
            // Opening the large head image needs no login. An empty head path does nothing.
            case R.id.doctor_head:
                showBigImg(getActivity(), mUser.getHead());
                break;
            // Both this button and the message-count row open the same patient-message screen with
            // uid set to the doctor id.
            case R.id.tv_add_msg:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", mDocId);
                    UIHelper.showPatientMsgActivity(getActivity(), bundle);
                }
                break;

            // The review list is open to visitors too; it has no login check.
            case R.id.tv_patient_appraise:
                //患者评价
                Bundle bundle = new Bundle();
                bundle.putInt("uid", mDocId);
                UIHelper.showPatientEvaluateActivity(getActivity(), bundle);
                break;
            case R.id.tv_patient_msg:
                if (login) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("取消")
                            .setMessage("您目前是游客状态,请登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("uid", mDocId);
                    UIHelper.showPatientMsgActivity(getActivity(), bundle1);
                }
                break;
        }

    }

    /**
     * 显示大图
     *
     * @param activity
     * @param pic
     */
    private void showBigImg(Activity activity, String pic) {
        // A null or empty picture name does nothing. Otherwise the name is appended to a fixed
        // image base URL, and any exception from starting the viewer is printed and swallowed.
        if (!TextUtils.isEmpty(pic)) {
            try {
                final String path = "http://img.app-host.example:8083/images/" + pic;
                Intent intent = new Intent(activity, ShowBigImageActivity.class);
                intent.putExtra("path", path);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化医生可以提供的服务类型
     */
    private void initDocService() {
        // Each of the first four flags is true only when the setting is non-null and equals 1, so
        // null or 0 means the service is not offered.
        boolean mHasTextService = mUser.getSwitchptext() != null && mUser.getSwitchptext() == 1 ? true : false;   //是否提供图文服务
        boolean mHasPhoneService = mUser.getSwitchphone() != null && mUser.getSwitchphone() == 1 ? true : false;      //是否提供电话服务
        boolean mHasPlusService = mUser.getSetting_doctorplus() != null && mUser.getSetting_doctorplus() == 1 ? true : false;     //是否提供V+服务
        boolean mHasPriService = mUser.getSetting_doctorprivate() != null && mUser.getSetting_doctorprivate() == 1 ? true : false;     //是否提供私人保姆服务
        // The free-text flag uses the opposite default: a null setting counts as free, and only an
        // explicit value other than 1 turns it off.
        boolean mHasFreeTextService = mUser.getSetting_freeordertext() == null || mUser.getSetting_freeordertext() == 1 ? true : false;     //是否提供免费图文咨询,未设置时视为提供

        setServiceEnable(mHasTextService, TYPE_TEXT);   //图文
        setServiceEnable(mHasPhoneService, TYPE_PHONE); //电话
        setServiceEnable(mHasPlusService, TYPE_ADD);      //加VIP
        setServiceEnable(mHasPriService, TYPE_PRI);      //私人保姆

        // Only the text service's free badge is set here; the other three badges stay as the
        // layout defines them.
        if (mHasFreeTextService) {
            setFreeBackground(TYPE_TEXT);
        }

    }

    /**
     * 设置医生标签
     *
     * @param usersWrap
     */
    private void initDocTags(UsersWrap usersWrap) {
        List<DiseaseCure> diseaseCures = usersWrap.getDiseaseCures();
        // Clearing first keeps repeated calls from stacking duplicate tags.
        mFlDocTag.removeAllViews();

        //等级
        if (usersWrap.getHospitalInfo() != null && usersWrap.getHospitalInfo().getLevel() != null) {
            TextView itemlv = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            itemlv.setSelected(true);
            itemlv.setText(levels[usersWrap.getHospitalInfo().getLevel()]);
            mFlDocTag.addView(itemlv);
        }

        for (int i = 0; i < diseaseCures.size(); i++) {
            TextView item = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            DiseaseCure diseaseCure = diseaseCures.get(i);
            // Null entries or entries with a null name add no tag, though a view is still inflated
            // for them.
            if (diseaseCure != null && diseaseCure.getName() != null) {
                item.setText(diseaseCure.getName());
                mFlDocTag.addView(item);
            }
        }

        //如果存在其它文本,实现标签
        if (!TextUtils.isEmpty(usersWrap.getUsers().getExdiseasecure())) {
            TextView item = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            item.setText(usersWrap.getUsers().getExdiseasecure());
            mFlDocTag.addView(item);
        }

    }

    /**
     * 设置服务是否开通
     *
     * @param enable
     * @param type
     */
    public void setServiceEnable(boolean enable, int type) {
        // For each type, the icon's enabled state and the price text's selected state follow the
        // flag. When enabled, the price is shown with no decimals and "0" as the fallback, e.g. "￥
        // 30". When disabled, a not-open label is shown and the row is made unclickable. The
        // enabled branch never sets the row clickable again and relies on the earlier
        // setOnClickListener.
        switch (type) {
            case TYPE_TEXT: //图文服务
                mIvPricetext.setEnabled(enable);
                mTvPricetext.setSelected(enable);
                if (enable) {
                    mTvPricetext.setText("￥ " + StringUtils.getDoubleNoDecimal(mUser.getPricetext(),"0"));
                } else {
                    mTvPricetext.setText("暂未开通");
                    mLlPricetext.setClickable(false);
                }
                break;
            case TYPE_PHONE://电话服务
                mIvPricephone.setEnabled(enable);
                mTvPricephone.setSelected(enable);
                if (enable) {
                    mTvPricephone.setText("￥ " + StringUtils.getDoubleNoDecimal(mUser.getPricephone(),"0"));
                } else {
                    mTvPricephone.setText("暂未开通");
                    mLlPricephone.setClickable(false);
                }
                break;
            case TYPE_ADD://开通VIPplus服务
                mIvPriceadd.setEnabled(enable);
                mTvPriceadd.setSelected(enable);
                if (enable) {
                    mTvPriceadd.setText("￥ " + StringUtils.getDoubleNoDecimal(mUser.getPricedoctorplus(),"0"));
                } else {
                    mTvPriceadd.setText("暂未开通");
                    mLlPriceadd.setClickable(false);
                }
                break;
            case  TYPE_PRI://开通私人保姆
                mIvPricepridoc.setEnabled(enable);
                mTvPricepridoc.setSelected(enable);
                if (enable) {
                    mTvPricepridoc.setText("￥ " + StringUtils.getDoubleNoDecimal(mUser.getPricedoctorprivate(), "0"));
                } else {
                    mTvPricepridoc.setText("暂未开通");
                    mLlPricepridoc.setClickable(false);
                }
                break;
        }
    }

    /**
     * 是否需要设置背景
     *
     * @param type
     */
    private void setFreeBackground(int type) {
        // Only makes the matching badge visible and never hides one, so a badge shown once stays
        // visible.
        switch (type) {
            case TYPE_TEXT: //图文服务
                mIvTextFree.setVisibility(View.VISIBLE);
                break;
            case TYPE_PHONE: //电话服务
                mIvPhoneFree.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD: //VIP服务
                mIvAddFree.setVisibility(View.VISIBLE);
                break;
            case TYPE_PRI: //私人保姆
                mIvPriFree.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交订单信息
     */
    public void submitOrder(int type) {

        getArguments();
        // Changes the fragment's own arguments Bundle in place: it adds the type and drops "title"
        // and "hint", and those changes persist for later clicks. That same Bundle, still carrying
        // "id", is handed to the pay-service screen.
        Bundle bundle = getArguments();
        bundle.putInt("type", type);
        bundle.remove("title");
        bundle.remove("hint");
        UIHelper.showPayServiceActivity(getActivity(), bundle);
    }


    /**
     * 获取医生信息处理
     */
    private AsyncHttpResponseHandler mDocInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {// 再对接口返回的数据进行处理
                new JSONObject(content);
                String code = new JSONObject(content).getString("code");
                if ("OK".equals(code)) {
                    String body = new JSONObject(content).getString("body");
                    mUsersWrap = JSON.parseObject(body, UsersWrap.class);
                    if (mUsersWrap != null) {
                        // The parsed data is cached under Key before the page is built, so the
                        // save happens even if building the page then throws.
                        AppContext.getInstance().saveObject(mUsersWrap, Key);// 保存数据
                        initDocInfo();
                    } else {
                        onFailure(new Throwable(), "");
                    }
                } else {
                    onFailure(new Throwable(), "");
                }
            } catch (final Exception e) {// 出现错误信息
                e.printStackTrace();
                onFailure(new Throwable(), "");
            }
        }

        ;

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            AppContext.showToast("获取医生诊所信息失败，请稍后重试");

        }

        ;
    };


    /**
     * Reads the reply body as a long count. The null check skips the update when the view field is
     * empty, as it is before injection or after reset. JSON errors are printed and the old text
     * stays.
     */
    public AsyncHttpResponseHandler mMsgCountHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                String code = new JSONObject(content).getString("code");
                if ("OK".equals(code)) {
                    long count = new JSONObject(content).getLong("body");
                    if (mTvPatientMsg != null) {
                        mTvPatientMsg.setText("患者留言 (" + count + ")");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same flow as the message count, but it writes to the review label. Its failure path only
     * calls the base handler.
     */
    public AsyncHttpResponseHandler mEvaluateCountHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                String code = new JSONObject(content).getString("code");
                if ("OK".equals(code)) {
                    long count = new JSONObject(content).getLong("body");
                    if (mTvPatientAppraise != null )
                    mTvPatientAppraise.setText("患者评价 (" + count + ")");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

        }
    };

    /**
     * 支付服务点击说明
     */
    @Override
    public void HintDetails() {
        // Called through HintInterface to open the doctor hint screen.
        UIHelper.showDoctorHintActivty(getActivity());
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreate so ImDataCenter stops calling back into this
        // fragment.
        super.onDestroy();

        //注销监听
        ImDataCenter.getInstance().unbindListener(this);
    }


    @Override
    public void handleMessage(String action) {
        // Only the unread-message refresh action re-requests the message count, and all other
        // actions are ignored. A null action would throw here.
        if (action.equals("refresh_doctor_unread_msg")) {
            //重新设置留言
            setMsgCount(mDocId);
        }
    }
}
