/*
 * Sends a doctor evaluation by filling in AppraiseFragment's submit hook with the comment text and
 * three level scores. If the code is "OK", compared without regard to case, it thanks the user,
 * returns result 45 with a "refresh" extra to the calling activity and closes it. Any other code
 * shows a failure toast.
 */
package com.norlavio.users.fragment;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.api.NetRequestApi;

import org.json.JSONObject;

public class AddAppraiseFragment extends AppraiseFragment {
    @Override
    protected void submitDocComment(int crid, String appraise, int professionLevel,
                                    int serviceLevel, int replyLevel) {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Parse errors are swallowed, so a malformed response shows no toast and leaves
                // the screen open.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        AppContext.showToast("感谢您的评价！");
                        Intent data = new Intent();
                        data.putExtra("refresh", "refresh");
                        // Result 45 plus the "refresh" extra are what the caller gets back on
                        // success.
                        getActivity().setResult(45, data);
                        getActivity().finish();
                    } else {
                        AppContext.showToast("评价失败，请稍后重试");
                    }
                } catch (Exception e) {

                }
            }
        };

        NetRequestApi.postAddAdvice(crid, appraise, professionLevel, serviceLevel, replyLevel, handler);
    }
}
