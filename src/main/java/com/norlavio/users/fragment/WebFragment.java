/*
 * Shows a web page named by the title, url and image_url arguments and lets the title bar's share
 * action hand it to OnekeyShare. initView reads the arguments. initData sets up the WebView and
 * loads the address passed through ImageUrls.toServer, with the loading dialog up until progress
 * reaches 100. onDestroyView stops any load still running. Visitors who try to share get a login
 * prompt instead.
 */
package com.norlavio.users.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norlavio.users.AppConfig;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.interf.ShareInfoInterface;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.ImageUrls;

/**
 * 网页（广告栏目详情）。参数 title、url、image_url；标题栏的分享图标分享该网页。
 */
public class WebFragment extends BaseFragment implements ShareInfoInterface {

    private WebView mWebView;
    private String mTitle;
    /**
     * Left null when no arguments are given; initData then loads nothing and shareInfo returns
     * early.
     */
    private String mUrl;
    private String mImageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString("title");
            mUrl = args.getString("url");
            mImageUrl = args.getString("image_url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Wide viewport plus overview mode scale pages laid out for wide screens down to the
        // screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress closes the dialog; intermediate steps leave it open.
                if (newProgress == 100 && mDialog != null) {
                    mDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this page.
                view.loadUrl(url);
                // Returning true marks the link as handled here, so it opens in this WebView
                // instead of an outside browser.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops loading any page whose certificate check failed instead of
                // proceeding.
                handler.cancel();
            }
        });
        // Without a url the dialog is never shown, so nothing waits for the progress callback to
        // close it.
        if (!StringUtils.isEmpty(mUrl)) {
            mDialog.show();
            // Only the loaded address goes through ImageUrls.toServer; the share uses the raw
            // mUrl.
            mWebView.loadUrl(ImageUrls.toServer(mUrl));
        }
    }

    @Override
    public void shareInfo() {
        TDevice.hideKeyboard(getActivity());
        // Only AppConfig decides visitor status here; a visitor sees the login prompt and nothing
        // is shared.
        if (AppConfig.isVisitor()) {
            new AlertDialog.Builder(getActivity()).setTitle("取消").setMessage("您目前是游客状态,请登录")
                    .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }).setNegativeButton("取消", null).show();
            return;
        }
        if (StringUtils.isEmpty(mUrl)) {
            return;
        }
        // The share carries the title, the url as title link, link and site link, a text line, and
        // a picture only when image_url was given.
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setTitle(StringUtils.getText(mTitle));
        oks.setTitleUrl(mUrl);
        // The text is the title, a space and the url, so a title T gives "T " followed by the url.
        oks.setText(StringUtils.getText(mTitle) + " " + mUrl);
        if (!StringUtils.isEmpty(mImageUrl)) {
            oks.setImageUrl(mImageUrl);
        }
        oks.setUrl(mUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(mUrl);
        oks.show(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Stops a load still in progress before the base class tears the view down.
            mWebView.stopLoading();
        }
        super.onDestroyView();
    }
}
