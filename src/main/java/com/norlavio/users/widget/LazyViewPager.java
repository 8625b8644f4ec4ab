/*
 * A plain support ViewPager subclass with the two standard constructors and no behaviour of its
 * own.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换控件
 * <p>
 * A support ViewPager; its nested listener is reached as
 * LazyViewPager.SimpleOnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
