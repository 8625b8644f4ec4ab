/*
 * A single-line TextView that scrolls its text forever when it does not fit, and always claims
 * focus so the marquee keeps running without real focus.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字
 * <p>
 * One line that scrolls when it is too long. It reports itself as focused, so it scrolls inside
 * list rows too.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means the marquee repeats without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs on a focused or selected TextView, so always answering true keeps
        // it scrolling even when another view has focus.
        return true;
    }
}
