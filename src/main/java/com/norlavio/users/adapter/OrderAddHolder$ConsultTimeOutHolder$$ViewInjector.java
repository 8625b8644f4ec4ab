/*
 * Binds an OrderAddHolder.ConsultTimeOutHolder. The inherited doctor header comes from the
 * DocInfoHolder injector, then the time, price and added order time views are looked up by id and
 * cast. reset clears the same fields in the same order.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderAddHolder$ConsultTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.ConsultTimeOutHolder target, Object source) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws instead of returning null when the id is missing, so a layout
    // without tv_time cannot be bound.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plus_order_time, "field 'tvPlusOrderTime'");
    target.tvPlusOrderTime = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.ConsultTimeOutHolder target) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPlusOrderTime = null;
  }
}
