/*
 * Binds the four views that MainDiscoveryFragment2 uses: inject looks each one up by id through
 * the ButterKnife finder, casts it to its field type and stores it in the fragment's
 * package-private field, and reset sets those same four fields back to null so the fragment no
 * longer holds the views.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CustomViewPager;

public class MainDiscoveryFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MainDiscoveryFragment2 target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout missing any of these four ids stops the injection at that view.
    view = finder.findRequiredView(source, R.id.discover_community, "field 'mTvCommunity'");
    target.mTvCommunity = (TextView) view;
    view = finder.findRequiredView(source, R.id.discover_skin_protection, "field 'mTvSkinProtection'");
    target.mTvSkinProtection = (TextView) view;
    view = finder.findRequiredView(source, R.id.discover_information, "field 'mTvInformation'");
    target.mTvInformation = (TextView) view;
    view = finder.findRequiredView(source, R.id.community_viewpager, "field 'mViewpager'");
    target.mViewpager = (CustomViewPager) view;
  }

  public static void reset(com.norlavio.users.fragment.MainDiscoveryFragment2 target) {
    target.mTvCommunity = null;
    target.mTvSkinProtection = null;
    target.mTvInformation = null;
    target.mViewpager = null;
  }
}
