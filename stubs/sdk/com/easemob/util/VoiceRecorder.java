/*
 * Stand-in for the EaseMob (Easemob) chat SDK's VoiceRecorder, written from the app's calls; not
 * the real SDK. The app only creates it; nothing records.
 */
package com.easemob.util;

import android.os.Handler;

public class VoiceRecorder {

    /** Would receive the microphone level while recording. */
    private final Handler handler;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }
}
