/*
 * Binds VersionFragment's two text fields, each by a required lookup and a cast to TextView. reset
 * sets both fields back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class VersionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.VersionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mVersionName'");
    target.mVersionName = (TextView) view;
    // The view with id txt_version fills mVersion, which is the field initData writes the local
    // version into.
    view = finder.findRequiredView(source, R.id.txt_version, "field 'mVersion'");
    target.mVersion = (TextView) view;
  }

  public static void reset(com.norlavio.users.fragment.VersionFragment target) {
    target.mVersionName = null;
    target.mVersion = null;
  }
}
