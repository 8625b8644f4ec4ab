/*
 * Binds SuggestionFragment's three views by resource id. inject finds each required view in the
 * source and casts it to the field's type: the edit text to ContainsEmojiEditText and the other
 * two to TextView. reset nulls all three.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.widget.ContainsEmojiEditText;

public class SuggestionFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SuggestionFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.editText_suggest_submit, "field 'mContainsEmojiSuggestSubmit'");
        target.mContainsEmojiSuggestSubmit = (ContainsEmojiEditText) view;
        view = finder.findRequiredView(source, R.id.remain_word, "field 'mRemainWord'");
        target.mRemainWord = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView_suggest_submit, "field 'mSuggestSubmit'");
        target.mSuggestSubmit = (TextView) view;
    }

    public static void reset(SuggestionFragment target) {
        target.mContainsEmojiSuggestSubmit = null;
        target.mRemainWord = null;
        target.mSuggestSubmit = null;
    }
}
