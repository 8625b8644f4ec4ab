/*
 * Fetches the member usage instructions from the server once the view is built and shows the text
 * found under body.content in the shared terms layout. The loading dialog stays up from onStart to
 * onFinish. A failed request, a code other than "OK" and a malformed reply each end in a toast
 * instead of text.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;

import org.json.JSONObject;

/**
 * 使用说明，内容从服务端获取（body.content）。
 */
public class IntroductionFragment extends BaseFragment {

    /**
     * Set in initView; onSuccess writes the fetched text into it only when it is non-null.
     */
    private TextView mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_terms;
    }

    @Override
    public void initView(View view) {
        mContent = (TextView) view.findViewById(R.id.tv_terms_content);
    }

    @Override
    public void initData() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                mDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only the exact string "OK" counts as success. getString throws when code or
                    // body.content is missing, which falls into the catch and gives the same toast
                    // as a non-OK code.
                    if ("OK".equals(jsonObject.getString("code"))) {
                        if (mContent != null) {
                            mContent.setText(jsonObject.getJSONObject("body").getString("content"));
                        }
                    } else {
                        AppContext.showToast("获取使用说明失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("获取使用说明失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("获取使用说明失败，请检查您的网络");
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }
        };
        // Asks for the text for the "MEMBER" audience; the dialog handling and result handling all
        // happen in the callbacks above.
        NetRequestApi.getUsedTointroduce("MEMBER", handler);
    }
}
