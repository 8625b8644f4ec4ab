/*
 * Binds and clears the inherited header views plus tvTime and tvPrice of an OrderTextHolder
 * ConsultTimeOutHolder. The DocInfoHolder part is handled first in both methods.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderTextHolder$ConsultTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderTextHolder.ConsultTimeOutHolder target, Object source) {
    OrderTextHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // The views are looked up in source, and each throws if its id is missing or the widget is not
    // a TextView.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
  }

  public static void reset(OrderTextHolder.ConsultTimeOutHolder target) {
    OrderTextHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
  }
}
