/*
 * Collects a name, sex and birthday, asks the user to confirm, then sends two requests in sequence
 * and returns the new case history id to the caller. Clicks on the injected views all arrive at
 * onClick. The sex buttons set SEXUAL and their selected state. The birthday text opens a wheel
 * dialog whose scroll listener updates n_year, n_month, n_day, the shown date and time. Submit
 * validates the fields and then confirms; postUserInfo runs on confirmation, and on success it
 * calls submitUserInfo, which finishes the screen with result code 25.
 */
package com.norlavio.users.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.ContainsEmojiEditText;
import com.norlavio.users.widget.wheelview.OnWheelScrollListener;
import com.norlavio.users.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建病历
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * The only two values setSexualSelect reacts to; they are compared with equals.
	 */
	private final String SEX_MALE = "男";
	private final String SEX_FEMALE = "女";

	private String SEXUAL;
	/**
	 * Null until the birthday wheel first finishes scrolling; checkUserInfo treats null or 0 as no
	 * date chosen.
	 */
	private Long time;
	private SelectBirthdayDialog dialog;

	// 默认时间
	private int n_year = 1996;
	/**
	 * Holds a 1-based month once the wheel has scrolled; showBirthdaySelectDialog subtracts one
	 * before passing it on.
	 */
	private int n_month = 0;
	private int n_day = 1;

	private int requestCode;

	@InjectView(R.id.male)
	ImageButton mMale;
	@InjectView(R.id.female)
	ImageButton mFemale;
	@InjectView(R.id.tv_bir_select)
	TextView mTvBirSelect;
	@InjectView(R.id.tv_submit)
	TextView mTvSubmit;
	@InjectView(R.id.iv_del)
	ImageView mIvDel;
	@InjectView(R.id.et_name)
	ContainsEmojiEditText mEtName;
	@InjectView(R.id.tv_birthday)
	TextView mTvBirthday;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_info;
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	public void initListener() {
		super.initListener();
		mTvSubmit.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
		mTvBirSelect.setOnClickListener(this);
		mMale.setOnClickListener(this);
		mFemale.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Selects male by default, so SEXUAL already has a value when submit is first pressed.
		setSexualSelect(SEX_MALE);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_del:
			onBackPressed();
			break;
		case R.id.male:
			setSexualSelect(SEX_MALE);
			break;
		case R.id.female:
			setSexualSelect(SEX_FEMALE);
			break;
		case R.id.tv_bir_select:
			showBirthdaySelectDialog();
			break;
		case R.id.tv_submit:
			checkUserInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the trimmed name, then the sex, then the birthday, and shows a toast for the first
	 * one missing; only when all three are present does it hide the keyboard and ask for
	 * confirmation.
	 */
	private void checkUserInfo() {
		final String name = mEtName.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			if (!TextUtils.isEmpty(SEXUAL)) {
				if (time != null && time != 0) {
					// 隐藏软键盘
					TDevice.hideKeyboard(this);
					// 弹出dialog与用户确认
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("个人信息");
					builder.setMessage("确定要提交您的个人信息吗?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// time and SEXUAL are read when the user taps the button; name is the
							// trimmed text from when submit was pressed.
							postUserInfo(name, time, SEXUAL);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 关闭dialog
						}
					});
					Dialog dialog = builder.create();
					dialog.show();
				} else {
					AppContext.showToast("请选择您的出生日期");
				}
			} else {
				AppContext.showToast("请选择性别");
			}
		} else {
			AppContext.showToast("请输入您的姓名");
		}
	}

	/**
	 * 修改用户信息
	 */
	private void postUserInfo(final String name, final Long time, final String sexual) {
		// The first request sends the birthday as a yyyy-MM-dd string; submitUserInfo sends the
		// raw Long.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Integer userid = AppContext.getInstance().getUser_2().getId();
		NetRequestApi.postUserInfo(userid, name, df.format(time), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// A code other than "OK", or a reply that does not parse, goes to onFailure
					// with a null error and shows the same network toast.
					if ("OK".equals(json.getString("code"))) {// json消息解析
						// The case history request is sent only after this first request succeeds.
						submitUserInfo(name, time, sexual);
					} else {
						onFailure(null, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(null, "");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.showToast("提交失败，请检查您的网络是否正常");
			}
		});
	}

	/**
	 * 提交用户信息
	 */
	private void submitUserInfo(final String name, final Long time, final String sexual) {
		Integer userid = AppContext.getInstance().getUser_2().getId();
		AsyncHttpResponseHandler resp = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					if ("OK".equals(json.getString("code"))) {// json消息解析
						String createcasebody = new JSONObject(content).getString("body");// casehistory所在json的实体
						CasehistoryWrap wrap = JSON.parseObject(createcasebody, CasehistoryWrap.class);
						if (wrap.getCasehistory() != null) {
							Integer chid = wrap.getCasehistory().getId();
							// If the id is null, unboxing it here throws, and the catch turns that
							// into the failure toast. A missing casehistory or an id of 0 leaves
							// the screen open with no message.
							if (chid != 0) {
								Intent intent = new Intent();
								intent.putExtra("chid", chid);// 保留chid的信息
								// The caller gets result code 25 with the new id under the "chid"
								// extra.
								setResult(25, intent);
								finish();
							}
						}

					} else {
						onFailure(null, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(null, "");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.showToast("提交失败，请检查您的网络是否正常");
			}
		};
		// 联网动作
		NetRequestApi.addCaseHistory(userid, name, time, sexual, resp);
	}

	private void showBirthdaySelectDialog() {
		// The month is passed zero-based.
		dialog = new SelectBirthdayDialog(this, mWheelScrollListener, n_year, n_month - 1, n_day);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** wheel滑动监听器 年月日事件监听 */
	private OnWheelScrollListener mWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// Wheel stops are ignored unless the dialog is showing.
			if (dialog.isShowing()) {
				// Each wheel index is offset: year index 46 gives 1996, and month and day indexes
				// add one.
				n_year = dialog.getYear().getCurrentItem() + 1950;// 修改在弹出框中更改后的年月日
				n_month = dialog.getMonth().getCurrentItem() + 1;
				n_day = dialog.getDay().getCurrentItem() + 1;
				dialog.initDay(n_year, n_month);

				// 拼接生日字符串
				String birthday = n_year + "-" + (n_month < 10 ? ("0" + n_month) : n_month) + "-" + (n_day < 10 ? ("0" + n_day) : n_day);
				// 设置text控件值
				mTvBirthday.setText(birthday);

				// time is derived from the same string the user sees, so the two cannot disagree.
				UserInfoActivity.this.time = SelectBirthdayDialog.calculateDatePoor(birthday);
			}
		}
	};

	/**
	 * 更新性别
	 */
	private void setSexualSelect(String sex) {
		this.SEXUAL = sex;
		// Any other value stores SEXUAL but leaves both buttons as they were.
		if (SEXUAL.equals(SEX_MALE)) {
			mMale.setSelected(true);
			mFemale.setSelected(false);
		} else if (SEXUAL.equals(SEX_FEMALE)) {
			mMale.setSelected(false);
			mFemale.setSelected(true);
		}
	}

}
