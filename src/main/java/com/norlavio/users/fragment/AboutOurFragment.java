/*
 * Shows "about" text fetched from the server. initData sends a request for the "MEMBER" text, and
 * its response handler drives the fragment's shared dialog: it shows the dialog on start, puts
 * body.content into the text view when code is "OK", and hides the dialog when finished. Tapping
 * the text only hides the soft keyboard.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.util.TDevice;

import org.json.JSONObject;

public class AboutOurFragment extends BaseFragment {


    @InjectView(R.id.txt_aboutour_content)
    TextView mAboutourContent;
    /**
     * The content view's click handler. Its only effect is dismissing the keyboard.
     */
    View.OnClickListener aboutOur = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TDevice.hideKeyboard(getActivity());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_our;
    }

    @Override
    public void initData() {
        /**
         * 获取“关于我们”的内容
         */
        getIntroduction();

    }

    @Override
    public void initListener() {
        mAboutourContent.setOnClickListener(aboutOur);
    }

    private void getIntroduction() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                mDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    // The response is parsed twice, once to check the code and again to read the
                    // body. A non-OK code leaves the text unchanged, and malformed JSON is only
                    // logged.
                    JSONObject queueResponse = new JSONObject(content);
                    if ("OK".equals(queueResponse.getString("code"))) {
                        JSONObject jsonObject = new JSONObject(content).getJSONObject("body");


                        mAboutourContent.setText(jsonObject.getString("content"));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the dialog is hidden either
                // way.
                mDialog.hide();

            }
        };

        NetRequestApi.aboutOur("MEMBER", handler);
    }
}
