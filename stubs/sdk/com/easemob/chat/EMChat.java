/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EMChat, written from the app's calls; not the real
 * SDK.
 */
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /**
     * The app tells the SDK that its UI is ready for chat events. The stand-in holds no events
     * back, so nothing changes.
     */
    public void setAppInited() {
    }
}
