/*
 * Lists the bottom tabs. Each constant pairs a label string, an icon and the fragment class that
 * FragmentTabHost creates for that tab. MainActivity walks values(), so a constant's ordinal is
 * its tab index and also its index into mTitles; adding or reordering constants means changing
 * that title array too.
 */
package com.norlavio.users.ui;

import com.norlavio.users.R;
import com.norlavio.users.fragment.MainDiscoveryFragment;
import com.norlavio.users.fragment.MainHomeFragment;
import com.norlavio.users.fragment.MyCenterFragment;

/**
 * 主界面底部的标签，顺序即显示顺序：首页、发现、我的。
 */
public enum MainTab {

    HOME(R.string.main_title_home, R.drawable.tab_icon_home, MainHomeFragment.class),

    DISCOVERY(R.string.main_title_descovery, R.drawable.tab_icon_discovery, MainDiscoveryFragment.class),

    MY_CENTER(R.string.main_title_my_center, R.drawable.tab_icon_my_center, MyCenterFragment.class);

    private int resName;
    private int resIcon;
    private Class<?> clz;

    private MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    /**
     * A selector drawable: the tab indicator is selected when its tab is current.
     */
    public int getResIcon() {
        return resIcon;
    }

    /**
     * Must name a Fragment subclass with a public no-argument constructor, because FragmentTabHost
     * creates it from the class.
     */
    public Class<?> getClz() {
        return clz;
    }
}
