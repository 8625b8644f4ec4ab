/*
 * Binds each view field of a CommunityAdapter2.ViewHolder to the view with the matching layout id
 * under a given root, and clears those fields again. ButterKnife.inject in the holder's
 * constructor reaches inject, so all fourteen fields are set before getRealView reads them. reset
 * undoes that by nulling the same fields.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.HeadImageView;

public class CommunityAdapter2$ViewHolder$$ViewInjector {
  /**
   * Every id goes through findRequiredView, so a layout lacking any of these ids fails here with
   * the quoted field name in the message instead of leaving a null field. Each found view is then
   * cast to the field's declared type, so an id on a view of another class throws a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final CommunityAdapter2.ViewHolder target, Object source) {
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
    view = finder.findRequiredView(source, R.id.community_nums, "field 'communityNums'");
    target.communityNums = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.community_praise_values, "field 'communityPraiseValues'");
    target.communityPraiseValues = (TextView) view;
    view = finder.findRequiredView(source, R.id.community_praise, "field 'communityPraise'");
    target.communityPraise = (LinearLayout) view;
  }
  /**
   * Nulls the same fourteen fields that inject set, dropping the holder's references to the row
   * views. Only the fields change; the views themselves are left as they are.
   */
  public static void reset(CommunityAdapter2.ViewHolder target) {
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
    target.communityNums = null;
    target.communityPraiseValues = null;
    target.communityPraise = null;
  }
}
