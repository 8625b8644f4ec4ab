/*
 * A TextView subclass with only the three standard constructors, so it behaves like a plain
 * TextView.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 药品描述文字
 */
public class FillTextView extends TextView {

    public FillTextView(Context context) {
        super(context);
    }

    public FillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
