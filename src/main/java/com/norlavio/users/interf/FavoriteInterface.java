/*
 * One favorite action that is given the TextView it acts on.
 */
package com.norlavio.users.interf;

import android.widget.TextView;

// 收藏
public interface FavoriteInterface {
	void favorite(final TextView view);
}
