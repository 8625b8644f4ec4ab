/*
 * Declares one callback, HintDetails, with no arguments and no result.
 */
package com.norlavio.users.interf;

public interface HintInterface {
	void HintDetails();
}
