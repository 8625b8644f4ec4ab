/*
 * Login screen that runs two logins in sequence: an HTTP login through NetRequestApi, then, once
 * that returns code OK, an EMChatManager login that uses the returned imtoken as its password. On
 * HTTP success it stores the user and token in AppContext, saves the typed credentials to the
 * winona_user_shared_name preferences and clears the visitor_login flag. Only after the chat login
 * succeeds does it broadcast ImDataCenter.LOGIN_SUCCESS, finish and open MainActivity. One
 * ProgressDialog covers the whole sequence. It is dismissed on HTTP failure, on chat success, and
 * on chat error unless the user cancelled it.
 */
package com.norlavio.users.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.SharedPreferencesUtil;
import com.norlavio.users.util.TDevice;

import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    private EditText mEditTxtAccount, mEditTxtPwd;
    private Button login_btn;
    private TextView user_forget, user_create;
    /**
     * Background layout whose tap hides the keyboard.
     */
    private View mView;
    private ProgressDialog progressDialog;
    /**
     * Prefilled from AppConfig, then overwritten in httpLogin with the trimmed field text. That
     * trimmed text is what saveUserAndPwd stores.
     */
    private String mUserName, mPassWord;
    /**
     * True from the login click until the user cancels the dialog. It decides whether a chat login
     * error dismisses the dialog and toasts.
     */
    private boolean isProgressShow;

    @Override
    public void initView() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mView = findViewById(R.id.lin_login);
        mEditTxtAccount = (EditText) findViewById(R.id.edt_txt_username);
        mEditTxtPwd = (EditText) findViewById(R.id.edt_txt_password);
        login_btn = (Button) findViewById(R.id.btn_login);
        user_forget = (TextView) findViewById(R.id.login_forget);
        user_create = (TextView) findViewById(R.id.login_create);

        // One dialog instance, reused for every login attempt.
        progressDialog = new ProgressDialog(this);
        mUserName = AppConfig.getUserName();
        mPassWord = AppConfig.getPassWord();
        // With a saved name, focus moves to the password field. The password is filled separately,
        // only if one was saved.
        if (mUserName != null && !"".equals(mUserName)) {
            mEditTxtAccount.setText(mUserName);
            mEditTxtPwd.requestFocus();
        }
        if (mPassWord != null && !"".equals(mPassWord))
            mEditTxtPwd.setText(mPassWord);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // initData only wires the click listeners; there is no data to load on this screen.
        initLinsteners();
    }

    @Override
    protected int getHeadTitle() {
        return R.string.login_title;
    }

    private void initLinsteners() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
                // httpLogin runs only when checkInput passes. The dialog is shown after the
                // request starts, and cancelling it only clears isProgressShow; the request
                // carries on.
                if (checkInput()) {
                    httpLogin();
                    isProgressShow = true;
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isProgressShow = false;
                        }
                    });
                    progressDialog.setMessage("正在登录...");
                    progressDialog.show();
                }
            }
        });
        user_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent findIntent = new Intent(LoginActivity.this, FindPassWordActivity.class);
                startActivity(findIntent);
            }
        });
        user_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent createIntent = new Intent(LoginActivity.this, UserRegisterActivity.class);
                startActivity(createIntent);
            }
        });
    }

    /*---------------------------- 用户登陆 -------------------------------------*/

    private void httpLogin() {
        // Reads both fields again at request time, so the saved credentials match what was sent.
        mUserName = mEditTxtAccount.getText().toString().trim();
        mPassWord = mEditTxtPwd.getText().toString().trim();
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    // The code is compared ignoring case. Any other code, FAILED included, toasts
                    // the server message and falls through to onFailure.
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        // body is a JSON string holding both imtoken and member, and it is parsed
                        // once for each field.
                        String imtoken = new JSONObject(jsonObject.getString("body")).getString("imtoken");
                        User user = JSON.parseObject(new JSONObject(jsonObject.getString("body")).getString("member"), User.class);
                        // Runs before EMChatLogin, which reads the chat id and token back through
                        // AppContext.getUser_2.
                        AppContext.getInstance().saveUserInfos(user, imtoken);
                        saveUserAndPwd();
                        setIsNotVistor();
                        EMChatLogin();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // Calling onFailure directly reuses its dismissal of the progress dialog.
                        onFailure(null, "http登录code为FAILED");
                    }
                } catch (Exception e) {
                    // Parse errors, including missing fields, also end in onFailure, which closes
                    // the dialog.
                    e.printStackTrace();
                    onFailure(null, "http登陆解析出错");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                progressDialog.dismiss();
            }

            // Writes false to visitor_login. The chat login success path writes the same value
            // again.
            private void setIsNotVistor() {
                SharedPreferencesUtil.putBoolean(LoginActivity.this, "winona_user_shared_name", "visitor_login", false);
            }
        };
        NetRequestApi.httpLogin(mUserName, mPassWord, httpResponseHandler);
    }

    /**
     * 环信登陆
     */
    private void EMChatLogin() {
        // The chat account name is "user_" plus the member id; for example, id 42 gives user_42.
        final String emName = "user_" + AppContext.getInstance().getUser_2().getId();
        final String emPsw = AppContext.getInstance().getUser_2().getImtoken();
        Log.e("dsc", "name = " + emName);
        // The token is masked in the log, printed only as empty or as asterisks.
        Log.e("sdc", "emPsw =" + (TextUtils.isEmpty(emPsw) ? "" : "******"));
        EMChatManager.getInstance().login(emName, emPsw, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Dismisses the dialog only while the activity is not already finishing.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                LoginActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Stores the chat credentials in AppContext, built the same way as emName
                        // and emPsw.
                        AppContext.getInstance().setUserName("user_" + AppContext.getInstance().getUser_2().getId());
                        AppContext.getInstance().setPassword(AppContext.getInstance().getUser_2().getImtoken());
                        AppContext.showToast("登录成功");
                        // Every ActivityListen bound to ImDataCenter receives login_success here,
                        // synchronously on the UI thread, before this screen closes.
                        ImDataCenter.getInstance().noticeListener(ImDataCenter.LOGIN_SUCCESS);
                        SharedPreferencesUtil.putBoolean(LoginActivity.this, "winona_user_shared_name", "visitor_login", false);
                        // finish does not stop this method, so the MainActivity start on the next
                        // line still runs.
                        LoginActivity.this.finish();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Once the user has cancelled the dialog, chat errors are silent. Otherwise the
                // dialog closes and a failure toast appears on the UI thread. Either way, the user
                // info and credentials saved by the HTTP login stay in place.
                if (isProgressShow) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            AppContext.showToast("登录失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 判断输入状态
     *
     * @return
     */
    private boolean checkInput() {
        // The rules are checked in order, and only the first failing one shows a toast: network,
        // empty username, empty password, then a trimmed length of 8 to 16. For example, a
        // 7-character password gets the too-short toast and a 17-character one the too-long toast.
        boolean isRight = false;
        String username = mEditTxtAccount.getText().toString().trim();
        String password = mEditTxtPwd.getText().toString().trim();
        if (!TDevice.isNetWorkConnected(this))
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(username))
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(password))
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        else if (password.length() < 8)
            Toast.makeText(this, "密码长度少于8位", Toast.LENGTH_SHORT).show();
        else if (password.length() > 16)
            Toast.makeText(this, "密码长度多于16位", Toast.LENGTH_SHORT).show();
        else {
            isRight = true;
        }
        return isRight;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen directly.
        finish();
    }

    /**
     * 保存用户名和密码在SP中
     */
    private void saveUserAndPwd() {
        // Saves the trimmed values read in httpLogin. FindPassWordActivity prefills its phone
        // field from user_name.
        SharedPreferencesUtil.putString(this, "winona_user_shared_name", "user_name", mUserName);
        SharedPreferencesUtil.putString(this, "winona_user_shared_name", "user_password", mPassWord);
    }

    // 隐藏键盘
    protected void hideKeyboard() {
        // Does nothing when the service is missing or no view has focus. HIDE_NOT_ALWAYS leaves a
        // keyboard open if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
