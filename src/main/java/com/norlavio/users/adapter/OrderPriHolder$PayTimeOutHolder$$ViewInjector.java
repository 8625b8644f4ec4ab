/*
 * Binds and clears the inherited header views plus tvTime and tvPrice of a PayTimeOutHolder. The
 * DocInfoHolder binder runs first in both inject and reset.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPriHolder$PayTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderPriHolder.PayTimeOutHolder target, Object source) {
    OrderPriHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // If either id is missing from source, findRequiredView throws, and the views bound before it
    // stay set.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
  }

  public static void reset(OrderPriHolder.PayTimeOutHolder target) {
    OrderPriHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
  }
}
