/*
 * Binds an OrderPhoneHolder.ConsultTimeOutHolder: the inherited header and appointment time
 * through the OrderTimeHolder injector, then time and price. Its lookups match the
 * PayTimeOutHolder injector's one for one.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderPhoneHolder$ConsultTimeOutHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.ConsultTimeOutHolder target, Object source) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
  }
  /**
   * reset clears the inherited fields through the chain before its own two.
   */
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.ConsultTimeOutHolder target) {
    OrderPhoneHolder$OrderTimeHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPrice = null;
  }
}
