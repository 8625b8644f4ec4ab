/*
 * Stand-in for the EaseMob (Easemob) chat SDK's VoiceMessageBody, written from the app's calls; not
 * the real SDK.
 */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    /** Length of the recording in seconds. */
    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl
                + ",length:" + length;
    }
}
