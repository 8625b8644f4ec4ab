/*
 * Binds the seven widget fields of UserInfoActivity to views looked up by id, and clears them
 * again. inject asks the finder for each required view in the source, casts it to the field's
 * widget type and stores it in the target; reset sets the same seven fields back to null. inject
 * has to run once the layout exists, before the activity touches any of these fields.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class UserInfoActivity$$ViewInjector
{
    /**
     * The casts assume each id in the layout is that widget type; a mismatch fails with
     * ClassCastException. The quoted text names the field in the error the finder reports when an
     * id is absent.
     */
    public static void inject(final ButterKnife.Finder finder, final UserInfoActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
        target.mMale = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
        target.mFemale = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.tv_bir_select, "field 'mTvBirSelect'");
        target.mTvBirSelect = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit'");
        target.mTvSubmit = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel'");
        target.mIvDel = (ImageView) view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = (ContainsEmojiEditText) view;
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
        target.mTvBirthday = (TextView) view;
    }

    /**
     * Drops the same seven view references that inject assigns, so after this call the activity
     * must not use them until it is injected again.
     */
    public static void reset(UserInfoActivity target) {
        target.mMale = null;
        target.mFemale = null;
        target.mTvBirSelect = null;
        target.mTvSubmit = null;
        target.mIvDel = null;
        target.mEtName = null;
        target.mTvBirthday = null;
    }
}
