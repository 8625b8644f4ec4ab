/*
 * Binds and clears the inherited header views plus tvTime, tvPrice and tvPay of an OrderTextHolder
 * UnPayHolder. The DocInfoHolder binder handles docHead and docName first, then the three own
 * lookups follow.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderTextHolder$UnPayHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderTextHolder.UnPayHolder target, Object source) {
    OrderTextHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // tv_pay is required like the others, so a layout without it makes holder construction throw.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = (TextView) view;
  }

  public static void reset(OrderTextHolder.UnPayHolder target) {
    OrderTextHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPay = null;
  }
}
