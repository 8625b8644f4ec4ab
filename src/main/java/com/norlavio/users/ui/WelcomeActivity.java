/*
 * Runs the launch screen: on first launch it hands off to the guide pages; otherwise it either
 * logs in automatically with the stored credentials or reveals the register, login and visitor
 * buttons. initData reads the saved user name and password and, unless the activity was opened
 * with the fromguide extra, calls showWelcome. When its animation ends, showWelcome calls either
 * httpLogin or showEnterButton. On an OK reply, httpLogin stores the user and IM token and calls
 * EMChatLogin, which opens MainActivity; any failure clears the saved password and opens
 * LoginActivity. progressShow tracks whether mDialog may be dismissed.
 */
package com.norlavio.users.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.DensityUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.bean.User;
import com.norlavio.users.util.QuitOperateUtil;
import com.norlavio.users.util.SharedPreferencesUtil;
import com.norlavio.users.util.SimpleAnimationListener;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.util.UIHelper;

import org.json.JSONObject;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "WelcomeActivity";
	private Button registerButton, loginButton, visiterButton;
	private ImageView icon, icon2;
	/**
	 * Milliseconds used three ways: the fade duration, the delay before the buttons become
	 * clickable, and the minimum wait in EMChatLogin.
	 */
	private static final int sleepTime = 1000;
	private String mUserName;// 用户的用户名
	private String mPassWord;// 用户密码
	/**
	 * Set true before a login starts and set false when mDialog is cancelled; the login callbacks
	 * dismiss mDialog only while it is true.
	 */
	private boolean progressShow;// 对话框显示
	private ProgressDialog mDialog;

	@Override
	protected void onBeforeSetContentLayout() {
		// A false has_show_welcome flag sends the user to GuidePagesActivity and finishes this
		// activity before its layout is chosen.
		boolean has_show_welcome = SharedPreferencesUtil.getBoolean(this,
				"winona_user_shared_name", "has_show_welcome");
		if (!has_show_welcome) {
			Intent intent = new Intent(this, GuidePagesActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		// The fromguide extra picks activity_welcome2, and initData then skips showWelcome, so no
		// animation runs.
		if (getIntent().hasExtra("fromguide")) {
			return R.layout.activity_welcome2;
		} else {
			return R.layout.activity_welcome;
		}
	}

	@Override
	public void initView() {
		icon = (ImageView) findViewById(R.id.icon);

		registerButton = (Button) findViewById(R.id.button_register);
		registerButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(this);
		visiterButton = (Button) findViewById(R.id.button_visiter);
		visiterButton.setOnClickListener(this);

	}

	@Override
	public void initData() {
		mUserName = SharedPreferencesUtil.getString(WelcomeActivity.this,
				"winona_user_shared_name", "user_name");
		mPassWord = SharedPreferencesUtil.getString(WelcomeActivity.this,
				"winona_user_shared_name", "user_password");
		mDialog = new ProgressDialog(WelcomeActivity.this);
		if (!getIntent().hasExtra("fromguide")) {
			// icon2 is looked up only here, and both branches of showWelcome use it, so
			// showWelcome must not run on the fromguide path.
			icon2 = (ImageView) findViewById(R.id.icon2);
			// 2000 ms is the duration of the slide-up used when no auto-login is possible.
			showWelcome(2000);
		} 
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back delegates to QuitOperateUtil.quitProgram instead of simply finishing.
		QuitOperateUtil.quitProgram(this);
	}

	private void showWelcome(int time) {
		// Auto-login needs a non-null, non-empty user name and password plus a network connection;
		// failing any of these takes the button path.
		if (mUserName != null && mPassWord != null && !"".equals(mUserName)
				&& !"".equals(mPassWord)&&TDevice.isNetWorkConnected(getApplicationContext())) {

			Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(sleepTime);

			alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					progressShow = true;
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							progressShow = false;
						}
					});
					// The login request starts only after the 1000 ms fade of icon has finished.
					httpLogin();
				}

			});

			icon2.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
			icon.setAnimation(alphaAnimation);
		} else {
			// icon2 slides up by three times 50 dp, that is 150 dp converted to pixels, and
			// setFillAfter keeps it at the end position.
			int height = DensityUtil.dip2px(WelcomeActivity.this, 50);
			Animation translateAnimation = new TranslateAnimation(0, 0, 0, -3 * height);
			translateAnimation.setDuration(time);
			translateAnimation.setFillAfter(true);
			translateAnimation.setAnimationListener(new SimpleAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					showEnterButton();
				}
			});
			icon.setVisibility(View.GONE);
			icon2.setVisibility(View.VISIBLE);
			icon2.setAnimation(translateAnimation);
		}

	}

	private void showEnterButton() {
		registerButton.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.VISIBLE);
		visiterButton.setVisibility(View.VISIBLE);
		Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(sleepTime);
		registerButton.setAnimation(alphaAnimation);
		loginButton.setAnimation(alphaAnimation);
		visiterButton.setAnimation(alphaAnimation);
		// The buttons are made clickable sleepTime ms later, which matches the length of their
		// fade-in.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				registerButton.setClickable(true);
				loginButton.setClickable(true);
				visiterButton.setClickable(true);
			}
		}, sleepTime);

	}

	/**
	 * Reached from the login button when the network is connected. With saved credentials it calls
	 * httpLogin; otherwise it opens LoginActivity after sleepTime and keeps this activity alive.
	 */
	private void autoLogin() {
		progressShow = true;
		if (mUserName != null && mPassWord != null && !"".equals(mUserName)
				&& !"".equals(mPassWord)) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			httpLogin();
		} else {
			// skip to login ui
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(WelcomeActivity.this,
							LoginActivity.class).putExtra("fromwelcome", true));
				}
			}, sleepTime);
		}

	}

	private void httpLogin() {
		// Both the non-OK branch and the parse-error branch of onSuccess end in onFailure, so
		// every unsuccessful outcome leads to LoginActivity.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jObject = new JSONObject(content);
					// The code is compared to OK ignoring case. The body field is itself a JSON
					// string and is parsed twice: once for imtoken, and once for member, which
					// fastjson maps to User.
					if ("OK".equalsIgnoreCase(jObject.getString("code"))) {
						String IMToken = new JSONObject(
								jObject.getString("body"))
								.getString("imtoken");

						User user = com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(
								jObject.getString("body")).getString("member"),
								User.class);
						AppContext.getInstance().saveUserInfos(user, IMToken);
						EMChatLogin();
					} else {
						// Clears the session and the saved password here; onFailure then clears
						// them again and opens LoginActivity.
						if (progressShow)
							mDialog.dismiss();
						AppContext.getInstance().logout();
						SharedPreferencesUtil.putString(
								getApplicationContext(),
								"winona_user_shared_name", "user_password",
								"");
						AppContext.getInstance().saveUserInfos(null, "");
						onFailure(null, "http登录code为"+"FAILED");
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any missing key or malformed JSON is turned into a failure with a fixed
					// message.
					onFailure(null, "http登陆解析出错");
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				System.out.print(content);
				AppContext.getInstance().logout();
				AppContext.getInstance().saveUserInfos(null, "");
				SharedPreferencesUtil.putString(getApplicationContext(),
						"winona_user_shared_name", "user_password", "");
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class).putExtra("fromwelcome", true));
				if (progressShow)
					mDialog.dismiss();
			}

		};
		NetRequestApi.httpLogin(mUserName, mPassWord, handler);
	}

	/**
	 * 加载所有会话到内存
	 */
	private void EMChatLogin() {
		// If AppContext reports no user name or password after the save, it waits one second and
		// sends the user to LoginActivity.
		if (AppContext.getInstance().getUserName() == null
				|| AppContext.getInstance().getPassword() == null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			startActivity(new Intent(this, LoginActivity.class).putExtra(
					"fromwelcome", true));
		} else {
			long start = System.currentTimeMillis();
			// 调用sdk加载所有会话到内存
			EMChatManager.getInstance().loadAllConversations();
			// The splash lasts at least sleepTime: if loading takes 300 ms, the thread sleeps the
			// remaining 700 ms; at 1000 ms or more, it does not sleep.
			long costTime = System.currentTimeMillis() - start;
			// 等待sleeptime时长
			if (sleepTime - costTime > 0) {
				try {
					Thread.sleep(sleepTime - costTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// visitor_login false marks an account session; visitorEnter sets the same key to
			// true.
			SharedPreferencesUtil.putBoolean(WelcomeActivity.this,
					"winona_user_shared_name", "visitor_login",
					false);
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			// 从通知栏进入时，根据over_order决定跳转到订单还是消息
			Boolean isFromNotification = getIntent().getBooleanExtra("from_notification_bar",false);
			Boolean overOrder = getIntent().getBooleanExtra("over_order", false);
			// Notification extras open a second screen on top of MainActivity. over_order true
			// opens the order list with ordertype 1 and inquirytype 1; otherwise
			// SimpleBackActivity shows the message page.
			if(isFromNotification){//在从通知栏中进入时
				if(overOrder!=null&&overOrder==true){
					Bundle bundle = new Bundle();
					bundle.putInt("ordertype", 1);
					bundle.putInt("inquirytype", 1);
					UIHelper.showMyOrderActivity(WelcomeActivity.this, bundle);
				}else{//否则跳转到消息
					Intent myMsgintent = new Intent(WelcomeActivity.this, SimpleBackActivity.class);
					myMsgintent.putExtra("BUNDLE_KEY_PAGE",
							SimpleBackPage.MYMSGFRAGMENT.getValue());
					startActivity(myMsgintent);
				}
			}
			// Finishing here removes the splash from the back stack once MainActivity is running.
			finish();

		}
	}

	@Override
	public void onClick(View v) {
		// Each button is ignored while SomeUtils.isFastClick reports a repeated tap.
		switch (v.getId()) {
		case R.id.button_register:
			if (!SomeUtils.isFastClick()) {
				enterRegisterActivity();
			}

			break;
		case R.id.button_login:
			if (!SomeUtils.isFastClick()) {
				enterLoginActivity();
			}
			break;
		case R.id.button_visiter:
			if (!SomeUtils.isFastClick()) {
				visitorEnter();
			}
			break;
		default:
			break;
		}

	}

	private void visitorEnter() {
		SharedPreferencesUtil.putBoolean(WelcomeActivity.this,
				"winona_user_shared_name", "visitor_login", true);
		startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
		finish();
	}

	private void enterRegisterActivity() {
		startActivity(new Intent(this, UserRegisterActivity.class));
	}

	private void enterLoginActivity() {
		// When offline, a toast is shown and LoginActivity opens directly, without any request.
		if(TDevice.isNetWorkConnected(getApplicationContext())){
			autoLogin();
		}else{
			Toast.makeText(getApplicationContext(), "当前网络异常", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class).putExtra("fromwelcome", true));
		}
		
	}

}
