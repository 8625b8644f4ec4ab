/*
 * Fills the mail-order tab with a fixed no-orders text and nothing else. getInstance attaches the
 * given bundle only when it is non-null, and returning 0 from getLayoutId leaves the layout to
 * BaseFragment.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;

import com.norlavio.users.base.BaseFragment;

/**
 * 我的订单中的邮寄（药品）订单页。服务端没有邮寄订单的接口，所以这一页只显示没有订单的提示。
 */
public class MyCenterMailOrderFragment extends BaseFragment {

    public static MyCenterMailOrderFragment getInstance(Bundle bundle) {
        MyCenterMailOrderFragment fragment = new MyCenterMailOrderFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 0 makes BaseFragment show a centred text from getTestTitle().
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getTestTitle() {
        return "暂无邮寄订单";
    }
}
