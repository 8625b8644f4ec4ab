/*
 * An EditText that removes emoji from typed or pasted text through an input filter appended to its
 * existing filters. It can also show a remaining-characters counter. The filter walks the inserted
 * text by code point, keeps everything that isEmoji rejects, and shows a toast only when something
 * was removed. setRemainWord is called by the owner, typically after each change, to trim the text
 * and refresh the counter.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.users.R;

/**
 * 禁止输入表情的输入框
 * <p>
 * Emoji typed or pasted are dropped, with a short notice. setRemainWord keeps a counter view
 * showing "remaining/max" and cuts the text at max characters.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Appends rather than replaces, so filters set from XML, such as a maximum length, still
        // apply.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Writes "remaining/max" into remainView, for example "110/140" after 30 characters. Text
     * longer than max is cut to max first.
     */
    public void setRemainWord(TextView remainView, int max) {
        Editable text = getText();
        // Deleting from the Editable passes through the input filters as well; only removal
        // happens here.
        if (text.length() > max) {
            text.delete(max, text.length());
        }
        // Worked example: max 140 with 30 characters gives "110/140". The length is read again
        // after any trimming, so the counter never goes below 0.
        remainView.setText((max - getText().length()) + "/" + max);
    }

    /** Emoji and the joiners/selectors that build them; CJK text and punctuation pass. */
    static boolean isEmoji(int codePoint) {
        // Works on whole code points, so characters outside the basic plane, which take two chars,
        // are judged as one value.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Stays null until the first emoji, so input without emoji needs no copy at all.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // Reads a full code point so a surrogate pair is tested and skipped together,
                // never split in half.
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        // On the first emoji, everything before it in the range is copied; later
                        // non-emoji runs are appended one code point at a time.
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + len);
                }
                i += len;
            }
            // Returning null tells the framework to accept the original input unchanged.
            if (kept == null) {
                return null;
            }
            // Shown once per filtered insertion, however many emoji were removed.
            Toast.makeText(getContext(), R.string.widgets_no_emoji, Toast.LENGTH_SHORT).show();
            // Returns plain text, so any spans on the pasted source are dropped when something was
            // removed. An input made only of emoji becomes an empty string.
            return kept.toString();
        }
    }
}
