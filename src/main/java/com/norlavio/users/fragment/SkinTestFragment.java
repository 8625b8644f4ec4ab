/*
 * Shows a skin test web page for the current member and offers to share it. initData opens the
 * loading dialog, takes the member id when the user is not a visitor, then loads the page and
 * builds the share sheet. Both steps use that id, so it must be set first. The web clients keep
 * link navigation inside the view and close the dialog once loading reaches 100 percent. shareInfo
 * shows the share sheet prepared by initShare, or asks visitors to log in.
 */
package com.norlavio.users.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.interf.ShareInfoInterface;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.ImageUrls;

/*
 * 皮肤测试
 */
public class SkinTestFragment extends BaseFragment implements ShareInfoInterface {
    @InjectView(R.id.web_view) WebView webView;
    private OnekeyShare oks;
    /**
     * Stays at its default of 0 for visitors or when no user object exists, so the page and share
     * links are then built with member id 0.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initData() {
        // Dismissed only from onProgressChanged, when progress reaches 100.
        mDialog.show();
        if (!AppConfig.isVisitor()) {
            if (AppContext.getInstance().getUser_2() != null) {
                id = AppContext.getInstance().getUser_2().getId();
            }
        }
        loadWeb();
        initShare();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWeb() {
        webView.loadUrl(ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + id + ".html"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps followed links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the view abandon any page whose certificate check fails, rather
                // than continue loading it.
                handler.cancel();
            }
        });

    }

    @Override
    public void shareInfo() {
        TDevice.hideKeyboard(getActivity());
        boolean visitor = AppConfig.isVisitor();
        if (visitor) {
            // Visitors get a dialog whose positive button opens LoginActivity; the negative button
            // only closes it.
            new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }).setNegativeButton("取消", null).show();
        } else {
            // oks is created in initShare, which initData calls, so sharing depends on initData
            // having run first.
            oks.show(getActivity());

        }
    }

    // 分享到第三方
    private void initShare() {
        // The title URL, page URL, site URL and the Weibo text use the cached id, while the
        // Weibo URL reads the current user's id directly when sharing.
        oks = new OnekeyShare();
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setTitle("皮肤测试");
        oks.setTitleUrl(ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + id + ".html"));
        oks.setText("测试一下皮肤吧，看一看目前自己的皮肤如何");
        oks.setUrl(ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + id + ".html"));
        oks.setComment("皮肤科在线");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + id + ".html"));
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only Sina Weibo gets a customised URL and text; every other platform keeps the
                // values set above.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + AppContext.getInstance().getUser_2().getId() + ".html"));
                    paramsToShare.setText("测试一下皮肤吧，看一看目前自己的皮肤如何" + ImageUrls.toServer("http://203.0.113.10/Skincare/myListTopic/member_id/" + id + ".html"));
                }
            }
        });

    }
}
