/*
 * Binds the search screen's seven views onto a SearchDiscoverFragment. inject looks up each id in
 * the given source and casts the view to the field's widget type. reset clears every one of those
 * references, so the fragment holds no views once its layout is gone.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.SearchTextView;

public class SearchDiscoverFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids fails here, with the
   * quoted field name in the message, instead of leaving a null field. A view of another class
   * fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final SearchDiscoverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fl_search_item, "field 'mFlSearchItem'");
    target.mFlSearchItem = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.list_content, "field 'mListContent'");
    target.mListContent = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.stv_search, "field 'mStvSearch'");
    target.mStvSearch = (SearchTextView) view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
  }

  /**
   * Must mirror inject: a field bound above but not nulled here would keep its view alive after
   * reset.
   */
  public static void reset(SearchDiscoverFragment target) {
    target.mBtnBack = null;
    target.mIvSearch = null;
    target.mFlSearchItem = null;
    target.mListContent = null;
    target.mStvSearch = null;
    target.llTitle = null;
    target.vLine = null;
  }
}
