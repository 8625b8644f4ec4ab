/*
 * Binds the views of ChangeUserInfoFragment's layout to its fields and clears them again. inject
 * looks up each id through the ButterKnife Finder against the given source, casts the result to
 * the field's declared type and stores it on the target. reset nulls the same ten fields so the
 * fragment holds no view references. Both methods must stay in step with the fragment's
 * @InjectView fields: a field left out of one of them is either never bound or never released.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.HeadImageView;

public class ChangeUserInfoFragment$$ViewInjector {
    /**
     * findRequiredView fails with an error naming the field (the string argument) when an id is
     * absent from source. Each cast assumes the layout declares that id with the matching widget
     * type.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.ChangeUserInfoFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
        target.mUserHead = (HeadImageView) view;
        view = finder.findRequiredView(source, R.id.ll_user_head, "field 'mLlUserHead'");
        target.mLlUserHead = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_user_name, "field 'mLlUserName'");
        target.mLlUserName = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.user_sex, "field 'mUserSex'");
        target.mUserSex = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_user_sex, "field 'mLlUserSex'");
        target.mLlUserSex = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
        target.mUserPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_user_phone, "field 'mLlUserPhone'");
        target.mLlUserPhone = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_edit_passwd, "field 'mLlEditPasswd'");
        target.mLlEditPasswd = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.line_sex, "field 'mLineSex'");
        // mLineSex is typed as a plain View, so it is stored without a cast.
        target.mLineSex = view;
    }

    public static void reset(com.norlavio.users.fragment.ChangeUserInfoFragment target) {
        target.mUserHead = null;
        target.mLlUserHead = null;
        target.mUserName = null;
        target.mLlUserName = null;
        target.mUserSex = null;
        target.mLlUserSex = null;
        target.mUserPhone = null;
        target.mLlUserPhone = null;
        target.mLlEditPasswd = null;
        target.mLineSex = null;
    }
}
