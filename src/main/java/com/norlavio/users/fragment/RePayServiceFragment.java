/*
 * Shows a pending doctor-service order and pays it through balance, Alipay, WeChat or UnionPay.
 * initData reads the order from the fragment arguments and requests the doctor's profile; when
 * that arrives, initPayView fills in the price and fetches the balance, which picks the default
 * payment method. Confirming in the dialog starts the path doPayOrder, then the per-type and
 * per-method helpers, then setChargevalueData, which builds and signs one shared Chargevalue and
 * sends it to the matching server call. Results come back from HTTP callbacks, the Alipay
 * callbacks, onActivityResult for UnionPay, and handleMessage for WeChat. Each of these ends in
 * paySuccess, payFailure, payCancel or complitePay, which restore the pay button.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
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
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.bean.Chargevalue;
import com.norlavio.users.bean.ChargevalueWrap;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.Doctorplus;
import com.norlavio.users.bean.Doctorprivate;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.util.weixin.WeixinManager;
import com.norlavio.users.util.zhifubao.ZhifubaoManager;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.winona.util.SecureUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as an ActivityListen with ImDataCenter for its whole lifetime, so that WeChat
 * payment outcomes reach handleMessage as strings.
 */
public class RePayServiceFragment extends BaseFragment implements ActivityListen {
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
	@InjectView(R.id.line_zhifubao)
	View lineZhifubao;
	@InjectView(R.id.line_weixin)
	View lineWeixin;

	/**
	 * Only the order field that matches type is filled in by initData; the other two stay null.
	 */
	private Consultordey mConsultordey;// 图文或电话类型的订单对象
	private Doctorplus mDoctorplus;// 线下门诊类型的订单对象
	private Doctorprivate mDoctorprivate;// 私人医生类型的订单对象
	private int mDocId;// 医生ID
	/**
	 * Selects the order field, the price source, the visible rows and the screen shown after
	 * payment. Any value other than 1–4 leaves every order field null.
	 */
	private int type; // 1.图文 2.电话 3.线下门诊 4.私人医生
	private AlertDialog myDialog;// 提示框
	/**
	 * id and chid are used together: the medical record is requested only when both are non-zero.
	 */
	private int id; // 病历子表ID
	private int chid; // 病历ID
	/**
	 * Overwritten by setChargevalueData for every attempt. paySuccess later passes it to
	 * afterPaySuccess as the order to open.
	 */
	private int orderId; // 点击支付的订单ID
	/**
	 * Set only from a successful balance response; it stays null until then.
	 */
	private Double mBalance;// 用户余额
	/**
	 * Charge time in epoch milliseconds, truncated to whole seconds by setChargevalueData.
	 */
	private Long timestamp; // 日期
	private String securekey;// 支付密钥
	private WeixinManager mWeixinManager;
	private IAPApi mIAPApi;
	private String Key;
	private Casehistoryrecord mCaseHistoryRecord;// 病历记录对象

	private final int TYPE_TEXT = 1; // 图文咨询类型
	private final int TYPE_PHONE = 2; // 电话咨询类型
	private final int TYPE_ADD = 3; // 加号类型
	private final int TYPE_PRI = 4; // 私人医生类型

	private final int PAY_YUE = 1; // 余额支付类型
	private final int PAY_ZHIFUBAO = 2; // 支付宝支付类型
	private final int PAY_WEIXIN = 3; // 微信支付类型
	private final int PAY_YINLIAN = 4; // 银联支付类型
	/**
	 * Holds the current method, 1–4 as the PAY_ constants above. setCheckedPayWay keeps the four
	 * selector views in step with it, and getBalance's onFinish overwrites it.
	 */
	private int PAY_WAY = PAY_YUE; // 默认支付方式
	private Users mUser;// 医生信息
	private UsersWrap mUsersWrap;// 医生信息包装类
	private Chargevalue mChargevalue = new Chargevalue();// 支付类
	private boolean isFreeList = false;
	/**
	 * True only when the fetched balance is positive and covers the order price. Until the balance
	 * arrives it is false, so the balance option cannot be picked.
	 */
	private boolean isYueOk = false;// 余额是否足够.

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_repay_service;
	}

	@Override
	public void initData() {
		super.initData();

		// Hides the Alipay row and its divider when the Alipay app is not installed, so that
		// method cannot be chosen.
		mIAPApi = APAPIFactory.createZFBApi(getActivity(), "YOUR_ALIPAY_APP_ID", false);
		boolean isSupported = mIAPApi.isZFBAppInstalled();
		if (isSupported) {
			lineZhifubao.setVisibility(View.VISIBLE);
			mLlZhifubao.setVisibility(View.VISIBLE);
		} else {
			lineZhifubao.setVisibility(View.GONE);
			mLlZhifubao.setVisibility(View.GONE);
		}
		mWeixinManager = new WeixinManager(getActivity());
		// The WeChat row gets the same treatment, based on whether WeChat is installed and
		// supports payment.
		boolean isSupportWX = mWeixinManager.isWXAppInstalledAndSupported();
		if (isSupportWX) {
			lineWeixin.setVisibility(View.VISIBLE);
			mLlWeixin.setVisibility(View.VISIBLE);
		} else {
			lineWeixin.setVisibility(View.GONE);
			mLlWeixin.setVisibility(View.GONE);
		}

		// The first format gives full timestamps for phone orders; the second gives a date only,
		// for clinic orders.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
		Bundle bundle = getArguments();

		// Each case copies the doctor id and both medical-record ids from its own order type. The
		// record ids come from differently named getters on each bean.
		type = bundle.getInt("type");
		switch (type) {
		case TYPE_ADD: // 线下门诊
			mDoctorplus = (Doctorplus) bundle.getSerializable("doctorplus");
			mDocId = mDoctorplus.getUid();
			chid = mDoctorplus.getCaseid();
			id = mDoctorplus.getCasechildid();
			// Clinic orders show the date plus a half-day label: the first label when
			// getConsumeampm() is 1, otherwise the second.
			mTvOrderTime.setText(simpleDateFormat2.format(mDoctorplus.getConsumetimel()) + (mDoctorplus.getConsumeampm() == 1 ? " 上午" : " 下午"));
			break;
		case TYPE_PHONE: // 电话
			mConsultordey = (Consultordey) bundle.getSerializable("consultordey");
			mDocId = mConsultordey.getUid();
			chid = mConsultordey.getMcid();
			id = mConsultordey.getMcchildid();
			mTvOrderTime.setText(simpleDateFormat.format(mConsultordey.getStarttime()));
			break;
		case TYPE_TEXT: // 图文
			mConsultordey = (Consultordey) bundle.getSerializable("consultordey");
			mDocId = mConsultordey.getUid();
			chid = mConsultordey.getMcid();
			id = mConsultordey.getMcchildid();
			break;
		case TYPE_PRI: // 私人医生
			mDoctorprivate = (Doctorprivate) bundle.getSerializable("doctorprivate");
			mDocId = mDoctorprivate.getUid();
			chid = mDoctorprivate.getCaseid();
			id = mDoctorprivate.getCasechildid();
			break;
		}
		// A doctor id of 0 means no profile request is made. Then initPayView and the balance
		// lookup never run, and the price fields stay empty.
		if (mDocId != 0) {
			getDocInfo(mDocId);
		}
		// Fills the medical-record section once with the record from the order. It then makes the
		// record row unclickable, so the user cannot pick a different record for this order.
		AsyncHttpResponseHandler mCaseHistoryRecordResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {
						CasehistoryrecordWrap wrap = JSON.parseObject(jobject.getString("body"), CasehistoryrecordWrap.class);
						if (wrap != null && wrap.getCasehistoryrecord() != null) {
							mCaseHistoryRecord = wrap.getCasehistoryrecord();
							mSelectCasehistoryRecord.setText("病程：  ");
							initMedicalRecordView(mCaseHistoryRecord);
							mRlSelectCasehistoryRecord.setClickable(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Both ids must be non-zero; otherwise the record section keeps its layout defaults.
		if (chid != 0 && id != 0) {
			NetRequestApi.getCaseHistoryRecordById(chid, id, mCaseHistoryRecordResponseHandler);
		}

	}

	/**
	 * 获取用户余额
	 */
	private void getBalance(int mid) {
		// Reads body, then chargevalue, then amountcount, parsing each level as its own JSON
		// string. If any level is missing, a JSONException is thrown and caught, and isYueOk keeps
		// its previous value.
		AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.optString("code").equals("OK")) {
						obj = new JSONObject(obj.getString("body"));
						obj = new JSONObject(obj.getString("chargevalue"));
						String amount = obj.getString("amountcount");
						mBalance = Double.parseDouble(amount);
						// Example: a balance of "50.00" against a price of "30" gives isYueOk
						// true; a balance of "20" or "0" gives false.
						if (mBalance != null && mBalance > 0 && mBalance >= Double.parseDouble(getOrderPrice(type))) {
							isYueOk = true;
						} else {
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
					PAY_WAY = 1;
				} else {
					PAY_WAY = 4;
				}
				setCheckedPayWay(PAY_WAY);

			}

		};
		NetRequestApi.getBalance(mid, mAsyncHttpResponseHandler);
	}

	/**
	 * Needs mUsersWrap, so it is called only from the doctor-info success path. Text and
	 * private-doctor orders have no appointment time, so that row is hidden for them.
	 */
	private void initPayView() {
		if (type == TYPE_TEXT || type == TYPE_PRI) {
			mRlAppointmentTime.setVisibility(View.GONE);
		}

		mUser = mUsersWrap.getUsers();
		mTvOrderInfo.setText(StringUtils.getText(mUser.getName()) + "-" + getOrderType(type));

		// The same price string fills both the order price and the total. The confirm dialog later
		// copies the total's text verbatim.
		String price = getOrderPrice(type);
		mTvOrderPrice.setText(price + "元");
		mTvTotalPrice.setText("合计: " + price);
		getBalance(AppContext.getInstance().getUser_2().getId());// 获取用户余额
	}

	/**
	 * 1.图文 2.电话 3.线下门诊 4.私人医生
	 * 
	 * @param type
	 * @return
	 */
	private String getOrderPrice(int type) {
		// Returns the raw price string of whichever order field matches type, and an empty string
		// for any other type.
		String tempPrice = "";
		switch (type) {
		case TYPE_ADD:
			tempPrice = mDoctorplus.getConsultprice();
			break;
		case TYPE_PHONE:
			tempPrice = mConsultordey.getConsultprice();
			break;
		case TYPE_TEXT:
			tempPrice = mConsultordey.getConsultprice();
			break;
		case TYPE_PRI:
			tempPrice = mDoctorprivate.getConsultprice();
			break;
		}
		return tempPrice;
	}

	/**
	 * 1.图文 2.电话 3.线下门诊 4.私人医生
	 * 
	 * @param type
	 * @return
	 */
	private String getOrderType(int type) {
		// Supplies the type label shown after the doctor's name in the order summary, for example
		// "name-label".
		String typeName = "";
		switch (type) {
		case TYPE_ADD:
			typeName = "线下门诊";
			break;
		case TYPE_PHONE:
			typeName = "电话咨询";
			break;
		case TYPE_TEXT:
			typeName = "图文咨询";
			break;
		case TYPE_PRI:
			typeName = "私人医生";
			break;
		}
		return typeName;
	}

	// 设置选中的支付方式, 其余支付方式取消选中
	public void setCheckedPayWay(int payWay) {
		// Marks exactly one of the four method views as selected. A value outside 1–4 deselects
		// all four, but is still stored in PAY_WAY.
		PAY_WAY = payWay;
		mTvYue.setSelected(PAY_WAY == PAY_YUE);
		mTvZhifubao.setSelected(PAY_WAY == PAY_ZHIFUBAO);
		mTvWeixin.setSelected(PAY_WAY == PAY_WEIXIN);
		mTvYinlian.setSelected(PAY_WAY == PAY_YINLIAN);
	}

	@Override
	public void initListener() {
		super.initListener();
		mPayOrder.setOnClickListener(this);
		mTvYue.setOnClickListener(paySelect);
		mTvZhifubao.setOnClickListener(paySelect);
		mTvWeixin.setOnClickListener(paySelect);
		mTvYinlian.setOnClickListener(paySelect);
		// Applies the initial PAY_WAY before the balance is known; getBalance's onFinish replaces
		// this choice later.
		setCheckedPayWay(PAY_WAY);
	}

	/**
	 * 初始化病历view
	 */
	private void initMedicalRecordView(Casehistoryrecord mCaseHistoryRecord) {
		// Replaces the more-arrow with the record text. The symptom text is filled only when
		// AppContext already holds a non-empty expert-type list.
		if (mCaseHistoryRecord != null) {
			mIvMore.setVisibility(View.GONE);
			mTvCasehistoryRecord.setVisibility(View.VISIBLE);
			this.mCaseHistoryRecord = mCaseHistoryRecord;
			List<ExpertType> expertTypes = AppContext.getInstance().getExpertTypes();
			if (expertTypes != null && expertTypes.size() > 0) {
				setProblemContent(mTvCasehistoryRecord, mCaseHistoryRecord.getMianpro1(), mCaseHistoryRecord.getMianpro2(), mCaseHistoryRecord.getMianpro3(), expertTypes);
			}
		}
	}

	/**
	 * 设置症状内容
	 */
	private void setProblemContent(TextView tvProblemContent, Integer mianpro1, Integer mianpro2, Integer mianpro3, List<ExpertType> expertTypes) {
		// Joins up to three symptom names, skipping ids that are null or 0. Example: ids 3, null,
		// 7 give "A,B," and then "A,B" after the trailing comma is trimmed.
		Integer[] mianpro = { mianpro1, mianpro2, mianpro3 };
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mianpro.length; i++) {
			Integer id = mianpro[i];
			if (id != null && id != 0) {
				stringBuilder.append(getExpertName(id, expertTypes));
			}
		}
		String source = stringBuilder.toString();
		if (source.endsWith(",")) {
			source = source.substring(0, source.length() - 1);
		}
		tvProblemContent.setText(source);
	}

	/**
	 * 获取症状名称
	 */
	private String getExpertName(int id, List<ExpertType> expertTypes) {
		// Linear search that returns the first matching name followed by a comma. An id with no
		// match adds nothing.
		String name = "";
		for (int i = 0; i < expertTypes.size(); i++) {
			ExpertType expertType = expertTypes.get(i);
			if (expertType.getId() == id) {
				name = expertType.getName() + ",";
				break;
			}
		}
		return name;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the pay button is handled here; BaseFragment.onClick runs first for every click.
		switch (v.getId()) {
		case R.id.tv_pay_order: // 点击支付按钮 弹出对话框
			myDialog = new AlertDialog.Builder(getActivity()).create();
			myDialog.show();
			// The custom layout is installed after show(), because AlertDialog sets up its own
			// content when first shown and would otherwise replace it. The transparent background
			// lets the layout draw its own frame.
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			myDialog.getWindow().setContentView(R.layout.dialog_ensure_pay_money);
			Window window = myDialog.getWindow();
			TextView tv_pay_order = (TextView) window.findViewById(R.id.tv_pay_money);
			// Shows the same "total: price" text that initPayView placed in mTvTotalPrice.
			tv_pay_order.setText(mTvTotalPrice.getText().toString());
			window.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					myDialog.dismiss();
				}
			});
			window.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// waitForPay disables the pay button before any request starts, which stops a
					// second tap from starting a parallel payment. Every result path later
					// re-enables it through complitePay.
					myDialog.dismiss();
					waitForPay();
					doPayOrder();

				}
			});
			// Cancelling the dialog by back press or an outside tap closes it and does nothing
			// else.
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			break;
		}
	}

	/**
	 * Handler 获取医生信息
	 */
	private AsyncHttpResponseHandler mDocInfoHandler = new AsyncHttpResponseHandler() {

		// On an OK response, stores the doctor wrap under the field Key, then builds the pay view.
		// A non-OK code, a null wrap or a parse error all end up in onFailure, which shows a
		// toast.
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONObject jobject = new JSONObject(content);
				// The response text is parsed again for each field read; jobject itself is not
				// used.
				if ("OK".equals(new JSONObject(content).getString("code"))) {

					mUsersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
					// 保存
					if (mUsersWrap != null) {
						// 缓存医生信息
						AppContext.getInstance().saveObject(mUsersWrap, Key);
						// 初始化界面
						initPayView();
					} else {
						// onFailure is called directly with a placeholder Throwable, so the same
						// toast appears for both server rejections and network errors.
						onFailure(new Throwable(), "");
					}
				} else {
					onFailure(new Throwable(), "");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(new Throwable(), "");
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			AppContext.showToastCenter("获取医生订单信息失败，请稍后重试");

		}

	};

	/**
	 * 根据医生ID获取信息
	 * 
	 * @param docid
	 */
	private void getDocInfo(int docid) {
		// The request is asynchronous. Everything that depends on the doctor (title, price,
		// balance) waits for mDocInfoHandler.
		NetRequestApi.searchDoctorById(docid, mDocInfoHandler);
	}

	/**
	 * 接收银联支付结果信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Receives the UnionPay plug-in result started by startPay or startPayByJAR. The
		// pay_result extra is compared ignoring case, and a value other than success, fail or
		// cancel is ignored, which leaves the wait state on.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if (null != str) {
				if (str.equalsIgnoreCase("success")) {
					paySuccess();
				} else if (str.equalsIgnoreCase("fail")) {
					payFailure();
				} else if (str.equalsIgnoreCase("cancel")) {
					payCancel();
				}
			}
		}
	}

	// 开始支付
	private void doPayOrder() {
		// Text and phone orders share one payment path, since both are Consultordey. A null order
		// for the current type means nothing is sent.
		switch (type) {
		case TYPE_ADD: // 线下门诊
			if (mDoctorplus != null) {
				payAddOrder(mDoctorplus);
			}
			break;
		case TYPE_PHONE: // 电话
			if (mConsultordey != null) {
				payTextAndPhoneOrder(mConsultordey);
			}
			break;
		case TYPE_TEXT: // 图文
			if (mConsultordey != null) {
				payTextAndPhoneOrder(mConsultordey);
			}
			break;
		case TYPE_PRI: // 私人医生
			if (mDoctorprivate != null) {
				payPriOrder(mDoctorprivate);
			}
			break;
		}
	}

	/**
	 * 图文 和 电话 支付
	 * 
	 * @param order
	 */
	private void payTextAndPhoneOrder(Consultordey order) {
		// Dispatches on the method selected when the user confirmed. A PAY_WAY outside 1–4 sends
		// nothing.
		switch (PAY_WAY) {
		case PAY_YUE: // 余额
			payTextAndPhoneOrderByYue(order);
			break;
		case PAY_ZHIFUBAO: // 支付宝
			payTextAndPhoneOrderByZhifubao(order);
			break;
		case PAY_WEIXIN: // 微信
			payTextAndPhoneOrderByWeixin(order);
			break;
		case PAY_YINLIAN: // 银联
			payTextAndPhoneOrderByYinLian(order);
			break;
		}
	}

	/**
	 * 余额支付—支付图文或电话需要的逻辑
	 */
	private void payTextAndPhoneOrderByYue(Consultordey order) {

		// Paying from balance is recorded as consumption (2) and never reuses an earlier
		// third-party payment, so payid is 0.
		setChargevalueData(0, // 支付平台:0 余额; 1 银联; 2 支付宝; 3 微信
				2, // 充值类型：1 余额购买 2用户消费
				Double.parseDouble(order.getConsultprice()), // 金额
				1, // 订单类型(1图文和电话、2私人医生、3加号)
				order.getId(), // 订单id,同充值类型有关
				0, // 若为直接付款此参数为0
				order.getPaytype()// 支付方式 1.银联支付 2.支付宝 3.微信支付
		);
	}

	/**
	 * 支付宝支付—支付图文或电话需要的逻辑
	 */
	private void payTextAndPhoneOrderByZhifubao(Consultordey order) {
		// Third-party payments use charge type 1 and pass the order's payid and paytype.
		// setChargevalueData uses them to decide whether an earlier payment can be resumed.
		setChargevalueData(2, 1, Double.parseDouble(order.getConsultprice()), 1, order.getId(), order.getPayid(), order.getPaytype());
	}

	/**
	 * 微信支付—支付图文或电话需要的逻辑
	 */
	private void payTextAndPhoneOrderByWeixin(Consultordey order) {
		setChargevalueData(3, 1, Double.parseDouble(order.getConsultprice()), 1, order.getId(), order.getPayid(), order.getPaytype());
	}

	/**
	 * 银联支付—支付图文或电话需要的逻辑
	 */
	private void payTextAndPhoneOrderByYinLian(Consultordey order) {
		// Because payid and paytype are passed, a UnionPay attempt whose earlier payment was also
		// UnionPay fetches the existing transaction number and does not create a new charge.
		setChargevalueData(1, 1, Double.parseDouble(order.getConsultprice()), 1, order.getId(), order.getPayid(), order.getPaytype());
	}

	/**
	 * 加号支付
	 * 
	 * @param mDoctorplus
	 */
	private void payAddOrder(Doctorplus mDoctorplus) {

		switch (PAY_WAY) {
		case PAY_YUE: // 余额
			payAddOrderByYue(mDoctorplus);
			break;
		case PAY_ZHIFUBAO: // 支付宝
			payAddOrderByZhifubao(mDoctorplus);
			break;
		case PAY_WEIXIN: // 微信
			payAddOrderByWeixin(mDoctorplus);
			break;
		case PAY_YINLIAN: // 银联
			payAddByYinLian(mDoctorplus);
			break;
		}
	}

	/**
	 * 加号—余额支付
	 */
	private void payAddOrderByYue(Doctorplus doctorplus) {
		// Clinic orders use order type 3. The Alipay and WeChat variants pass payid 0, so for
		// these orders they always create a new charge.
		setChargevalueData(0, 2, Double.parseDouble(doctorplus.getConsultprice()), 3, doctorplus.getId(), 0, doctorplus.getPaytype());
	}

	/**
	 * 加号—支付宝支付
	 */
	private void payAddOrderByZhifubao(Doctorplus doctorplus) {
		setChargevalueData(2, 1, Double.parseDouble(doctorplus.getConsultprice()), 3, doctorplus.getId(), 0, doctorplus.getPaytype());
	}

	/**
	 * 加号—微信支付
	 */
	private void payAddOrderByWeixin(Doctorplus doctorplus) {
		setChargevalueData(3, 1, Double.parseDouble(doctorplus.getConsultprice()), 3, doctorplus.getId(), 0, doctorplus.getPaytype());
	}

	private void payAddByYinLian(Doctorplus doctorplus) {
		// Only the UnionPay variant for clinic orders passes the stored payid, which allows an
		// earlier UnionPay transaction to be resumed.
		setChargevalueData(1, 1, Double.parseDouble(doctorplus.getConsultprice()), 3, doctorplus.getId(), doctorplus.getPayid(), doctorplus.getPaytype());
	}

	/**
	 * 私人医生—签约
	 */
	private void payPriOrder(Doctorprivate mDoctorprivate) {

		switch (PAY_WAY) {
		case PAY_YUE: // 余额
			payPriOrderByYue(mDoctorprivate);
			break;
		case PAY_ZHIFUBAO: // 支付宝
			payPriOrderByZhifubao(mDoctorprivate);
			break;
		case PAY_WEIXIN: // 微信
			payPriOrderByWeixin(mDoctorprivate);
			break;
		case PAY_YINLIAN: // 银联
			payPriOrderByYinLian(mDoctorprivate);
			break;
		}
	}

	/**
	 * 私人医生—余额支付
	 */
	private void payPriOrderByYue(Doctorprivate doctorprivate) {
		// Private-doctor orders use order type 2. As with the other order types, only the balance
		// variant forces payid to 0.
		setChargevalueData(0, 2, Double.parseDouble(doctorprivate.getConsultprice()), 2, doctorprivate.getId(), 0, doctorprivate.getPaytype());
	}

	/**
	 * 私人医生—支付宝支付
	 */
	private void payPriOrderByZhifubao(Doctorprivate doctorprivate) {
		// The Alipay variant passes payid and paytype as well, but setChargevalueData ignores them
		// for platform 2.
		setChargevalueData(2, 1, Double.parseDouble(doctorprivate.getConsultprice()), 2, doctorprivate.getId(), doctorprivate.getPayid(), doctorprivate.getPaytype());
	}

	/**
	 * 私人医生—微信支付
	 */
	private void payPriOrderByWeixin(Doctorprivate doctorprivate) {
		setChargevalueData(3, 1, Double.parseDouble(doctorprivate.getConsultprice()), 2, doctorprivate.getId(), doctorprivate.getPayid(), doctorprivate.getPaytype());
	}

	/**
	 * 私人医生—银联支付
	 */
	private void payPriOrderByYinLian(Doctorprivate doctorprivate) {
		setChargevalueData(1, 1, Double.parseDouble(doctorprivate.getConsultprice()), 2, doctorprivate.getId(), doctorprivate.getPayid(), doctorprivate.getPaytype());
	}

	/**
	 * 所有支付最终走向去 拼接数据——加密 post请求
	 * 
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void setChargevalueData(int inplatform, // 支付平台:0 余额; 1 银联; 2 支付宝;
													// 3 微信
			int chargetype, // 充值类型：1 余额购买 2用户消费
			Double amount, // 金额
			int ordertype, // 订单类型(1图文和电话、2私人医生、3加号)
			int orderid, // 订单id,同充值类型有关
			Integer payid,// 若为直接付款此参数为0
			Integer payType)// 1.银联支付 2.支付宝 3.微信支付
	{
		// Records the order id for the success handlers before any request is sent;
		// postToChargeMoneyByYinLian and postToChargeMoneyByZhifubao set it again.
		this.orderId = orderid;
		// Two independent random values in 0–999, sent as decimal strings and included in the
		// secure key.
		SecureRandom secureRandom = new SecureRandom();
		int tempSeq1 = secureRandom.nextInt(1000);// 产生随机数
		int tempSeq2 = secureRandom.nextInt(1000);// 产生随机数
		try {
			// Formatting the current time and parsing it back drops the milliseconds. For example,
			// a time ending in .789 seconds becomes .000, so the value hashed here matches the
			// second-resolution timestamp that is sent.
			SimpleDateFormat msimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			String dates = msimpleDateFormat.format(date);
			timestamp = msimpleDateFormat.parse(dates).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reads the logged-in user from AppContext; the user's id and name identify the payer in
		// the charge.
		String uname = AppContext.getInstance().getUser_2().getName();
		// 充值结构体
		mChargevalue.setMid(AppContext.getInstance().getUser_2().getId()); // 购买用户id
		mChargevalue.setMname(uname); // 购买用户 姓名
		mChargevalue.setAmount(amount); // 金额
		mChargevalue.setClientversion(getVersion()); // 版本号
		mChargevalue.setTimestamp(timestamp); // 时间戳
		mChargevalue.setChargetype(chargetype);// 充值类型：1 余额购买 2用户消费
		mChargevalue.setSeq1(tempSeq1 + ""); // 随机数1
		mChargevalue.setSeq2(tempSeq2 + ""); // 随机数2
		mChargevalue.setChargeos(1);// 0iphone 1android
		mChargevalue.setInplatform(inplatform); // 支付平台:0 余额; 1 银联; 2 支付宝; 3 微信
		// The key is computed from fields already stored on mChargevalue. Every field it reads
		// must therefore be set first, and the same values must be sent in the request.
		securekey = SecureUtil.getChargeSecurekey(mChargevalue.getMid() + "", mChargevalue.getMname(), mChargevalue.getChargetype(), mChargevalue.getAmount() + "",
				mChargevalue.getInplatform(), mChargevalue.getTimestamp() + "", mChargevalue.getChargeos(), mChargevalue.getClientversion(), mChargevalue.getSeq1(),
				mChargevalue.getSeq2());
		mChargevalue.setSecurekey(securekey);// 加密
		// Routes by platform. UnionPay and WeChat first check whether the order already carries a
		// payment record of the same kind: payid non-zero and paytype 1 or 3. If so, they fetch
		// that record instead of posting a new charge.
		if (inplatform == 0) { // 余额
			postToChargeMoneyByYue(mChargevalue, ordertype, orderid);
		} else if (inplatform == 1) { // 银联
			if ((payid != 0) && (payType != null && payType == 1)) { // 动态获取 tn
				getYinLianTn(mChargevalue, ordertype, payid);
			} else {
				postToChargeMoneyByYinLian(mChargevalue, ordertype, orderid);
			}
		} else if (inplatform == 2) { // 支付宝
			postToChargeMoneyByZhifubao(mChargevalue, ordertype, orderid);
		} else if (inplatform == 3) { // 微信
			if ((payid != 0) && (payType != null && payType == 3)) {
				getWeiXinOrder(mChargevalue, ordertype, payid);
			} else {
				postToChargeMoneyByWeiXin(mChargevalue, ordertype, orderid);
			}
		}

	}

	/**
	 * 余额支付—提交余额支付
	 * 
	 * @param chargevalue
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void postToChargeMoneyByYue(Chargevalue chargevalue, int ordertype, int orderid) {
		// A server message is shown when the error body is JSON with a message field. complitePay
		// runs in either branch so the pay button is enabled again.
		AsyncHttpResponseHandler mChargeHandler = new AsyncHttpResponseHandler() {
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
					JSONObject jobject = new JSONObject(content);

					// Success needs both an OK code and a body that parses to a Chargevalue. An OK
					// response with an empty body shows a generic error and ends the wait.
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {
						Chargevalue mChargevalue = JSON.parseObject(jobject.getString("body"), Chargevalue.class);
						if (mChargevalue != null) {
							AppContext.showToastCenter("订单支付成功");
							paySuccess();
						} else {
							AppContext.showToastCenter("系统故障，请稍后重试");
							complitePay();
						}
					} else {

						// Passing the response body lets onFailure show the server's message.
						onFailure(new Throwable(), content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Sends the signed fields separately, together with the order type and id, to the
		// balance-payment endpoint.
		NetRequestApi.postChargeValueBalancePay(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(), chargevalue.getSecurekey(),
				chargevalue.getClientversion(), chargevalue.getTimestamp(), chargevalue.getChargetype(), chargevalue.getSeq1(), chargevalue.getSeq2(),
				chargevalue.getChargeos(), chargevalue.getInplatform(), ordertype, orderid, mChargeHandler);
	}

	/**
	 * 动态获取银联 tn
	 * 
	 * @param mChargevalue
	 * @param ordertype
	 * @param orderid
	 */
	private void getYinLianTn(Chargevalue mChargevalue, int ordertype, int orderid) {
		// Asks the server for the stored third-party payment of the given id and opens the
		// UnionPay plug-in with its transaction number. If the body lacks a chargevalue, it posts
		// a new UnionPay charge instead.
		AsyncHttpResponseHandler mGetThirdInfoResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {
						ChargevalueWrap chargevalueWrap = JSON.parseObject(jobject.getString("body"), ChargevalueWrap.class);
						if (chargevalueWrap != null && chargevalueWrap.getChargevalue() != null) {
							String tn = chargevalueWrap.getChargevalue().getTn();
							if (!TextUtils.isEmpty(tn)) {
								String serverMode = "00";
								// The plug-in reports back through onActivityResult. complitePay
								// only ends the spinner here; the payment result is handled when
								// the activity returns.
								UPPayAssistEx.startPay(getActivity(), null, null, tn, serverMode);
								complitePay();// 结束等待状态
							}
						} else {
							postToChargeMoneyByYinLian(mChargevalue, ordertype, orderid);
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
		// Shares the lookup endpoint with getWeiXinOrder; the handler decides how the returned
		// number is used.
		NetRequestApi.getChargeValueThirdPayInfo(orderid, mGetThirdInfoResponseHandler);
	}

	/**
	 * 提交银联支付获取 tn
	 * 
	 * @param chargevalue
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void postToChargeMoneyByYinLian(Chargevalue chargevalue, int ordertype, int orderid) {
		// Posts a new charge and opens the bundled UnionPay activity with the returned transaction
		// number.
		this.orderId = orderid;
		AsyncHttpResponseHandler mChargeHandler = new AsyncHttpResponseHandler() {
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
					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {

						// An OK body without a transaction number starts nothing and leaves the
						// wait state on.
						Chargevalue mChargevalue = JSON.parseObject(jobject.getString("body"), Chargevalue.class);
						String tn = mChargevalue.getTn();
						if (!TextUtils.isEmpty(tn)) {
							String serverMode = "00";
							UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, tn, serverMode);
							complitePay();// 结束等待状态
						}
					} else {

						onFailure(new Throwable(), content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(), chargevalue.getSecurekey(), chargevalue.getClientversion(),
				chargevalue.getTimestamp(), chargevalue.getChargetype(), chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
				ordertype, orderid, mChargeHandler);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param chargevalue
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void postToChargeMoneyByZhifubao(Chargevalue chargevalue, int ordertype, int orderid) {
		this.orderId = orderid;
		// Uses a single ZhifubaoManager from getInstance and replaces its three callbacks on every
		// attempt, so each callback reaches this fragment's handlers.
		final ZhifubaoManager zhifubaoManager = ZhifubaoManager.getInstance(getActivity());
		zhifubaoManager.setAlipaySuccess(new ZhifubaoManager.AlipaySuccess() {

			@Override
			public void alipaySuccess() {
				// 支付成功
				paySuccess();
			}
		});
		zhifubaoManager.setAlipayFailure(new ZhifubaoManager.AlipayFailure() {

			@Override
			public void alipayFailure() {
				// 支付失败
				payFailure();
			}
		});
		zhifubaoManager.setAlipayWaitEnsure(new ZhifubaoManager.AlipayWaitEnsure() {

			@Override
			public void alipayWaitEnsure() {
				// 正在确认支付信息
				complitePay();
			}
		});
		AsyncHttpResponseHandler mChargeHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {

						Chargevalue cv = JSON.parseObject(jobject.getString("body"), Chargevalue.class);

						String tn = cv.getTn();
						if (!TextUtils.isEmpty(tn)) {
							// Starts Alipay with the amount formatted by StringUtils.getDouble,
							// the returned transaction string and the order number.
							zhifubaoManager.AliPayMoney("示例商城-支付", "订单支付", StringUtils.getDouble(chargevalue.getAmount()), cv.getTn(), cv.getOrderno());
						}
						// Ends the spinner as soon as the charge is created. Success or failure
						// later arrives through the callbacks set above.
						complitePay();// 结束等待状态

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
		NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(), chargevalue.getSecurekey(), chargevalue.getClientversion(),
				chargevalue.getTimestamp(), chargevalue.getChargetype(), chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
				ordertype, orderid, mChargeHandler);
	}

	/**
	 * Shows a simple dialog with a single button that dismisses it; payFailure uses it.
	 */
	private void showResultDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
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
	 * 获取微信orderID
	 * 
	 * @param mChargevalue
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void getWeiXinOrder(Chargevalue mChargevalue, int ordertype, int orderid) {
		// Looks up the stored WeChat payment for the order. Its transaction field is then passed
		// on as the prepay id that the server needs to build the app request.
		AsyncHttpResponseHandler mGetThirdInfoResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {
						ChargevalueWrap chargevalueWrap = JSON.parseObject(jobject.getString("body"), ChargevalueWrap.class);
						if (chargevalueWrap != null && chargevalueWrap.getChargevalue() != null) {
							String tn = chargevalueWrap.getChargevalue().getTn();
							if (!TextUtils.isEmpty(tn)) {
								// An empty value starts nothing and leaves the wait state on. An
								// error toast appears only when the body has no chargevalue at
								// all.
								getWeixinPayAppReqData(tn);
							}
						} else {
							AppContext.showToastCenter("支付出现故障");
							complitePay();// 结束等待状态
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
		NetRequestApi.getChargeValueThirdPayInfo(orderid, mGetThirdInfoResponseHandler);

	}

	/**
	 * 获取微信支付请求参数
	 * 
	 * @param prepayid
	 */
	private void getWeixinPayAppReqData(String prepayid) {
		// Fetches the signed WeChat app-pay fields for a prepay id and hands them to
		// WeixinManager. The outcome arrives later through handleMessage.
		AsyncHttpResponseHandler mGetPayAppHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {

						// All six fields are required. A missing one throws a JSONException, which
						// is caught, and the wait state stays on.
						JSONObject mreq = new JSONObject(jobject.getString("body"));
						String prepayId = mreq.getString("prepayid");
						String partnerId = mreq.getString("partnerid");
						String nonceStr = mreq.getString("noncestr");
						String timeStamp = mreq.getString("timestamp");
						String packageValue = mreq.getString("package");
						String sign = mreq.getString("sign");
						// The spinner is hidden before WeChat opens, because the result is
						// delivered asynchronously through ImDataCenter.
						complitePay();
						// 启动微信支付 mWeixinManager

						mWeixinManager.weiChatPayMoney(prepayId, partnerId, nonceStr, timeStamp, packageValue, sign);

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
		NetRequestApi.postWeixinPayAppReqData(prepayid, mGetPayAppHandler);
	}

	/**
	 * 微信支付
	 * 
	 * @param chargevalue
	 * @param ordertype
	 *            订单类型(1图文和电话、2私人医生、3加号)
	 * @param orderid
	 *            订单id
	 */
	private void postToChargeMoneyByWeiXin(Chargevalue chargevalue, int ordertype, int orderid) {

		// For a new WeChat charge, the server puts the WeChat request in the charge body as a JSON
		// string; no separate prepay lookup is needed.
		AsyncHttpResponseHandler mChargeHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject jobject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jobject.getString("code"))) {
						Chargevalue cv = JSON.parseObject(jobject.getString("body"), Chargevalue.class);
						// This path does not call complitePay on success. The wait state ends only
						// when handleMessage receives the WeChat result.
						if (cv != null && !TextUtils.isEmpty(cv.getWeixinAppPayReq())) {
							JSONObject mreq = new JSONObject(cv.getWeixinAppPayReq());
							String prepayId = mreq.getString("prepayid");
							String partnerId = mreq.getString("partnerid");
							String nonceStr = mreq.getString("noncestr");
							String timeStamp = mreq.getString("timestamp");
							String packageValue = mreq.getString("package");
							String sign = mreq.getString("sign");
							// 启动微信支付 mWeixinManager
							mWeixinManager.weiChatPayMoney(prepayId, partnerId, nonceStr, timeStamp, packageValue, sign);
						}
					} else {

						// A non-OK code is passed to onFailure with the body, so the server's
						// message is shown and the button is enabled again.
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
		NetRequestApi.postChargeValue(chargevalue.getMid(), chargevalue.getMname(), chargevalue.getAmount(), chargevalue.getSecurekey(), chargevalue.getClientversion(),
				chargevalue.getTimestamp(), chargevalue.getChargetype(), chargevalue.getSeq1(), chargevalue.getSeq2(), chargevalue.getChargeos(), chargevalue.getInplatform(),
				ordertype, orderid, mChargeHandler);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Returns the installed versionName, or an empty string if the lookup throws. The value is
		// both sent and hashed as the client version.
		PackageManager pm = getActivity().getPackageManager();
		String version = "";
		try {
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 支付成功后跳转
	 * 
	 * @param orderid
	 *            订单ID
	 */
	public void afterPaySuccess(int orderid) {
		// Text and private-doctor orders open a chat with the doctor after closing every activity
		// except MainActivity. Other types open the order list filtered by this inquiry type.
		// Every branch needs mUser, which is set only once the doctor profile has loaded.
		if (type == TYPE_TEXT) {
			Bundle bundle = new Bundle();

			bundle.putInt("did", orderid);
			// The chat user name is "doctor_" followed by the doctor's id, for example doctor_42
			// for id 42. The same value is given to sendFirstMsg.
			bundle.putString("doc_uid", mUser.getId() + "");
			bundle.putString("doc_name", "doctor_" + mUser.getId());
			bundle.putString("doc_nick_name", mUser.getName());
			bundle.putString("doc_head", mUser.getHead());
			finishOtherActivity();
			// The opening message is added to the conversation before the chat screen starts, so
			// it is already there when the chat opens.
			sendFirstMsg("doctor_" + mUser.getId());
			UIHelper.showChatActivity(getActivity(), bundle);
			getActivity().finish();
		} else if (type == TYPE_PRI) {
			Bundle bundle = new Bundle();
			bundle.putInt("did", orderid);
			bundle.putString("from", "privateDoctor");
			bundle.putString("doc_uid", mUser.getId() + "");
			bundle.putString("doc_name", "doctor_" + mUser.getId());
			bundle.putString("doc_nick_name", mUser.getName());
			bundle.putString("doc_head", mUser.getHead());
			finishOtherActivity();
			sendFirstMsg("doctor_" + mUser.getId());
			UIHelper.showChatActivity(getActivity(), bundle);
			getActivity().finish();
		} else {

			finishOtherActivity();

			Bundle bundle = new Bundle();
			// Fixed order-list category 1, with inquirytype set to the order type (2 or 3 on this
			// branch).
			bundle.putInt("ordertype", 1);
			bundle.putInt("inquirytype", type);
			UIHelper.showMyOrderActivity(getActivity(), bundle);
			getActivity().finish();
		}

	}

	/**
	 * 向医生发送第一条消息.
	 */
	private void sendFirstMsg(String docusername) {
		// Builds a text message tagged with the attribute key=start and addressed to the doctor's
		// chat user name.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setAttribute("key", "start");
		TextMessageBody txtBody = new TextMessageBody("我已经预约了您的医疗服务，请您及时回复。");
		message.addBody(txtBody);
		message.setReceipt(docusername);
		EMConversation conversation = EMChatManager.getInstance().getConversation(docusername);
		// The message is only added to the local conversation object here.
		conversation.addMessage(message);
	}

	/**
	 * 关闭除主页面外的其他页面
	 */
	private void finishOtherActivity() {
		// Walks the shared activity stack and finishes every entry whose class is not
		// MainActivity.
		AppManager.getAppManager();
		Stack<Activity> actys = AppManager.getActivityStack();
		if (actys.size() != 0) {
			for (int i = 0; i < actys.size(); i++) {

				if (!actys.get(i).getClass().getName().equals(MainActivity.class.getName())) {
					AppManager.getAppManager().finishActivity(actys.get(i));
					// The index steps back after each finish. If finishing removes the entry from
					// the stack, the next activity moves into slot i and is not skipped.
					i--;
				}
			}
		}
	}

	/**
	 * 开始支付等待状态 同时禁止再次点击支付按钮
	 */
	public void waitForPay() {
		// Pairs with complitePay: the spinner and the disabled button mark one payment in
		// progress.
		showWaitDialog();
		mPayOrder.setClickable(false);
	}

	/**
	 * 支付结束
	 */
	public void complitePay() {
		// Called on every terminal or hand-off path, so the user can retry.
		hideWaitDialog();
		mPayOrder.setClickable(true);
	}

	/**
	 * 支付成功
	 */
	private void paySuccess() {

		// Navigates using the orderId stored by the most recent setChargevalueData call.
		afterPaySuccess(orderId);
		complitePay();
	}

	/**
	 * 支付失败
	 */
	private void payFailure() {
		// Shows the result dialog first, then re-enables the pay button.
		showResultDialog(" 支付失败！ ");
		complitePay();
	}

	/**
	 * 支付取消
	 */
	private void payCancel() {
		complitePay();
	}

	/**
	 * 支付方式选中 监听事件
	 */
	private View.OnClickListener paySelect = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The balance option can be chosen only when isYueOk is true; otherwise a toast says
			// the balance is too low. The other three options can always be chosen.
			switch (view.getId()) {
			case R.id.tv_yue: // 选择余额支付
				if (isYueOk) {
					setCheckedPayWay(PAY_YUE);
				} else {
					AppContext.showToastCenter("余额不足");
				}
				break;
			case R.id.tv_zhifubao: // 选择支付宝支付

				setCheckedPayWay(PAY_ZHIFUBAO);
				break;
			case R.id.tv_weixin: // 选择微信支付

				setCheckedPayWay(PAY_WEIXIN);
				break;
			case R.id.tv_yinlian: // 选择银联支付

				setCheckedPayWay(PAY_YINLIAN);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unbindListener in onDestroy, so WeChat results stop
		// reaching a destroyed fragment.
		ImDataCenter.getInstance().bindListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImDataCenter.getInstance().unbindListener(this);
	}

	@Override
	public void handleMessage(String data) {
		// The keys are the strings posted through ImDataCenter for WeChat outcomes. Any other
		// string is ignored.
		switch (data) {
		case "weixin_pay_success": // 微信支付成功
			paySuccess();
			break;
		case "weixin_pay_failure": // 微信支付失败
			payFailure();
			break;
		case "weixin_pay_cancel": // 微信支付取消
			payFailure();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection runs on the view that the base class inflated from getLayoutId, before
		// initData or initListener read the fields.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // After reset, the injected fields are null. Callbacks that arrive late and touch views
        // would then fail.
        ButterKnife.reset(this);
	}

}
