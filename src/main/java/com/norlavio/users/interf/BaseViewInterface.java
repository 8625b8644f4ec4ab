/*
 * Two setup hooks with no arguments: one for the views, one for data.
 */
package com.norlavio.users.interf;

public interface BaseViewInterface {

    /**
     * 初始化界面
     */
    public void initView();

    /**
     * 初始化数据
     */
    public void initData();

}
