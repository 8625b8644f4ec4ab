/*
 * Shows the service terms from a local string resource in the shared terms layout, with no network
 * call or data step.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;

/**
 * 服务条款（设置页面进入）。服务端没有条款接口，文字取自本地字符串。
 */
public class ServiceTermsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_terms;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_terms_content)).setText(R.string.service_terms_content);
    }
}
