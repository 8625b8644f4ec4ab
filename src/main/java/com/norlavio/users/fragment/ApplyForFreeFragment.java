/*
 * Collects a written reason and posts it, with the current user's details and values from the
 * fragment arguments, as a free application. Clicking the close icon goes back. Clicking submit
 * checks that the trimmed reason is not empty and then sends it. A server code of "OK" returns
 * result 35 to the calling activity and finishes it. Any other code shows the server's message,
 * and a network failure shows a generic error toast.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.User;
import com.norlavio.users.widget.ContainsEmojiEditText;

import java.util.Date;

import org.json.JSONObject;

public class ApplyForFreeFragment extends BaseFragment {

    @InjectView(R.id.iv_del)
    ImageView mIvDel;
    @InjectView(R.id.et_free_reason)
    ContainsEmojiEditText mEtFreeReason;
    @InjectView(R.id.tv_submit)
    TextView mTvSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_for_free;
    }


    @Override
    public void initListener() {
        super.initListener();
        // Both clicks route to this fragment's onClick, which dispatches on the view id.
        mIvDel.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_del:
                getActivity().onBackPressed();
                break;

            case R.id.tv_submit:
                /**
                 * 提交免单理由
                 */
                submitForFree();
                break;

            default:
                break;
        }
    }

    /**
     * 提交免单理由
     */
    private void submitForFree() {
        String reason = mEtFreeReason.getText().toString().trim();
        // Trimming means input of only spaces counts as empty, so it stops here with a prompt and
        // sends nothing.
        if (reason.length() == 0) {
            AppContext.showToast("请填写您的免单理由");
            return;
        }
        //申请免单接口
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A response without a code never equals "OK" and falls to the else branch.
                    // There, a missing message makes getString throw, and the catch only logs it.
                    if (jsonObject.optString("code").equals("OK")) {
                        getActivity().setResult(35);
                        getActivity().finish();
                    } else {
                        AppContext.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("申请失败，请稍后重试");
            }
        };

        // The request needs a logged-in user and the caller's argument keys. getInt and getDouble
        // give 0 for a missing key, and getString gives null.
        User user = AppContext.getInstance().getUser_2();
        Bundle bundle = getArguments();
        int mcid = bundle.getInt("mcid");
        int mchid = bundle.getInt("mchid");
        String applyname = bundle.getString("mname");
        Double consultprice = bundle.getDouble("consultprice");
        String docPhone = bundle.getString("doc_phone");
        int docId = bundle.getInt("doc_id");
        //医生姓名
        String docName = bundle.getString("doc_name");

        // The leading 1 and the current time in milliseconds go with every request. The other
        // values come from the user, the arguments and the reason.
        NetRequestApi.postFreeList(1, user.getPhone(), docPhone, mcid, mchid, user.getId(), docId, docName, user.getName(), consultprice, new Date().getTime(), applyname, reason, handler);
        AppContext.showToast("");
    }

}
