/*
 * Stand-in for ShareSDK's ShareSDK class, written from the app's calls; not the real SDK. Nothing
 * leaves the device: each share is recorded in a static list that a test can read.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * initSDK ignores its context here, while ShareSDK's own initSDK sets the SDK up before any share.
 */
public class ShareSDK {

    private static final List<Platform.ShareParams> SHARED = new ArrayList<Platform.ShareParams>();

    private ShareSDK() {
    }

    /** Nothing to set up: the stand-in has no platforms to sign in to. */
    public static void initSDK(Context context) {
    }

    /** Records one share. */
    public static synchronized void record(Platform.ShareParams params) {
        SHARED.add(params);
    }

    /** What was shared so far, oldest first. */
    public static synchronized List<Platform.ShareParams> getShared() {
        return new ArrayList<Platform.ShareParams>(SHARED);
    }

    public static synchronized void clearShared() {
        SHARED.clear();
    }
}
