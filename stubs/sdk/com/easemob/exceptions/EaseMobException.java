/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EaseMobException, written from the app's calls; not
 * the real SDK.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private static final long serialVersionUID = 1L;

    public EaseMobException(String message) {
        super(message);
    }
}
