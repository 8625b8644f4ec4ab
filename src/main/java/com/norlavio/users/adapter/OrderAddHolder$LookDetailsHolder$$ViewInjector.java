/*
 * Fills an OrderAddHolder.LookDetailsHolder from a row view. The parent header is bound first
 * through the DocInfoHolder injector, then the time, price, added order time and look-details text
 * views. reset mirrors this order, clearing the inherited fields before its own four.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderAddHolder$LookDetailsHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.LookDetailsHolder target, Object source) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plus_order_time, "field 'tvPlusOrderTime'");
    target.tvPlusOrderTime = (TextView) view;
    // This is the one extra lookup beyond PayTimeOutHolder's injector; the string argument only
    // labels the field in the failure message.
    view = finder.findRequiredView(source, R.id.tv_look_details, "field 'tvLookDetails'");
    target.tvLookDetails = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.LookDetailsHolder target) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPlusOrderTime = null;
    target.tvLookDetails = null;
  }
}
