/*
 * Binds the nine views of DrugMailFragment's layout to its fields, and clears them again. inject
 * looks up each id in source through the finder and casts the view to the type of its field. reset
 * sets every one of those fields back to null, so the fragment no longer holds the views.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CustomViewPager;
import com.norlavio.users.widget.SearchTextView;

public class DrugMailFragment$$ViewInjector
{
  /**
   * Each lookup passes a description naming the target field, so a missing id is reported against
   * that field. A view of the wrong class fails at the cast that follows.
   */
  public static void inject ( ButterKnife.Finder finder, final DrugMailFragment target, Object source )
  {
    View view;
    view = finder.findRequiredView ( source, R.id.tv_recommend, "field 'mTvRecommend'" );
    target.mTvRecommend = ( TextView ) view;
    view = finder.findRequiredView ( source, R.id.tv_classify, "field 'mTvClassify'" );
    target.mTvClassify = ( TextView ) view;
    view = finder.findRequiredView ( source, R.id.titleLayout, "field 'mTitleLayout'" );
    target.mTitleLayout = ( LinearLayout ) view;
    view = finder.findRequiredView ( source, R.id.cursor, "field 'mCursor'" );
    target.mCursor = ( ImageView ) view;
    view = finder.findRequiredView ( source, R.id.line, "field 'mLine'" );
    target.mLine = ( RelativeLayout ) view;
    view = finder.findRequiredView ( source, R.id.title, "field 'mTitle'" );
    target.mTitle = ( LinearLayout ) view;
    view = finder.findRequiredView ( source, R.id.search_hot, "field 'mSearchHot'" );
    target.mSearchHot = ( SearchTextView ) view;
    view = finder.findRequiredView ( source, R.id.mViewPager, "field 'mViewPager'" );
    target.mViewPager = ( CustomViewPager ) view;
    view = finder.findRequiredView ( source, R.id.container, "field 'mContainer'" );
    target.mContainer = ( FrameLayout ) view;
  }

  /**
   * Must clear the same fields that inject sets; any field left out here would keep its view
   * referenced after reset.
   */
  public static void reset ( DrugMailFragment target )
  {
    target.mTvRecommend = null;
    target.mTvClassify = null;
    target.mTitleLayout = null;
    target.mCursor = null;
    target.mLine = null;
    target.mTitle = null;
    target.mSearchHot = null;
    target.mViewPager = null;
    target.mContainer = null;
  }
}
