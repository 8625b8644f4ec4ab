/*
 * An EditText with the three standard view constructors and no added behaviour, so layouts can
 * name it and get a plain text field.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class SearchTextView extends EditText {

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
