/*
 * Lets the user set a new password after a verification step: the phone, code and sequence arrive
 * as intent extras, and the two password fields are checked locally before anything is sent. The
 * BaseActivity hooks supply the layout and title, bind the views, read the extras and wire the
 * listeners. onClick passes the confirm button to isOK and then to postPassWord. An OK reply
 * stores the new password in shared preferences and closes the screen, while a FAILED reply shows
 * the server's message. EMChatLogin is a separate path that dismisses mDialog and opens
 * MainActivity when the chat login succeeds.
 */
package com.norlavio.users.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.util.SharedPreferencesUtil;
import com.norlavio.users.util.TDevice;

import org.json.JSONObject;

public class NewPassWordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "NewPassWordActivity";
    private EditText editText_new_password;
    private EditText editText_new_again;
    private Button button_new_ok;
    private String phone;
    private String code;
    private String sequence;
    /**
     * Read only in EMChatLogin's onError, where it decides whether the dialog is dismissed and the
     * failure toast is shown.
     */
    private boolean progressShow;
    private ProgressDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_pass_word;
    }

    @Override
    public void initView() {
        editText_new_password = (EditText) findViewById(R.id.editText_new_password);
        editText_new_again = (EditText) findViewById(R.id.editText_new_again);
        button_new_ok = (Button) findViewById(R.id.button_new_ok);
        // Created here so that both EMChatLogin callbacks can dismiss the same dialog.
        mDialog = new ProgressDialog(this);
    }

    @Override
    protected int getHeadTitle() {
        return R.string.find_pwd_title;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, phone, code and sequence stay null and are still passed to postPassWord.
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            sequence = bundle.getString("sequence");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        button_new_ok.setOnClickListener(this);
        findViewById(R.id.linearLayout_new_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background layout only hides the keyboard and never submits.
            case R.id.linearLayout_new_view:
                //隐藏软键盘
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;

            case R.id.button_new_ok:
                TDevice.hideSoftKeyboard(getCurrentFocus());
                // Both inputs are trimmed, so leading and trailing spaces neither count toward the
                // length check nor get sent.
                String pwd = editText_new_password.getText().toString().trim();
                String pwdAgain = editText_new_again.getText().toString().trim();
                // isOK has already shown a toast and cleared a field when it returns false, so
                // nothing more is needed on that path.
                if (isOK(pwd, pwdAgain)) {
                    postPassWord(phone, pwd, code, sequence);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交新密码
     */
    private void postPassWord(String phone, final String newpwd, String code, String sequence) {
        // This uses the onSuccess(String) overload, so the handler receives the response body as
        // text.
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    Log.d(TAG, "--getCodeBySmS--onSuccess--" + content);
                    JSONObject obj = new JSONObject(content);
                    // A code other than OK or FAILED is ignored without a message, and a missing
                    // code key throws into the catch below.
                    if (obj.getString("code").equals("OK")) {
                        //保存新密码到本地
                        SharedPreferencesUtil.putString(getApplicationContext(), "winona_user_shared_name", "user_password", newpwd);
                        //修改密码成功
                        Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                        // The activity closes only after the password is saved, so the previous
                        // screen resumes with the stored value.
                        finish();
                    } else if (obj.getString("code").equals("FAILED")) {
                        String failed_msg = obj.getString("message");
                        Toast.makeText(getApplicationContext(), failed_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "解析失败", Toast.LENGTH_SHORT).show();
                }

            }
        };
        NetRequestApi.postPassWord(phone, newpwd, code, sequence, asyncHttpResponseHandler);
    }
    /**
     * Uses the same preferences name as postPassWord but also writes the phone as user_name.
     */
    private void saveUserAndPwd(String phone,String newpwd){
        SharedPreferencesUtil.putString(this,"winona_user_shared_name","user_name",phone);
        SharedPreferencesUtil.putString(this,"winona_user_shared_name","user_password",newpwd);
    }

    /**
     * 登录环信账号
     */
    protected void EMChatLogin(String username, String password) {
        EMChatManager.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // When the activity is already finishing, the dismiss is skipped.
                if (!NewPassWordActivity.this.isFinishing())
                    mDialog.dismiss();

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The chat credentials come from getUser_2, not from the login arguments;
                        // for example, an id of 42 gives the user name user_42, and the password
                        // becomes the imtoken.
                        AppContext.getInstance().setUserName("user_" + AppContext.getInstance().getUser_2().getId());
                        AppContext.getInstance().setPassword(AppContext.getInstance().getUser_2().getImtoken());
                        AppContext.showToast("登陆成功");
                        // finish runs before startActivity, so this screen leaves the back stack
                        // while MainActivity still opens.
                        finish();
                        startActivity(new Intent(NewPassWordActivity.this,
                                MainActivity.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if (progressShow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mDialog.dismiss();
                            AppContext.showToast("登录失败" + message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 校验密码长度及两次输入是否一致
     */
    private boolean isOK(String pwd, String pwd_again) {
        // flag starts false and only the innermost branch, where both checks pass, sets it.
        boolean flag = false;
        if (!TextUtils.isEmpty(pwd)) {
            // The length must be 8 to 16 characters inclusive: a length of 7 fails the check above
            // 7, and a length of 17 fails the check below 17.
            if (pwd.length() > 7) {
                if (pwd.length() < 17) {
                    if (pwd.equals(pwd_again)) {
                        flag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "两次密码必须相同！", Toast.LENGTH_SHORT).show();
                        // A mismatch clears only the confirmation field, whereas the length and
                        // empty errors clear the first field and keep the second.
                        editText_new_again.setText("");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "密码长度不能超过16位！", Toast.LENGTH_SHORT).show();
                    editText_new_password.setText("");
                }
            } else {
                Toast.makeText(getApplicationContext(), "密码长度不能少于8位！", Toast.LENGTH_SHORT).show();
                editText_new_password.setText("");
            }
        } else {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
            editText_new_password.setText("");
        }
        return flag;
    }
}
