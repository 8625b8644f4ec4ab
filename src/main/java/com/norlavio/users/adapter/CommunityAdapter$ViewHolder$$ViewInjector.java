/*
 * Binds each view of one community question row to its field on CommunityAdapter.ViewHolder, and
 * clears those bindings again. inject looks up each of the fourteen views by resource id through
 * the ButterKnife finder, then casts it to the field's declared type. reset sets the same fourteen
 * fields back to null. The text passed with each lookup names the field, so a failed lookup of a
 * required view can say which field it was for.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.HeadImageView;

public class CommunityAdapter$ViewHolder$$ViewInjector {
  /**
   * The finder resolves each id against source, the row view. Each cast throws ClassCastException
   * if the layout puts a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final CommunityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head_sculpture, "field 'userHeadSculpture'");
    target.userHeadSculpture = (HeadImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_publish_time, "field 'userPublishTime'");
    target.userPublishTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.ask_title, "field 'askTitle'");
    target.askTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ask_content, "field 'askContent'");
    target.askContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.community_pic1, "field 'communityPic1'");
    target.communityPic1 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.community_pic2, "field 'communityPic2'");
    target.communityPic2 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.community_pic3, "field 'communityPic3'");
    target.communityPic3 = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.community_pics, "field 'communityPics'");
    target.communityPics = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.community_nums_values, "field 'communityNumsValues'");
    target.communityNumsValues = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_pics, "field 'rlPics'");
    target.rlPics = (RelativeLayout) view;
    // The id community_pic fills the field named pic, which is the single-picture view used when a
    // question has exactly one image.
    view = finder.findRequiredView(source, R.id.community_pic, "field 'pic'");
    target.pic = (CommonImageView) view;
    view = finder.findRequiredView(source, R.id.community_praise_values, "field 'communityPraiseValues'");
    target.communityPraiseValues = (TextView) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the holder stops referring to the
   * row's views.
   */
  public static void reset(CommunityAdapter.ViewHolder target) {
    target.userHeadSculpture = null;
    target.userName = null;
    target.userPublishTime = null;
    target.tvType = null;
    target.askTitle = null;
    target.askContent = null;
    target.communityPic1 = null;
    target.communityPic2 = null;
    target.communityPic3 = null;
    target.communityPics = null;
    target.communityNumsValues = null;
    target.rlPics = null;
    target.pic = null;
    target.communityPraiseValues = null;
  }
}
