/*
 * getItem returns the stored fragment itself instead of building one, and getCount is the list's
 * size at the time it is called.
 */
package com.norlavio.users.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norlavio.users.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of page fragments. Page n is the n-th fragment of the list.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> mFragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        // The list is kept, not copied, so it must not be null; getCount and getItem read it
        // directly.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
