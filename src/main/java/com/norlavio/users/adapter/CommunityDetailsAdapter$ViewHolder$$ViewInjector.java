/*
 * Binds the four views of a CommunityDetailsAdapter.ViewHolder (avatar, name, time and content) by
 * layout id, and clears them again. inject uses findRequiredView, so a missing id fails at once
 * with the field name in the message, and each view is cast to its field's type; reset nulls the
 * same four fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class CommunityDetailsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommunityDetailsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head_sculpture, "field 'userHeadSculpture'");
    target.userHeadSculpture = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_publish_time, "field 'userPublishTime'");
    target.userPublishTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
  }
  public static void reset(CommunityDetailsAdapter.ViewHolder target) {
    target.userHeadSculpture = null;
    target.userName = null;
    target.userPublishTime = null;
    target.content = null;
  }
}
