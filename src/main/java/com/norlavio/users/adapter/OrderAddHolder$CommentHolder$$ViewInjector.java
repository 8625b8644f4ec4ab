/*
 * Binds the CommentHolder's views from an inflated row. The shared doctor header is bound first
 * through the DocInfoHolder injector. Then five text views are bound: time, added order time,
 * price and the two comment labels. reset undoes both steps in the same parent-first order, so the
 * holder drops every view reference.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class OrderAddHolder$CommentHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.CommentHolder target, Object source) {
    // Delegating first fills docHead and docName, which CommentHolder inherits; without this call
    // those two fields would stay null.
    OrderAddHolder$DocInfoHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plus_order_time, "field 'tvPlusOrderTime'");
    target.tvPlusOrderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_comment, "field 'tvAddComment'");
    target.tvAddComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_has_comment, "field 'tvHasComment'");
    target.tvHasComment = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.CommentHolder target) {
    OrderAddHolder$DocInfoHolder$$ViewInjector.reset(target);
    target.tvTime = null;
    target.tvPlusOrderTime = null;
    target.tvPrice = null;
    target.tvAddComment = null;
    target.tvHasComment = null;
  }
}
