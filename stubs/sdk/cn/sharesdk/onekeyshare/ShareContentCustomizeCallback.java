/*
 * Stand-in for ShareSDK's one-key-share ShareContentCustomizeCallback, written from the app's
 * calls; not the real SDK.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the app change what goes to one platform just before it is shared.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
