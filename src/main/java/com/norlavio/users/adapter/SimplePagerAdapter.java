/*
 * Base PagerAdapter for pages whose key object is the page View itself, so isViewFromObject
 * matches by identity.
 */
package com.norlavio.users.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class SimplePagerAdapter extends PagerAdapter {
    public SimplePagerAdapter() {
        super();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
