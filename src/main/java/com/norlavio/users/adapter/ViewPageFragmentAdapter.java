/*
 * Pager adapter whose pages are ViewPageInfo records, each holding a fragment class and its
 * argument bundle, turned into fragments only when the pager asks.
 */
package com.norlavio.users.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Sets itself on the given pager. Each addTab appends a page, built from its class and arguments
 * the first time the pager asks for it.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();

    public ViewPageFragmentAdapter(FragmentManager fm, ViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        // The pager gets this adapter while it has no pages; each addTab then notifies the pager,
        // so the new page appears.
        pager.setAdapter(this);
    }

    /**
     * Pages keep the order they are added in.
     */
    public void addTab(Class<? extends Fragment> clss, Bundle args) {
        mTabs.add(new ViewPageInfo(clss, args));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        // Fragment.instantiate builds the fragment from its class name, which needs a public
        // no-argument constructor, and gives it the bundle as its arguments.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
}
