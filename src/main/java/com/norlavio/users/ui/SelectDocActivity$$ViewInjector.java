/*
 * Binds the twelve views of SelectDocActivity from its layout and clears them again. inject looks
 * up each id on the given source through the ButterKnife finder, casts the result to the field's
 * declared widget type and stores it on the target. reset sets the same twelve fields back to
 * null. inject must run once the layout is in place, and the fields hold their views until reset
 * is called.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.SearchTextView;
import com.norlavio.users.widget.TriangleView;

public class SelectDocActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectDocActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that error
    // message. Each cast below throws if the layout declares a different widget type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.searchFrameEt, "field 'mSearchFrameEt'");
    target.mSearchFrameEt = (SearchTextView) view;
    view = finder.findRequiredView(source, R.id.by_entity, "field 'mByEntity'");
    target.mByEntity = (TextView) view;
    view = finder.findRequiredView(source, R.id.by_entity_tri, "field 'mByEntityTri'");
    target.mByEntityTri = (TriangleView) view;
    view = finder.findRequiredView(source, R.id.by_sort, "field 'mBySort'");
    target.mBySort = (TextView) view;
    view = finder.findRequiredView(source, R.id.by_sort_tri, "field 'mBySortTri'");
    target.mBySortTri = (TriangleView) view;
    view = finder.findRequiredView(source, R.id.ll_by_entity, "field 'mLlByEntity'");
    target.mLlByEntity = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_by_sort, "field 'mLlBySort'");
    target.mLlBySort = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_by_entity, "field 'mFlByEntity'");
    target.mFlByEntity = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.fl_by_sort, "field 'mFlBySort'");
    target.mFlBySort = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.ll_entity, "field 'mLlEntity'");
    target.mLlEntity = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_sort, "field 'mLlSort'");
    target.mLlSort = (LinearLayout) view;
  }

  /**
   * Drops every view reference that inject stored, so the target no longer holds its views.
   */
  public static void reset(SelectDocActivity target) {
    target.mBtnBack = null;
    target.mSearchFrameEt = null;
    target.mByEntity = null;
    target.mByEntityTri = null;
    target.mBySort = null;
    target.mBySortTri = null;
    target.mLlByEntity = null;
    target.mLlBySort = null;
    target.mFlByEntity = null;
    target.mFlBySort = null;
    target.mLlEntity = null;
    target.mLlSort = null;
  }
}
