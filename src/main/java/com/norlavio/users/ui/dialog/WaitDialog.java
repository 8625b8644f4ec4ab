/*
 * A title-less dialog with a spinner and one line of text, laid out in code; setMessage can change
 * the text at any time.
 */
package com.norlavio.users.ui.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈和一行文字
 */
public class WaitDialog extends Dialog {

    private final TextView mMessage;

    public WaitDialog(Context context) {
        super(context);
        // Has to come before setContentView below, as window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels, for example 24 px at density 1.5.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setPadding(padding, 0, 0, 0);
        layout.addView(mMessage);
        setContentView(layout);
        // Taps outside the dialog don't close it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
