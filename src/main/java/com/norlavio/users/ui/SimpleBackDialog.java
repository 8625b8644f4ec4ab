/*
 * Hosts one fragment, chosen by BUNDLE_KEY_PAGE through SimpleBackDialogPage, in
 * simple_back_dialog_frame, with BUNDLE_KEY_ARGS as its arguments and no base header. It reads the
 * intent only when building the fragment, and only on first creation. After re-creation, the
 * fragment manager restores the fragment instead.
 */
package com.norlavio.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.SimpleBackDialogPage;

/**
 * 对话框样式的简单页面：根据 BUNDLE_KEY_PAGE 显示 SimpleBackDialogPage 对应的 fragment，参数为
 * BUNDLE_KEY_ARGS。页面自己调用 setResult 和 finish 返回结果。
 */
public class SimpleBackDialog extends BaseActivity {

    private static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    private static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_back_dialog;
    }

    /**
     * The dialog pages draw their own header with a close button.
     */
    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (savedInstanceState == null) {
            initFromIntent(getIntent());
        }
    }

    private void initFromIntent(Intent intent) {
        // -1 is the value for a missing extra; an unknown value throws before any fragment is
        // built.
        int pageValue = intent.getIntExtra(BUNDLE_KEY_PAGE, -1);
        SimpleBackDialogPage page = SimpleBackDialogPage.getPageByValue(pageValue);
        if (page == null) {
            throw new IllegalArgumentException("can not find page by value:" + pageValue);
        }
        try {
            // The page class needs a public no-argument constructor; any failure is rethrown with
            // the page value.
            Fragment fragment = (Fragment) page.getClz().newInstance();
            Bundle args = intent.getBundleExtra(BUNDLE_KEY_ARGS);
            if (args != null) {
                fragment.setArguments(args);
            }
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.simple_back_dialog_frame, fragment, page.getClz().getSimpleName());
            trans.commit();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageValue, e);
        }
    }
}
