/*
 * Password-recovery screen. The user enters a phone number, requests an SMS code, then types the
 * code to move on to NewPassWordActivity. Requesting a code starts a 60-second TimeCount on the
 * button and calls NetRequestApi.getCodeBySmS, whose handler stores the response's body and
 * message fields. The check hashes the typed code with MD5 and compares the lowercase hex digest
 * with the stored body, so it can pass only after a successful request has filled body. The phone,
 * the typed code and the stored message are forwarded as the extras phone, code and sequence.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.util.SharedPreferencesUtil;
import com.norlavio.users.util.SomeUtils;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.util.TimeCount;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPassWordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FindPassWordActivity";
    private Button button_find_getcode;
    private Button button_find_check;
    private EditText editText_find_phone;
    private EditText editText_find_code;
    /**
     * Filled from the response when its code is OK. It stays null until then, and a null body
     * makes every check fail.
     */
    private String body; //发送验证码返回的body
    /**
     * Taken from the response's message field on OK and passed on as the sequence extra.
     */
    private String sequence;//发送验证码返回的message
    /**
     * Set when a code is requested. The value forwarded later is the number at request time, even
     * if the field was edited after that.
     */
    private String phone;  //用户手机号
    /**
     * Replaced by a new TimeCount on every valid code request.
     */
    private TimeCount timeCount = null;

    /**
     * Used only to timestamp log lines.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void initView() {
        editText_find_phone = (EditText) findViewById(R.id.editText_find_phone);
        editText_find_code = (EditText) findViewById(R.id.editText_find_code);
        button_find_getcode = (Button) findViewById(R.id.button_find_getcode);
        button_find_check = (Button) findViewById(R.id.button_find_check);

        // Prefills the phone field from user_name in the winona_user_shared_name preferences, the
        // key LoginActivity.saveUserAndPwd writes after a successful login.
        editText_find_phone.setText(SharedPreferencesUtil.getString(this, "winona_user_shared_name", "user_name"));
        editText_find_code.requestFocus();
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass_word;
    }

    @Override
    protected int getHeadTitle() {
        return R.string.find_pwd_title;
    }

    @Override
    public void initListener() {
        button_find_getcode.setOnClickListener(this);
        button_find_check.setOnClickListener(this);
        // Tapping the background layout only hides the keyboard.
        findViewById(R.id.linearLayout_find_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_find_view:
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;
            case R.id.button_find_getcode:
                TDevice.hideSoftKeyboard(getCurrentFocus());
                // 获取手机号码
                phone = editText_find_phone.getText().toString().trim();
                // An invalid number shows a toast and starts neither the countdown nor a request.
                if (SomeUtils.isCellphone(phone)) {
                    // 60000 ms total with 1000 ms ticks gives a 60-second countdown on the
                    // get-code button.
                    timeCount = new TimeCount(getApplicationContext(), button_find_getcode, 60000L, 1000L);
                    timeCount.start();
                    getCodeBySmS(phone);
                } else {
                    AppContext.showToast("号码输入有误!");
                }
                break;
            case R.id.button_find_check:
                Log.d(TAG, "----接收短信时间--:" + simpleDateFormat.format(new Date().getTime()));
                TDevice.hideSoftKeyboard(getCurrentFocus());
                String code = editText_find_code.getText().toString().trim();
                // The check compares MD5 digests, never the raw code, with what the server
                // returned.
                String pwncode = encryption(code);
                // equals is false while body is still null, so checking before a successful
                // request always shows the error toast.
                if (pwncode.equals(body)) {
                    Intent intent = new Intent(this, NewPassWordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("code", code);
                    bundle.putString("sequence", sequence);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack once the user moves on.
                    FindPassWordActivity.this.finish();
                } else {
                    AppContext.showToast("验证码输入错误");
                }
                break;
            default:
                break;
        }
    }

    /*获取验证码*/
    private void getCodeBySmS(String phone) {
        Log.d(TAG, "----发送验证时间--:" + simpleDateFormat.format(new Date().getTime()));
        // Only onSuccess is overridden. A FAILED code toasts the server's message, any other code
        // is ignored, and parse errors are swallowed, leaving body and sequence as they were.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject jsonObject;
                Log.d(TAG, "--getCodeBySmS--onSuccess--" + content);
                Log.d(TAG, "----接收验证时间--:" + simpleDateFormat.format(new Date().getTime()));
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.getString("code").equals("OK")) {
                        body = jsonObject.getString("body");
                        sequence = jsonObject.getString("message");
                    } else if (jsonObject.getString("code").equals("FAILED")) {
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
        NetRequestApi.getCodeBySmS(phone, "2", handler);
    }

    // 加密
    private String encryption(String plainText) {
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset to turn the code into bytes before
            // hashing.
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0 to 255, and values below
                // 16 get a leading zero so each byte becomes exactly two hex digits. For example,
                // byte -1 becomes 255, giving "ff", and byte 10 gives "0a". A 16-byte digest
                // yields 32 characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return re_md5;

    }
}
