/*
 * Binds an OrderPhoneHolder.PayTimeOutHolder: the doctor header and appointment time through the
 * OrderTimeHolder injector, then time and price.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$PayTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.PayTimeOutHolder target, Object source) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // A required lookup throws, naming the field, when the id is absent. The row layout must
    // therefore carry tv_time and tv_price as well as every inherited id.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.PayTimeOutHolder target) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
  }
}
