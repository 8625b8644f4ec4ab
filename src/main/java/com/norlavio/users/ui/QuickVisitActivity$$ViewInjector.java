/*
 * Binds the eleven view fields of QuickVisitActivity to views in its layout, and later clears
 * them. inject looks up each view by id through the finder it is given, casts it to the field's
 * declared type and stores it on the target. reset sets the same fields back to null. inject must
 * run before the activity reads any of these fields, because its listener setup and slot lists use
 * them directly.
 */
package com.norlavio.users.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.image.SmartImageView;
import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class QuickVisitActivity$$ViewInjector {
    /**
     * Every lookup is required. The quoted field description is passed so that a missing id can be
     * reported by field name. A view whose class differs from the field's type fails at the cast
     * that follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.users.ui.QuickVisitActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_problem_content, "field 'mTvProblemContent'");
        target.mTvProblemContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_problem, "field 'mTvMainProblem'");
        target.mTvMainProblem = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ed_Illness_description, "field 'mEdIllnessDescription'");
        target.mEdIllnessDescription = (ContainsEmojiEditText) view;
        view = finder.findRequiredView(source, R.id.textView_suggest_submit, "field 'mTvSuggestSubmit'");
        target.mTvSuggestSubmit = (TextView) view;
        view = finder.findRequiredView(source, R.id.imageView_img1, "field 'mImg1'");
        target.mImg1 = (SmartImageView) view;
        view = finder.findRequiredView(source, R.id.imageview_delete_1, "field 'mDel1'");
        target.mDel1 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.imageView_img2, "field 'mImg2'");
        target.mImg2 = (SmartImageView) view;
        view = finder.findRequiredView(source, R.id.imageview_delete_2, "field 'mDel2'");
        target.mDel2 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.imageView_img3, "field 'mImg3'");
        target.mImg3 = (SmartImageView) view;
        view = finder.findRequiredView(source, R.id.imageview_delete_3, "field 'mDel3'");
        target.mDel3 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.remain_word, "field 'mRemainWord'");
        target.mRemainWord = (TextView) view;
    }

    /**
     * Nulls exactly the fields that inject assigned, so the target stops referencing these views
     * once this has run.
     */
    public static void reset(com.norlavio.users.ui.QuickVisitActivity target) {
        target.mTvProblemContent = null;
        target.mTvMainProblem = null;
        target.mEdIllnessDescription = null;
        target.mTvSuggestSubmit = null;
        target.mImg1 = null;
        target.mDel1 = null;
        target.mImg2 = null;
        target.mDel2 = null;
        target.mImg3 = null;
        target.mDel3 = null;
        target.mRemainWord = null;
    }
}
