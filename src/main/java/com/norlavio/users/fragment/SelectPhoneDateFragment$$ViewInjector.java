/*
 * Binds SelectPhoneDateFragment's six view fields to their layout ids through ButterKnife's
 * finder, and reset clears them again.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.FlowLayout;

public class SelectPhoneDateFragment$$ViewInjector {
  /**
   * source is the view or activity that is searched; findRequiredView throws, naming the field,
   * when an id is missing, so all six views must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, SelectPhoneDateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_delete, "field 'mDateDelete'");
    target.mDateDelete = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_add, "field 'mDateAdd'");
    target.mDateAdd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_select, "field 'mLlSelect'");
    target.mLlSelect = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_order_date, "field 'mShowOrderDate'");
    target.mShowOrderDate = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.isPrivateNo, "field 'mIsPrivateNo'");
    target.mIsPrivateNo = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject sets; isPrivateToday and setNextClickable cope with that
   * cleared state.
   */
  public static void reset(SelectPhoneDateFragment target) {
    target.mDateDelete = null;
    target.mDate = null;
    target.mDateAdd = null;
    target.mLlSelect = null;
    target.mShowOrderDate = null;
    target.mIsPrivateNo = null;
  }
}
