/*
 * Binds and clears the two header views that each OrderPriHolder row holder inherits. Every
 * subclass binder calls inject and reset here before handling its own fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderPriHolder$DocInfoHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderPriHolder.DocInfoHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head, "field 'docHead'");
    // The cast requires the doc_head view in the layout to be a HeadImageView or one of its
    // subclasses.
    target.docHead = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (TextView) view;
  }

  public static void reset(OrderPriHolder.DocInfoHolder target) {
    target.docHead = null;
    target.docName = null;
  }
}
