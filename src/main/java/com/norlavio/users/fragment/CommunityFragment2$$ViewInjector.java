/*
 * Binds CommunityFragment2's three sort buttons, its new-invitation button and the type icon by id
 * from the inflated source, casting each into its field; a missing id fails with the quoted field
 * name. reset nulls all five fields, so the fragment holds no views after teardown.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.SelectItemView;

public class CommunityFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.CommunityFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_new, "field 'mFindNew'");
    target.mFindNew = (Button) view;
    view = finder.findRequiredView(source, R.id.find_hot, "field 'mFindHot'");
    target.mFindHot = (Button) view;
    view = finder.findRequiredView(source, R.id.find_type, "field 'mFindType'");
    target.mFindType = (Button) view;
    view = finder.findRequiredView(source, R.id.new_invitation, "field 'mNewInvitation'");
    target.mNewInvitation = (Button) view;
    view = finder.findRequiredView(source, R.id.find_type_icon, "field 'mFindTypeIcon'");
    target.mFindTypeIcon = (SelectItemView) view;
  }

  public static void reset(com.norlavio.users.fragment.CommunityFragment2 target) {
    target.mFindNew = null;
    target.mFindHot = null;
    target.mFindType = null;
    target.mNewInvitation = null;
    target.mFindTypeIcon = null;
  }
}
