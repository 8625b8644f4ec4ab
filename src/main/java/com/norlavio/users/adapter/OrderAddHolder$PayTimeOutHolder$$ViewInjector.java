/*
 * Binds an OrderAddHolder.PayTimeOutHolder: the doctor header through the DocInfoHolder injector,
 * then the time, price and added order time views. It performs the same lookups as the
 * ConsultTimeOutHolder injector, in the same order.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderAddHolder$PayTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.PayTimeOutHolder target, Object source) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plus_order_time, "field 'tvPlusOrderTime'");
    target.tvPlusOrderTime = (TextView) view;
  }
  /**
   * Clearing the fields lets the holder stop referencing the views; the parent reset clears the
   * inherited fields first.
   */
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.PayTimeOutHolder target) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPlusOrderTime = null;
  }
}
