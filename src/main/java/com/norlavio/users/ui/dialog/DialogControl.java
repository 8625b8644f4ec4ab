/*
 * Declares how a screen shows a WaitDialog, with default text, a string resource or literal text,
 * and how it hides it.
 */
package com.norlavio.users.ui.dialog;

public interface DialogControl {

	WaitDialog showWaitDialog();

	WaitDialog showWaitDialog(int resid);

	WaitDialog showWaitDialog(String text);

	void hideWaitDialog();
}
