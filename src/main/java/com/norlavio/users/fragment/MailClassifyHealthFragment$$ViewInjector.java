/*
 * Binds the single list view with id lv_content into MailClassifyHealthFragment.mLvContent,
 * failing if the layout lacks it; reset drops that reference again.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MailClassifyHealthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MailClassifyHealthFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'mLvContent'");
    target.mLvContent = (ListView) view;
  }

  public static void reset(com.norlavio.users.fragment.MailClassifyHealthFragment target) {
    target.mLvContent = null;
  }
}
