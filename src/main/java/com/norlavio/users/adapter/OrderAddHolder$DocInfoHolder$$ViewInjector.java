/*
 * Binds and clears the doctor header that every OrderAddHolder row type inherits. The five
 * subclass injectors in this package call inject and reset here before touching their own fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderAddHolder$DocInfoHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderAddHolder.DocInfoHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head, "field 'docHead'");
    // The cast throws ClassCastException if the view under doc_head is not a HeadImageView.
    target.docHead = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderAddHolder.DocInfoHolder target) {
    target.docHead = null;
    target.docName = null;
  }
}
