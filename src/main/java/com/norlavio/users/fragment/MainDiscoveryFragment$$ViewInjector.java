/*
 * Binds MainDiscoveryFragment's pager, two tab labels, underline image and search icon from the
 * inflated layout, casting each to its field type and failing on any id the layout lacks. reset
 * nulls all five fields, so the fragment must not touch these views again until inject runs once
 * more.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.LazyViewPager;

public class MainDiscoveryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MainDiscoveryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.community_viewpager, "field 'mViewpager'");
    target.mViewpager = (LazyViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_community, "field 'mTvCommunity'");
    target.mTvCommunity = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_skin_care, "field 'mTvSkinCare'");
    target.mTvSkinCare = (TextView) view;
    view = finder.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.mLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = (ImageView) view;
  }

  public static void reset(com.norlavio.users.fragment.MainDiscoveryFragment target) {
    target.mViewpager = null;
    target.mTvCommunity = null;
    target.mTvSkinCare = null;
    target.mLine = null;
    target.mIvSearch = null;
  }
}
