/*
 * Shows one of two terms texts taken from local string resources, picking both the header title
 * and the body text by the int extra "show".
 */
package com.norlavio.users.ui;

import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;

/**
 * 条款页面。extra int show: 1 服务条款, 2 知识产权条款。
 * 服务端没有条款接口，条款文字取自本地字符串。
 */
public class ServiceActivity extends BaseActivity {

    public static final int SHOW_SERVICE_TERMS = 1;
    public static final int SHOW_KNOWLEDGE_TERMS = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    private int getShow() {
        // A missing extra gives 1; any value other than 2, such as 0 or 3, shows the service
        // terms.
        return getIntent().getIntExtra("show", SHOW_SERVICE_TERMS);
    }

    @Override
    protected int getHeadTitle() {
        return getShow() == SHOW_KNOWLEDGE_TERMS ? R.string.sys_knowledgeterms : R.string.sys_serviceterms;
    }

    @Override
    public void initView() {
        TextView content = (TextView) findViewById(R.id.tv_terms_content);
        content.setText(getShow() == SHOW_KNOWLEDGE_TERMS ? R.string.knowledge_terms_content
                : R.string.service_terms_content);
    }
}
