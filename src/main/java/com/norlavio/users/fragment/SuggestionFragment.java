/*
 * Collects user feedback and posts it. initData attaches a watcher that refreshes the
 * remaining-character label. initListener makes the fragment the submit button's click listener,
 * and onClick validates the text and calls postSuggest. On an OK reply the handler thanks the
 * user, then after one second clears the text and goes back. doBackPressed asks for confirmation
 * while unsent text remains.
 */
package com.norlavio.users.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.interf.DoBackPressedInterface;
import com.norlavio.users.util.CommonUtils;
import com.norlavio.users.util.SimpleTextWatcher;
import com.norlavio.users.widget.ContainsEmojiEditText;

import org.json.JSONObject;

/*
 * 意见反馈
 */
public class SuggestionFragment extends BaseFragment implements DoBackPressedInterface {
    @InjectView(R.id.editText_suggest_submit) ContainsEmojiEditText mContainsEmojiSuggestSubmit;
    @InjectView(R.id.remain_word) TextView mRemainWord;
    @InjectView(R.id.textView_suggest_submit) TextView mSuggestSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestion;
    }

    @Override
    public void initData() {
        super.initData();
        mContainsEmojiSuggestSubmit.addTextChangedListener(suggestTextWatcher);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSuggestSubmit.setOnClickListener(this);
    }

    @Override
    public boolean doBackPressed() {
        CommonUtils.hideKeyboard(getActivity());
        boolean bool = false;
        String text = mContainsEmojiSuggestSubmit.getText().toString().trim();
        // Returning true consumes the back press while the confirm dialog is up. With empty text
        // it returns false and back proceeds normally.
        if (text.length() > 0) {
            bool = true;
            new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("确定要取消您宝贵的意见吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing before onBackPressed means that, if the repeated back press
                            // passes through this method, it finds empty text and returns false
                            // instead of showing the dialog again.
                            mContainsEmojiSuggestSubmit.setText("");
                            getActivity().onBackPressed();
                        }
                    }).setNegativeButton("取消", null).show();
        }
        return bool;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_suggest_submit:
                String text = mContainsEmojiSuggestSubmit.getText().toString().trim();
                // Rejects text that is empty after trimming or is the literal word null, showing a
                // toast instead of sending.
                if (text.equals("null") || text.equals("") || text.length() == 0) {
                    AppContext.showToast("请您填写宝贵的意见");
                    return;
                }
                postSuggest(mContainsEmojiSuggestSubmit, mContainsEmojiSuggestSubmit.getText().toString().trim());
                break;

        }
    }

    /**
     * The parameter shadows the field of the same name, and the delayed runnable below captures
     * this parameter. The request reads the current user's id, so a user object must be present.
     */
    private void postSuggest(final EditText mContainsEmojiSuggestSubmit, String trim) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d(TAG, "-------content--------" + content.toString());
                try {
                    // The comparison ignores case, so a code of "ok" also counts as success.
                    if ("OK".equalsIgnoreCase((new JSONObject(content)).getString("code"))) {
                        AppContext.showToast("感谢您的宝贵意见！");
                        Handler handler = new Handler();
                        // Clearing the text before onBackPressed keeps doBackPressed, if it runs,
                        // from asking to discard feedback that was already sent.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getActivity() == null) return; // left the screen meanwhile
                                mContainsEmojiSuggestSubmit.setText("");
                                getActivity().onBackPressed();
                            }
                        }, 1000);
                    } else {
                        AppContext.showToast("提交意见失败!");
                    }
                } catch (Exception e) {
                }
            }

        };
        NetRequestApi.postFeedBack(AppContext.getInstance().getUser_2().getId(), trim, mHandler);

    }

    SimpleTextWatcher suggestTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, passing the label and a limit of 140 characters for the
            // count.
            mContainsEmojiSuggestSubmit.setRemainWord(mRemainWord, 140);
        }
    };
}
