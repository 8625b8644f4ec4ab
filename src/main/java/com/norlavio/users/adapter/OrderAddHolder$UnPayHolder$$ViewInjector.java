/*
 * Binds an OrderAddHolder.UnPayHolder from its row view, starting with the inherited doctor
 * header. Then the time, price, pay and added order time text views are bound. reset nulls the
 * same set.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderAddHolder$UnPayHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.UnPayHolder target, Object source) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // Among the OrderAddHolder row types only this holder binds tv_pay, so its layout must include
    // that id or inject throws.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plus_order_time, "field 'tvPlusOrderTime'");
    target.tvPlusOrderTime = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.UnPayHolder target) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPay = null;
    target.tvPlusOrderTime = null;
  }
}
