/*
 * Binds SkinTestFragment's web view by resource id in inject, casting the required view found in
 * the source. reset sets the field back to null.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class SkinTestFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SkinTestFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = (WebView) view;
    }

    public static void reset(SkinTestFragment target) {
        target.webView = null;
    }
}
