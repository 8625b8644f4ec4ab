/*
 * Shows one outpatient appointment. The doctor and hospital come from a server lookup, while the
 * appointment code and time come from the Doctorplus passed in the fragment arguments. initData
 * reads that argument, builds a response handler and sends a doctor search by its uid. On success
 * the handler fills the four injected views. A non-OK code or a JSON error is routed to the same
 * handler's onFailure, which only shows a toast.
 */
package com.norlavio.users.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Doctorplus;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 显示门诊信息
 */

public class ShowAddFragment extends BaseFragment {
    @InjectView(R.id.tv_order_doc) TextView mTvOrderDoc;
    @InjectView(R.id.tv_visit_hospital) TextView mTvVisitHospital;
    @InjectView(R.id.tv_order_code) TextView mTvOrderCode;
    @InjectView(R.id.tv_order_time) TextView mTvOrderTime;
    private Doctorplus mDoctorplus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_add;
    }

    @Override
    public void initData() {
        super.initData();
        // The caller must put a Doctorplus under the key "doctorplus". Its uid drives the request
        // below, and its code and time are read again inside the callback.
        mDoctorplus = (Doctorplus) getArguments().getSerializable("doctorplus");
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if ((new JSONObject(content)).optString("code").equals("OK")) {
                        Log.e("dsc", content);
                        UsersWrap usersWrap = JSON.parseObject((new JSONObject(content)).getString("body"), UsersWrap.class);
                        mTvOrderDoc.setText(StringUtils.getText(usersWrap.getUsers().getName()));
                        // Falls back to the free-text hospital2 when there is no hospital id (null
                        // or 0) or no hospital info object, and to a fixed placeholder when that
                        // text is empty as well.
                        if (usersWrap.getUsers().getHospital() == null || usersWrap.getUsers().getHospital() == 0 || usersWrap.getHospitalInfo() == null) {
                            if (!TextUtils.isEmpty(usersWrap.getUsers().getHospital2())) {
                                mTvVisitHospital.setText(usersWrap.getUsers().getHospital2());
                            } else {
                                mTvVisitHospital.setText("暂无所属医院描述");
                            }
                        } else {
                            mTvVisitHospital.setText(StringUtils.getText(usersWrap.getHospitalInfo().getName(), "暂无所属医院描述"));
                        }
                        mTvOrderCode.setText(StringUtils.getText(mDoctorplus.getConsumecode()));
                        // The date is rendered with dateFormat, then a consumeampm of 1 appends
                        // the morning suffix and any other value appends the afternoon suffix.
                        mTvOrderTime.setText(StringUtils.getText(dateFormat.format(mDoctorplus.getConsumetimel())) + (mDoctorplus.getConsumeampm().intValue() == 1 ? "上午" : "下午"));
                    } else {
                        onFailure(new Throwable(), "");
                    }
                } catch (JSONException e) {
                    onFailure(new Throwable(), "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("获取显现门诊信息失败，请稍后重试");
            }
        };
        NetRequestApi.searchDoctorById(mDoctorplus.getUid(), mHandler);
    }

    /**
     * Field initializers run at construction, so this format exists before initData's callback
     * uses it. The month is unpadded and the day is padded to two digits.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月dd日");
}
