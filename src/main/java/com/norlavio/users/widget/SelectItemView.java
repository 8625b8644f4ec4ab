/*
 * A TriangleView under another name, with only its three constructors, so the colour and direction
 * setters and the drawing all come from TriangleView.
 */
package com.norlavio.users.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选项的开合指示,与 {@link TriangleView} 相同:setSelect 改颜色,setUp 改方向。
 */
public class SelectItemView extends TriangleView {

    public SelectItemView(Context context) {
        super(context);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
