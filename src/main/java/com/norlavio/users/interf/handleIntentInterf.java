/*
 * Callback that lets an implementer process an incoming Intent.
 */
package com.norlavio.users.interf;

import android.content.Intent;

public interface handleIntentInterf {
	/**
	 * 处理Intent
	 * 
	 */
	void handleIntent(Intent intent);
}
