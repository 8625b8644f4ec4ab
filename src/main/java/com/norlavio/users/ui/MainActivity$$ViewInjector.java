/*
 * Links MainActivity's mTabHost field to the tabhost view of its layout and clears it again on
 * reset.
 */
package com.norlavio.users.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class MainActivity$$ViewInjector {
  /**
   * Binds the tabhost view to mTabHost. findRequiredView fails if the layout lacks that id.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    // The cast throws ClassCastException if the view with that id is not a FragmentTabHost.
    target.mTabHost = (FragmentTabHost) view;
  }

  /**
   * Clears the binding so the view is not held after teardown.
   */
  public static void reset(MainActivity target) {
    target.mTabHost = null;
  }
}
