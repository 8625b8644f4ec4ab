/*
 * Rating screen variant that sends the three levels and the text through NetRequestApi.postAdvice
 * and handles the server's reply.
 */
package com.norlavio.users.fragment;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.api.NetRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAndPhoneAppraiseFragment extends AppraiseFragment {

	@Override
	public void submitDocComment(int crid, String appraise,
			int professionLevel, int serviceLevel, int replyLevel) {

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jo = new JSONObject(content);
					String returnCode = jo.getString("code");
					// The code is compared ignoring case. On success, the host activity gets
					// result code 45 with a refresh extra and is finished, so the caller can tell
					// that a rating was saved.
					if ("OK".equalsIgnoreCase(returnCode)) {

						AppContext.showToast("感谢您的评价！");

						// 跳回之前
						Intent data = new Intent();
						data.putExtra("refresh", "refresh");
						getActivity().setResult(45, data);
						getActivity().finish();
					} else {
						AppContext.showToast("评价失败，请稍后重试");
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failure with no body shows nothing. Otherwise the body's message field is
				// shown as the toast, and a body that is not JSON only prints the stack trace.
				if (content == null) {
					return;
				}
				try {
					JSONObject jo = new JSONObject(content);
					String msg = jo.getString("message");
					AppContext.showToast(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		NetRequestApi.postAdvice(crid, appraise, professionLevel, serviceLevel,
				replyLevel, handler);
	}

}
