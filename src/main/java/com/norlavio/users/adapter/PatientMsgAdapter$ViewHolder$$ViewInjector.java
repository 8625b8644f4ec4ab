/*
 * Binds the photo, name, date and message views of a PatientMsgAdapter row to its ViewHolder, and
 * nulls those four fields again on reset.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class PatientMsgAdapter$ViewHolder$$ViewInjector
{
    /**
     * Each id is looked up inside source through finder and cast to its field's widget type; a
     * layout without one of the ids fails, naming the quoted field.
     */
    public static void inject(ButterKnife.Finder finder, final PatientMsgAdapter.ViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'ivUserPhoto'");
        target.ivUserPhoto = (HeadImageView)view;
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_user_comment_date, "field 'tvUserCommentDate'");
        target.tvUserCommentDate = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_user_comment, "field 'tvUserComment'");
        target.tvUserComment = (TextView)view;
    }

    /**
     * Undoes inject by clearing the same four fields.
     */
    public static void reset(PatientMsgAdapter.ViewHolder target)
    {
        target.ivUserPhoto = null;
        target.tvUserName = null;
        target.tvUserCommentDate = null;
        target.tvUserComment = null;
    }
}
