/*
 * Binds the two views behind SystemMsgFragment's annotated fields. inject looks up each view by
 * resource id in the given source and casts it onto the target field, and reset sets both fields
 * back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.PullToRefreshView;

public class SystemMsgFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.SystemMsgFragment target, Object source) {
    View view;
    // This is a required lookup, so the layout must contain this id. The field description is
    // passed so a missing view is reported under the field's name.
    view = finder.findRequiredView(source, R.id.list_view_import, "field 'mListViewImport'");
    target.mListViewImport = (ListView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_view_import, "field 'mPullRefreshViewImport'");
    target.mPullRefreshViewImport = (PullToRefreshView) view;
  }

  public static void reset(com.norlavio.users.fragment.SystemMsgFragment target) {
    target.mListViewImport = null;
    target.mPullRefreshViewImport = null;
  }
}
