/*
 * Binds an OrderFreeHolder.DocInfoHolder: the doctor avatar, name and tv_time, all declared on the
 * base class, so there is no parent injector to call. reset nulls the three fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderFreeHolder$DocInfoHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderFreeHolder.DocInfoHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head, "field 'docHead'");
    target.docHead = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (TextView) view;
    // Here tv_time sits on the base holder, so every row type under OrderFreeHolder needs it in
    // its layout.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderFreeHolder.DocInfoHolder target) {
    target.docHead = null;
    target.docName = null;
    target.tvTime = null;
  }
}
