/*
 * Callbacks for an input bar: the send button, which passes the typed text, and the flag button.
 */
package com.norlavio.users.emoji;

import android.text.Editable;

/**
 * 发送和展开点击接口
 */
public interface OnSendClickListener {
	void onClickSendButton(Editable text);

	void onClickFlagButton();
}
