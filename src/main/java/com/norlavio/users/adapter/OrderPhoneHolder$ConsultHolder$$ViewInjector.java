/*
 * Binds an OrderPhoneHolder.ConsultHolder through the OrderTimeHolder injector, then its time,
 * price and call text views. The holder's own view field is not touched here; the holder
 * constructor sets it.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$ConsultHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.ConsultHolder target, Object source) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // No other holder here binds tv_call, so only this holder's layout must contain it.
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.ConsultHolder target) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
    target.tvCall = null;
  }
}
