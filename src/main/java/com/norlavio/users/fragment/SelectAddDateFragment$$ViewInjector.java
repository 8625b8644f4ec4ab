/*
 * Binds ten views of the add-date screen onto a SelectAddDateFragment. inject finds each id in the
 * source with findRequiredView and casts the view to the field's type. reset sets every one of
 * those fields back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class SelectAddDateFragment$$ViewInjector {
  /**
   * A missing id fails here with the quoted field name. The is_not_order and is_order buttons come
   * in pairs, one pair per half day, and the fragment shows exactly one button of each pair at a
   * time.
   */
  public static void inject(ButterKnife.Finder finder, final SelectAddDateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_delete, "field 'mDateDelete'");
    target.mDateDelete = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_add, "field 'mDateAdd'");
    target.mDateAdd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.price_forenoon, "field 'mPriceForenoon'");
    target.mPriceForenoon = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_not_order1, "field 'mIsNotOrder1'");
    target.mIsNotOrder1 = (Button) view;
    view = finder.findRequiredView(source, R.id.is_order1, "field 'mIsOrder1'");
    target.mIsOrder1 = (Button) view;
    view = finder.findRequiredView(source, R.id.price_afternoon, "field 'mPriceAfternoon'");
    target.mPriceAfternoon = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_not_order2, "field 'mIsNotOrder2'");
    target.mIsNotOrder2 = (Button) view;
    view = finder.findRequiredView(source, R.id.is_order2, "field 'mIsOrder2'");
    target.mIsOrder2 = (Button) view;
    view = finder.findRequiredView(source, R.id.isPirvate, "field 'mIsPirvate'");
    target.mIsPirvate = (LinearLayout) view;
  }

  /**
   * Every field set in inject is cleared here, so the fragment keeps no view after reset. A new
   * binding has to be added to both methods.
   */
  public static void reset(SelectAddDateFragment target) {
    target.mDateDelete = null;
    target.mTvDate = null;
    target.mDateAdd = null;
    target.mPriceForenoon = null;
    target.mIsNotOrder1 = null;
    target.mIsOrder1 = null;
    target.mPriceAfternoon = null;
    target.mIsNotOrder2 = null;
    target.mIsOrder2 = null;
    target.mIsPirvate = null;
  }
}
