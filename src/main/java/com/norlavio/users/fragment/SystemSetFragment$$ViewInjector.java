/*
 * Binds SystemSetFragment's single list field to the view with id lv_system in the given source.
 * reset clears that field again.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class SystemSetFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.SystemSetFragment target, Object source) {
    View view;
    // This is a required lookup, so the layout must contain this id.
    view = finder.findRequiredView(source, R.id.lv_system, "field 'mLvSystem'");
    target.mLvSystem = (ListView) view;
  }

  public static void reset(com.norlavio.users.fragment.SystemSetFragment target) {
    target.mLvSystem = null;
  }
}
