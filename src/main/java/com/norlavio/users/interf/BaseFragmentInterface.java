/*
 * Two fragment setup hooks: one takes the root View, one loads data.
 */
package com.norlavio.users.interf;

import android.view.View;

public interface BaseFragmentInterface {

    /**
     * 初始化界面
     */
    public void initView(View view);

    /**
     * 初始化数据
     */
    public void initData();

}
