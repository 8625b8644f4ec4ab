/*
 * Callback contract for an emoji picker: an emoji was chosen, or delete was pressed.
 */
package com.norlavio.users.emoji;

import android.view.View;

/**
 * 表情点击接口<br>
 */
public interface OnEmojiClickListener {

	void onEmojiClick(Emojicon emoji);
	void onDeleteButtonClick(View view);
}
