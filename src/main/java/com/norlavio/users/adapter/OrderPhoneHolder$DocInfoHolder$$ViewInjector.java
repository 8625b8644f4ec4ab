/*
 * Binds and clears the doctor avatar and name at the root of OrderPhoneHolder's holder chain. The
 * OrderTimeHolder injector calls both methods, and the row injectors reach them only through it.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class OrderPhoneHolder$DocInfoHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.adapter.OrderPhoneHolder.DocInfoHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_head, "field 'docHead'");
    // A view of another type under doc_head makes this cast throw.
    target.docHead = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.doc_name, "field 'docName'");
    target.docName = (TextView) view;
  }
  public static void reset(com.norlavio.users.adapter.OrderPhoneHolder.DocInfoHolder target) {
    target.docHead = null;
    target.docName = null;
  }
}
