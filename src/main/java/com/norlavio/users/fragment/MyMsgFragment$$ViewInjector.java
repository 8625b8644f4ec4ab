/*
 * Binds the three views that MyMsgFragment uses, looking each one up by resource id. inject looks
 * up the refresh layout, the list and the empty layout in the given source and casts each into its
 * target field, and reset sets the same three fields back to null.
 */
package com.norlavio.users.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.users.R;
import com.norlavio.users.ui.empty.EmptyLayout;

/**
 * ViewInjector for com.norlavio.users.fragment.MyMsgFragment
 */
public class MyMsgFragment$$ViewInjector {
    /**
     * Each lookup is required, so a missing id fails inside findRequiredView, and the quoted
     * string names the field in that failure.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.users.fragment.MyMsgFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (EmptyLayout) view;
    }

    public static void reset(com.norlavio.users.fragment.MyMsgFragment target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.mErrorLayout = null;
    }
}
