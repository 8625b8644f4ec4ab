/*
 * Supplies the appraisal submission for a private consultation. When the returned "code" is "OK"
 * in any letter case, it thanks the user, returns result code 45 with a "refresh" extra to the
 * calling activity and closes that activity.
 */
package com.norlavio.users.fragment;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.api.NetRequestApi;

import org.json.JSONObject;

public class PriAppraiseFragment extends AppraiseFragment {

	@Override
	protected void submitDocComment(int crid, String appraise, int professionLevel, int serviceLevel, int replyLevel) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Other codes show a failure toast; parse errors are swallowed without any
					// feedback.
					if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
						AppContext.showToast("感谢您的评价！");
						Intent data=new Intent();
						data.putExtra("refresh", "refresh");
						getActivity().setResult(45, data);
						getActivity().finish();
					} else {
						AppContext.showToast("评价失败，请稍后重试");
					}
				} catch (Exception e) {
				}
			}
		};
		NetRequestApi.postPriAdvice( crid,  appraise,  professionLevel,  serviceLevel,  replyLevel, handler);
	}
	
}
