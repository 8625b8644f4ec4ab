/*
 * A pager that behaves exactly like LazyViewPager and adds nothing of its own.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面切换控件,与 {@link LazyViewPager} 相同,
 * 接受 LazyViewPager.SimpleOnPageChangeListener。
 */
public class CustomViewPager extends LazyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
