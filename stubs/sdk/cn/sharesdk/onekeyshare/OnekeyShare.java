/*
 * Stand-in for ShareSDK's one-key-share OnekeyShare, written from the app's calls; not the real
 * SDK. show() opens a list of platforms; picking one runs the customize callback and records the
 * share with ShareSDK.record (nothing leaves the device).
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    /** The platforms offered in the list. */
    public static final String[] PLATFORMS = {"Wechat", "WechatMoments", "SinaWeibo", "QQ"};

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback customizeCallback;

    /** The list is shown as a dialog, which is the stand-in's only way. */
    public void setDialogMode() {
    }

    /** The stand-in signs in nowhere, so there is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    /** The stand-in shows no notification. */
    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** Opens the platform list; the pick shares. */
    public void show(Context context) {
        // The list is always these four names, unlike ShareSDK's OnekeyShare, which lists the
        // platforms the app has configured.
        new AlertDialog.Builder(context)
                .setTitle("分享")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(new Platform(PLATFORMS[which]));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setPlatform(platform.getName());
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setComment(comment);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        ShareSDK.record(params);
    }
}
