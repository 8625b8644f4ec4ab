/*
 * Fills a dialog-styled screen from the extras of the starting intent and reports which button was
 * pressed as an activity result. Views whose extras are missing are hidden instead of shown empty.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;

/**
 * 对话框样式的提示框，以 startActivityForResult 打开。
 * extras: title 标题, msg 内容, editTextShow 是否显示输入框, cancel 是否显示取消按钮, position 列表位置。
 * 确定返回 RESULT_OK，data 带回 position 和输入的内容 edittext；取消返回 RESULT_CANCELED。
 */
public class MyAlertDialog extends BaseActivity {

    private TextView mTvTitle;
    private TextView mTvMsg;
    private EditText mEtInput;
    private Button mBtnCancel;
    private Button mBtnOk;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_alert_dialog;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.my_alert_title);
        mTvMsg = (TextView) findViewById(R.id.my_alert_msg);
        mEtInput = (EditText) findViewById(R.id.my_alert_edit);
        mBtnCancel = (Button) findViewById(R.id.my_alert_cancel);
        mBtnOk = (Button) findViewById(R.id.my_alert_ok);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // The position defaults to -1 when absent. It is returned unchanged, so the caller can
        // match the result to the row it started from.
        position = intent.getIntExtra("position", -1);
        if (title != null) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (msg != null) {
            mTvMsg.setText(msg);
        } else {
            mTvMsg.setVisibility(View.GONE);
        }
        // Both toggles default to hidden when their extra is missing.
        mEtInput.setVisibility(intent.getBooleanExtra("editTextShow", false) ? View.VISIBLE : View.GONE);
        mBtnCancel.setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        // Both buttons share this activity's click handler. The onClick below handles their ids
        // and passes any other id to BaseActivity.
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_alert_ok:
                Intent data = new Intent();
                data.putExtra("position", position);
                // The input text is always sent, even when the field is hidden; in that case it is
                // usually "", unless something was typed into it earlier.
                data.putExtra("edittext", mEtInput.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.my_alert_cancel:
                // No data comes back on cancel. Leaving with back also gives RESULT_CANCELED,
                // Activity's default result.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
