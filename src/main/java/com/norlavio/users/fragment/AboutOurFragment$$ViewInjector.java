/*
 * Binds and clears the one text-view field of AboutOurFragment for ButterKnife.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class AboutOurFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.AboutOurFragment target, Object source) {
    View view;
    // The view must exist in the source; the message names the field it fills.
    view = finder.findRequiredView(source, R.id.txt_aboutour_content, "field 'mAboutourContent'");
    target.mAboutourContent = (TextView) view;
  }

  public static void reset(com.norlavio.users.fragment.AboutOurFragment target) {
    target.mAboutourContent = null;
  }
}
