/*
 * Binds an OrderPhoneHolder.UnPayHolder: the inherited header and appointment time first, then the
 * time, price and pay text views. reset nulls the inherited fields through the chain, then these
 * three.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$UnPayHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.UnPayHolder target, Object source) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // This pay lookup is the only one that separates this injector from PayTimeOutHolder's.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.UnPayHolder target) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPay = null;
  }
}
