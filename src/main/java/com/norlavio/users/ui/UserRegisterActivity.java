/*
 * Runs the sign-up screen from SMS code request through account creation, automatic login and
 * entry into MainActivity. Tapping the code button starts a 60-second countdown and asks the
 * server to text a code; the server's reply stores a digest in body and a value in message.
 * Tapping the confirm button requires the terms box (isOk) to be ticked, checks name, password and
 * code locally, then calls registerUser. Success there chains to httpLogin, which stores the
 * returned user before EMChatLogin reads it back to log into chat. Every failure along the chain
 * re-enables and recolours the confirm button.
 */
package com.norlavio.users.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.User;
import com.norlavio.users.util.SharedPreferencesUtil;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.TimeCount;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 类说明：注册页面Activity
 */
public class UserRegisterActivity extends BaseActivity implements OnClickListener {

	public static final String TAG = "UserRegisterActivity";

	private EditText editText_register_name;
	private EditText editText_register_phone;
	private EditText editText_register_password;
	private EditText editText_register_code;
	private Button button_register_ok;
	private Button button_register_code;
	private TextView textView_service_knowledge;
	private ImageButton imageView_login_ok;

	/**
	 * Filled only by the "OK" reply in getCodeBySmS; setData_ok compares the MD5 of the typed code
	 * against it.
	 */
	private String body = "";// 短信验证码
	/**
	 * Also set only by the "OK" SMS reply and passed unchanged to NetRequestApi.registerUser; a
	 * "FAILED" reply leaves it as it was.
	 */
	private String message = "";
	/**
	 * Terms-agreement state, flipped by imageView_login_ok; registration is refused while it is
	 * false.
	 */
	private boolean isOk = false;

	/**
	 * Created by initDialog inside EMChatLogin and dismissed only on chat-login success.
	 */
	private ProgressDialog mDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_register;
	}

	@Override
	public void initView() {
		// Pans the window rather than resizing it when the keyboard opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		editText_register_name = (EditText) this
				.findViewById(R.id.editText_register_name);
		editText_register_phone = (EditText) this
				.findViewById(R.id.editText_register_phone);
		editText_register_password = (EditText) this
				.findViewById(R.id.editText_register_password);
		editText_register_code = (EditText) this
				.findViewById(R.id.editText_register_code);
		button_register_ok = (Button) this
				.findViewById(R.id.button_register_ok);
		button_register_code = (Button) this
				.findViewById(R.id.button_register_code);
		textView_service_knowledge = (TextView) this
				.findViewById(R.id.textView_service_knowledge);
		imageView_login_ok = (ImageButton) this
				.findViewById(R.id.imageView_login_ok);
		// isOk is false here, so the screen always opens with the unticked image and the plain
		// button colour.
		changeImageViewBitmap(imageView_login_ok, button_register_ok, isOk);
	}

	@Override
	public void initData() {
		// The link spans must be set before the user can tap the terms text; the listeners are
		// attached afterwards.
		initVarilad();
		initLinster();
	}

	@Override
	protected int getHeadTitle() {
		return R.string.register2;
	}

	private void initLinster() {
		button_register_ok.setOnClickListener(this);
		button_register_code.setOnClickListener(this);
		// Tapping empty space in the form hides the keyboard; returning false leaves the touch
		// unconsumed, so child views still get it.
		findViewById(R.id.linearLayout_register_content).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						hideKeyboard(); // 隐藏软键盘
						return false;
					}
				});
		imageView_login_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Toggles agreement and redraws both the tick image and the confirm button to
				// match.
				isOk = !isOk;
				changeImageViewBitmap(imageView_login_ok, button_register_ok,
						isOk);
			}
		});

		editText_register_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after each edit but inspects only the last character, so a character removed
			// here is the one just typed at the end.
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					int tempint = -1;
					tempint = s.length() - 1;
					char temp = s.charAt(tempint);
					// These ranges are the ASCII control characters, space, and punctuation or
					// symbols, so ASCII letters and digits pass; the second branch rejects common
					// full-width Chinese punctuation. Deleting from s triggers this watcher again,
					// which then rechecks the new last character.
					if ((temp >= 0 && temp <= 47) || ((temp >= 58) && temp <= 64)
							|| ((temp >= 91) && (temp <= 96))
							|| ((temp >= 123) && (temp <= 126))) {
						s.delete(tempint, tempint + 1);
						AppContext.showToast("非法字符");
					} else if (temp == '，' || temp == '。' || temp == '？'
							|| temp == '！' || temp == '、' || temp == '：'
							|| temp == '；' || temp == '…' || temp == '（'
							|| temp == '）' || temp == '【' || temp == '】'
							|| temp == '“' || temp == '”' || temp == '《'
							|| temp == '》' || temp == '￥') {
						s.delete(tempint, tempint + 1);
						AppContext.showToast("非法字符");
					}
				}
			}
		});
	}

	/**
	 * flag true shows the agreed state (ensure_clause background, balance_ok image); false shows
	 * the colour-only button and balance_no.
	 */
	protected void changeImageViewBitmap(ImageButton imageView, Button button,
										 boolean flag) {
		if (flag) {
			button.setBackgroundResource(R.drawable.ensure_clause);
			imageView.setImageResource(R.drawable.balance_ok);
		} else {
			button.setBackgroundColor(0xAAE3604F);
			imageView.setImageResource(R.drawable.balance_no);
		}
	}

	private void initVarilad() {// 点击连接的方法
		// Character positions in this text fix the span bounds: indices 3 to 7 (end exclusive)
		// cover 服务条款 and 8 to 14 cover 知识产权条款. Editing the text means recounting both pairs.
		SpannableString textstr = new SpannableString("我同意服务条款和知识产权条款中的所有内容");
		textstr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UserRegisterActivity.this,
						ServiceActivity.class);
				Bundle bundle = new Bundle();
				// ServiceActivity receives "show" as 1 for the service terms and 2 for the
				// intellectual-property terms.
				bundle.putInt("show", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textstr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent1 = new Intent(UserRegisterActivity.this,
						ServiceActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("show", 2);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			}
		}, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textstr.setSpan(new ForegroundColorSpan(0xAAE3604F), 3, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
		textstr.setSpan(new ForegroundColorSpan(0xAAE3604F), 8, 14,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
		// Without LinkMovementMethod the TextView does not route taps to ClickableSpan, so neither
		// link would open.
		textView_service_knowledge.setMovementMethod(LinkMovementMethod
				.getInstance());// 重要步骤
		textView_service_knowledge.setText(textstr);
	}

	@Override
	public void onClick(View v) {
		String name = null;
		String phone = null;
		String pwd = null;
		String code = null;

		switch (v.getId()) {
			case R.id.button_register_ok:
				// The agreement check comes first, so nothing is read or validated until the box
				// is ticked.
				if (!isOk) {
					AppContext.showToast("请同意服务条款和知识产权条款!");
					return;
				}
				hideKeyboard();
				name = editText_register_name.getText().toString().trim();
				phone = editText_register_phone.getText().toString().trim();
				pwd = editText_register_password.getText().toString().trim();

				code = editText_register_code.getText().toString().trim();

				// Any failed check shows a toast, clears that one field and stops here, so no
				// request is sent.
				boolean flag1 = setData_ok(name, phone, pwd, code);

				if (flag1) {
					registerUser(name, phone, pwd, code);
				}
				break;
			case R.id.button_register_code:
				hideKeyboard();
				String phoneNumber = editText_register_phone.getText()
						.toString().trim();
				if (SomeUtils.isCellphone(phoneNumber)) {
					// The countdown starts before the request is sent and whatever its outcome, so
					// the button is timed out even if the server returns FAILED.
					new TimeCount(getApplicationContext(),
							button_register_code, 60000, 1000).start();// 60秒倒计时
					getCodeBySmS(phoneNumber);
				} else {
					Toast.makeText(getApplicationContext(), "号码输入有误!",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * 短信获取验证码
	 *
	 */
	private void getCodeBySmS(String phoneNumber) {
		// Only a reply whose code is "OK" updates body and message; any parse exception is
		// swallowed, leaving earlier values in place.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					Log.d(TAG, "--getCodeBySmS--onSuccess--" + response);
					// 处理服务器返回的响应,比如弹Toast
					JSONObject object = new JSONObject(response);
					if (object.getString("code").equals("OK")) {
						body = object.getString("body");
						message = object.getString("message");
						AppContext.showToast("验证码已发送，注意查收");
					} else if (object.getString("code").equals("FAILED")) {
						// This local shadows the field, so a FAILED reply's text is shown but
						// never stored.
						String message = object.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		};
		NetRequestApi.getCodeBySmS(phoneNumber, "1", handler);
	}

	/**
	 * Checks run in order name, password, code, and the first failure wins. Name must be 2 to 8
	 * characters after trimming ("ab" passes, "a" and a 9-character name fail); password must be 8
	 * to 16. Phone is taken but not checked here.
	 */
	private boolean setData_ok(String name, String phone, String password,
							   String code) {
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "昵称不能为空！",
					Toast.LENGTH_SHORT).show();
			editText_register_name.setText("");
			return false;
		} else {
			if (name.length() <= 1) {
				Toast.makeText(getApplicationContext(), "昵称长度不能少于2位！",
						Toast.LENGTH_SHORT).show();
				editText_register_name.setText("");
				return false;
			} else {
				if (name.length() >= 9) {
					Toast.makeText(getApplicationContext(), "昵称长度不能超过8位！",
							Toast.LENGTH_SHORT).show();
					editText_register_name.setText("");
					return false;
				}
			}
		}

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空！",
					Toast.LENGTH_SHORT).show();
			editText_register_password.setText("");
			return false;
		} else {
			if (password.length() <= 7) {
				Toast.makeText(getApplicationContext(), "密码长度不能少于8位！",
						Toast.LENGTH_SHORT).show();
				editText_register_password.setText("");
				return false;
			} else {
				if (password.length() >= 17) {
					Toast.makeText(getApplicationContext(), "密码长度不能超过16位！",
							Toast.LENGTH_SHORT).show();
					editText_register_password.setText("");
					return false;
				}
			}
		}

		// The typed code is hashed and compared with body, so a code typed before any successful
		// SMS reply cannot match a code the server sent.
		String md5Code = encryption(code);
		if (!md5Code.equals(body)) {
			Toast.makeText(getApplicationContext(), "验证码输入有误！",
					Toast.LENGTH_SHORT).show();
			editText_register_code.setText("");
			return false;
		}
		return true;
	}

	/**
	 * The server's code field is compared case-insensitively; on "OK" the phone number doubles as
	 * the login name for httpLogin.
	 */
	private void registerUser(final String name, final String phone,
							  final String pwd, final String code) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Log.e(TAG, "---content---" + content);
					JSONObject jsonObject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
						Toast.makeText(getApplication(), "注册成功",
								Toast.LENGTH_SHORT).show();
						hideKeyboard(); // 隐藏软键盘
						httpLogin(phone, pwd);
					} else {
						Toast.makeText(getApplication(),
								(jsonObject.getString("message")),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A malformed reply re-enables the confirm button just like a network failure.
					button_register_ok.setClickable(true);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				button_register_ok.setClickable(true);
				Log.d(TAG, "----" + content);
				Log.e("REGISTER_", "-Failure");
			}
		};
		// message from the SMS reply travels with the registration alongside the raw code.
		NetRequestApi.registerUser(name, phone, pwd, message, code, handler);
	}

	/**
	 * 登录
	 *
	 */
	private void httpLogin(final String loginname, final String upwd) {
		// Parses the "body" object twice: once for imtoken and once for the "member" object mapped
		// to User.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) { // 这个content是返回的json字符串
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
						JSONObject jso = new JSONObject(jsonObject.getString("body"));
						String imtoken = jso.getString("imtoken");
						User user = JSON.parseObject(
								new JSONObject((jsonObject.getString("body")))
										.getString("member"),
								com.norlavio.users.bean.User.class); // 将用户实体保留到全局
						// Must run before EMChatLogin, which reads the id and imtoken back through
						// getUser_2.
						AppContext.getInstance().saveUserInfos(user, imtoken);
						// Persists the phone and the plain password typed at registration.
						saveUserAndPwd(loginname, upwd);
						EMChatLogin(loginname, upwd);
					} else {
						button_register_ok.setClickable(true);
						button_register_ok.setBackgroundColor(Color.rgb(255,
								0, 0));
						Toast.makeText(UserRegisterActivity.this,
								"" + jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
						// Calls the handler's own onFailure so a FAILED code gets the same button
						// reset as a transport error.
						onFailure(null, "http登录code为FAILED");
					}
				} catch (Exception e) {
					button_register_ok.setClickable(true);
					button_register_ok.setBackgroundColor(Color.rgb(255, 0, 0));
					e.printStackTrace();
					onFailure(null, "http登陆解析出错");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				button_register_ok.setClickable(true);
				button_register_ok.setBackgroundColor(Color.rgb(255, 0, 0));
			}
		};
		NetRequestApi.httpLogin(loginname, upwd, handler);
	}

	/**
	 * Chat credentials are not the typed ones: the name is "user_" plus the stored user id (id 42
	 * gives "user_42") and the password is the stored imtoken.
	 */
	private void EMChatLogin(final String loginname, final String upwd) {
		initDialog("登录中......");
		mDialog.show();
		Log.d(TAG, "---EMChatLogin---");
		String name = "user_" + AppContext.getInstance().getUser_2().getId();
		String emPsw = AppContext.getInstance().getUser_2().getImtoken();
		Log.e("dsc", "name = " + name);

		EMChatManager.getInstance().login(name, emPsw, new EMCallBack() {
			@Override
            public void onSuccess() {
				if (!UserRegisterActivity.this.isFinishing()) {
				}

				// Callback work is posted with runOnUiThread so the toasts, navigation and dialog
				// calls happen on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						AppContext.getInstance().setUserName(
								"user_"
										+ AppContext.getInstance().getUser_2()
										.getId());
						AppContext.getInstance().setPassword(
								AppContext.getInstance().getUser_2()
										.getImtoken());
						AppConfig.setVisitor(false);
						AppContext.showToast("登录成功");
						startActivity(new Intent(UserRegisterActivity.this,
								MainActivity.class));
						// The progress dialog is dismissed only here; onError leaves it as it is.
						mDialog.dismiss();
						finish();
					}
				});
			}

			@Override
			public void onProgress(int i, String s) {
			}

			@Override
            public void onError(int i, String s) {
				runOnUiThread(new Runnable() {
					public void run() {
						button_register_ok.setClickable(true);
						button_register_ok.setBackgroundColor(Color.rgb(255, 0,
								0));
						AppContext.showToast("登录失败");
					}
				});
			}
		});
	}

	/**
	 * Both values go into the same preferences file, under "user_name" and "user_password".
	 */
	private void saveUserAndPwd(String name, String pwd) {
		SharedPreferencesUtil.putString(this,
				"winona_user_shared_name",
				"user_name", name);
		SharedPreferencesUtil.putString(this,
				"winona_user_shared_name",
				"user_password", pwd);
	}

	/**
	 * 隐藏软件盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus can be null when no view holds focus, and without a window token there
		// is nothing to hide.
		if (imm != null && this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds a new dialog on every call, replacing mDialog; tapping outside it does not cancel it.
	 */
	private void initDialog(String string) {
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		mDialog.setMessage(string);
	}

	/* 32位MD5加密 */
	private String encryption(String plainText) {
		String re_md5 = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			// Turns each of the 16 digest bytes into two lowercase hex digits, giving 32
			// characters. A byte of -1 becomes 255 and then "ff"; 10 is below 16, so it gets a
			// leading zero and becomes "0a".
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			re_md5 = buf.toString().toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 were unavailable the method would log and return the empty string it started
		// with.
		return re_md5;
	}

}
