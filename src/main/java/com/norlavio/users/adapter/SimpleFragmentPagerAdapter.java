/*
 * Adds nothing to CommonFragmentPagerAdapter: the manager and list go straight to the parent, so
 * the pages behave exactly as they do there.
 */
package com.norlavio.users.adapter;

import android.support.v4.app.FragmentManager;

import com.norlavio.users.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter for the order pages. Page n is the n-th fragment of the given list.
 */
public class SimpleFragmentPagerAdapter extends CommonFragmentPagerAdapter {

    public SimpleFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
