/*
 * Binds MainActivity2's mTabHost field to the required view with id tabhost, looked up in source
 * through the ButterKnife finder; reset sets the field back to null.
 */
package com.norlavio.users.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MainActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.ui.MainActivity2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (FragmentTabHost) view;

  }

  public static void reset(MainActivity2 target) {
    target.mTabHost = null;

  }
}
