/*
 * Binds CommunityFragment's new-invitation image view by id from the inflated source and casts it
 * into its field; reset puts that field back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class CommunityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.CommunityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_invitation, "field 'mNewInvitation'");
    target.mNewInvitation = (ImageView) view;
  }

  public static void reset(com.norlavio.users.fragment.CommunityFragment target) {
    target.mNewInvitation = null;
  }
}
