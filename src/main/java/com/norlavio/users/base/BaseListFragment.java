/*
 * Paging state machine. Every load goes through send(), which records the list state, bumps
 * mRequestSerial and makes a new ListResponseHandler, then lets the subclass's sendRequestData
 * send with mHandler. A reply passes the handler's currency check and reaches
 * executeOnLoadDataSuccess or executeOnLoadDataError; both end in executeOnLoadFinish, which sets
 * the state back to NONE so scrolling can load more. mListState, mCurrentPage and mLoadedPage
 * change together, and a subclass must send with the mHandler in place at the time sendRequestData
 * is called.
 */
package com.norlavio.users.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.interf.ListData;
import com.norlavio.users.ui.empty.EmptyLayout;
import com.norlavio.users.util.TDevice;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Fragment基类
 * <p>
 * Layout fragment_pull_refresh_listview. Subclasses send the request for mCurrentPage (1-based)
 * with mHandler in sendRequestData and turn the reply into a list in parseList. A pull, onRefresh
 * or reFreshSlient load page 1 again and replace the rows; scrolling to the footer loads the next
 * page while the reply's totalPage (or a full page) says there is one. With a non-empty
 * getCacheKeyPrefix the first page is kept through AppContext.saveObject and shown at once on
 * the next start (readList), and then, if onTimeRefresh, fetched again from the network.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Default page size. It decides hasMore when the reply gives no totalPage, and how many rows a
     * current-page refresh keeps.
     */
    private static final int PAGE_SIZE = 20;

    /** No request running. */
    private static final int LIST_STATE_NONE = 0;
    /** Page 1 is being loaded; its rows replace the list. */
    private static final int LIST_STATE_REFRESH = 1;
    /** mCurrentPage (> 1) is being loaded; its rows are appended. */
    private static final int LIST_STATE_LOADMORE = 2;
    /** mCurrentPage is being loaded again; its rows replace those of that page. */
    private static final int LIST_STATE_REFRESH_CURRENT = 3;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView mListView;
    protected EmptyLayout mErrorLayout;
    protected ListBaseAdapter<T> mAdapter;

    /** 当前页（从1开始） */
    protected int mCurrentPage = 1;

    /** Last page whose rows are shown. */
    private int mLoadedPage = 1;

    /**
     * When true, a first page shown from the cache is fetched again from the network right away.
     */
    protected boolean onTimeRefresh = true;

    /**
     * Any value other than NONE blocks loadMore, so only one load-more runs at a time. Refreshes
     * do not check it and may overtake each other; the serial decides which reply counts.
     */
    private int mListState = LIST_STATE_NONE;

    /** Number of the newest request; replies to older ones are dropped. */
    private int mRequestSerial;

    /**
     * Handler for the request sendRequestData sends now: a new one is made for every request,
     * so a reply that a newer request has overtaken (say, of the old query after a refresh) is
     * ignored.
     */
    protected AsyncHttpResponseHandler mHandler = new ListResponseHandler(0);

    /**
     * Tied to the serial of the request it was made for; any later send makes it stale.
     */
    private class ListResponseHandler extends AsyncHttpResponseHandler {

        private final int serial;

        ListResponseHandler(int serial) {
            this.serial = serial;
        }

        private boolean isCurrent() {
            // A reply also counts only while the fragment has a view and an adapter, so replies
            // that land after the view is gone are dropped.
            return serial == mRequestSerial && getView() != null && mAdapter != null;
        }

        @Override
        public void onSuccess(String content) {
            if (!isCurrent()) {
                return;
            }
            try {
                JSONObject json = new JSONObject(content);
                // The reply must carry code "OK" (in any case); any other code takes the error
                // path even if the rest would parse.
                if (!"OK".equalsIgnoreCase(json.optString("code"))) {
                    executeOnLoadDataError();
                    return;
                }
                ListData<T> list = parseList(content);
                if (list == null) {
                    executeOnLoadDataError();
                    return;
                }
                // Only page-1 replies are cached, so the cache always holds the first page that
                // showCachedFirstPage shows again; the object stored is the ListData from
                // parseList.
                if (mListState == LIST_STATE_REFRESH && !TextUtils.isEmpty(getCacheKeyPrefix())) {
                    AppContext.getInstance().saveObject(list, getCacheKeyPrefix());
                }
                // A missing totalPage becomes -1, which makes hasMore fall back to comparing the
                // page's row count with getPageSize.
                executeOnLoadDataSuccess(list.getList(), json.optInt("totalPage", -1));
            } catch (Exception e) {
                e.printStackTrace();
                executeOnLoadDataError();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            if (isCurrent()) {
                executeOnLoadDataError();
            }
        }
    }

    private final View.OnClickListener mFooterRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry goes through loadMore, which proceeds because the failed request has already
            // set the state back to NONE.
            loadMore();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (ListView) view.findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadFirstPage();
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // The adapter exists before initHeaderView runs, so subclasses may use mAdapter there.
        mAdapter = getListAdapter();
        initHeaderView();
        mListView.setAdapter(mAdapter);
        // Resets the state of an earlier view of this fragment, since a reply dropped while the
        // view was gone never reached executeOnLoadFinish.
        mListState = LIST_STATE_NONE;
    }

    /**
     * Shows the cached first page if there is one, then loads page 1 (unless the cache was shown
     * and onTimeRefresh is off).
     */
    @Override
    public void initData() {
        super.initData();
        // With no cache the loading layout is shown; with a cache the rows are already on screen,
        // so any refresh runs without the loading layout.
        if (!showCachedFirstPage()) {
            setErrorType(EmptyLayout.NETWORK_LOADING);
            loadFirstPage();
        } else if (onTimeRefresh && TDevice.isNetWorkConnected(getActivity())) {
            loadFirstPage();
        }
    }

    protected abstract ListBaseAdapter<T> getListAdapter();

    /**
     * Header views are added here, before the adapter is set. mListView and mInflater are ready.
     */
    protected void initHeaderView() {
    }

    /**
     * The base class does not read this.
     */
    protected boolean hasTitle() {
        return false;
    }

    /**
     * 缓存键；null或""表示不缓存
     */
    protected String getCacheKeyPrefix() {
        return null;
    }

    /**
     * 发送mCurrentPage的请求，回复交给mHandler
     */
    protected void sendRequestData() {
    }

    /**
     * The default null is treated by the reply handler as a load error, so a subclass must
     * override this to get any rows.
     */
    protected ListData<T> parseList(String content) throws Exception {
        return null;
    }

    /**
     * The default ignores the cache; a subclass must turn the stored ListData back into one for
     * showCachedFirstPage to succeed.
     */
    protected ListData<T> readList(Serializable seri) {
        return null;
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 下拉刷新：重新加载第一页
     */
    @Override
    public void onRefresh() {
        // Ignores a refresh that arrives after the view is gone, when the list and layouts belong
        // to no visible screen.
        if (getView() == null) {
            return;
        }
        setSwipeRefreshLoadingState();
        loadFirstPage();
    }

    /**
     * 静默刷新：不显示下拉刷新的转圈，重新加载第一页；列表为空时先显示缓存
     */
    public void reFreshSlient() {
        if (getView() == null) {
            return;
        }
        // getDataSize counts rows only, so an empty list shows the cached page while the network
        // request is under way.
        if (mAdapter.getDataSize() == 0) {
            showCachedFirstPage();
        }
        loadFirstPage();
    }

    /**
     * 静默刷新当前页：重新加载mCurrentPage并替换该页的数据
     */
    public void reFreshCurrentSlient() {
        if (getView() == null) {
            return;
        }
        // Page 1 or lower is a plain first-page refresh, which also updates the cache.
        if (mCurrentPage <= 1) {
            loadFirstPage();
            return;
        }
        // mCurrentPage is kept, so the reply replaces the rows from (mCurrentPage - 1) × page size
        // onward.
        send(LIST_STATE_REFRESH_CURRENT);
    }

    private void loadFirstPage() {
        mCurrentPage = 1;
        send(LIST_STATE_REFRESH);
    }

    private void send(int listState) {
        mListState = listState;
        // The serial is bumped before sendRequestData, so any reply to an earlier request, even
        // one still under way, fails isCurrent.
        mHandler = new ListResponseHandler(++mRequestSerial);
        sendRequestData();
    }

    private void loadMore() {
        // Refuses while any load runs or once the end is reached; the page number moves on only
        // after these checks pass.
        if (mListState != LIST_STATE_NONE || mAdapter.getState() == ListBaseAdapter.STATE_NO_MORE) {
            return;
        }
        mCurrentPage++;
        // The footer shows its loading state before the request goes out.
        mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        mAdapter.notifyDataSetChanged();
        send(LIST_STATE_LOADMORE);
    }

    /**
     * @return whether a cached first page was found and shown
     */
    private boolean showCachedFirstPage() {
        String key = getCacheKeyPrefix();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Serializable seri = AppContext.getInstance().readObject(key);
        // A null from readList counts as no cache, and the network fills the list instead.
        ListData<T> list = seri == null ? null : readList(seri);
        if (list == null) {
            return false;
        }
        mCurrentPage = 1;
        // The REFRESH state makes executeOnLoadDataSuccess replace the rows, and totalPage -1
        // leaves hasMore to the row count; the state is back to NONE when this returns.
        mListState = LIST_STATE_REFRESH;
        executeOnLoadDataSuccess(list.getList(), -1);
        return true;
    }

    private void executeOnLoadDataSuccess(List<T> data, int totalPage) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        if (mListState == LIST_STATE_REFRESH) {
            mAdapter.getData().clear();
        } else if (mListState == LIST_STATE_REFRESH_CURRENT) {
            List<T> rows = mAdapter.getData();
            // Example: with 20 rows a page, refreshing page 3 keeps min(size, 40) rows and drops
            // the rest, so page 3's new rows follow page 2; rows of any later page are dropped as
            // well.
            int keep = Math.min(rows.size(), (mCurrentPage - 1) * getPageSize());
            rows.subList(keep, rows.size()).clear();
        }
        mAdapter.getData().addAll(data);

        // Example: page 2 of totalPage 3 has more. Without totalPage, a page of 20 rows means more
        // may follow and one of 7 does not.
        boolean hasMore = totalPage >= 0 ? mCurrentPage < totalPage : data.size() >= getPageSize();
        // Checked on the whole list, not this page, so an empty load-more page after earlier rows
        // ends in a no-more state instead of the empty layout.
        if (mAdapter.getDataSize() == 0) {
            mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
            setErrorType(EmptyLayout.NODATA);
        } else {
            if (hasMore) {
                mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            } else if (mCurrentPage == 1) {
                // A single short first page is marked apart from the end of a list of several
                // pages.
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
            setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mAdapter.notifyDataSetChanged();
        // Remembered so that a failed refresh can set mCurrentPage back to the pages actually
        // shown.
        mLoadedPage = mCurrentPage;
        executeOnLoadFinish();
    }

    private void executeOnLoadDataError() {
        // Load-more errors appear in the footer with a retry click, and the rows already shown
        // stay.
        if (mListState == LIST_STATE_LOADMORE) {
            // the same page is asked for again on retry
            mCurrentPage--;
            mAdapter.setOnFooterClickListener(mFooterRetry);
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
        } else if (mAdapter.getDataSize() == 0) {
            setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            AppContext.showToast("网络异常，请稍后重试");
        }
        // Example: pages 1 to 3 are shown and a pull refresh fails; mCurrentPage was set to 1 but
        // goes back to 3, so the next load-more asks for page 4.
        if (mListState == LIST_STATE_REFRESH) {
            // the rows shown are still those of the pages loaded before
            mCurrentPage = mLoadedPage;
        }
        executeOnLoadFinish();
    }

    private void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        // Every success and error path ends here; returning to NONE lets loadMore run again.
        mListState = LIST_STATE_NONE;
    }

    /**
     * Lists with header views keep them usable: the error/empty layout, which would cover them,
     * stays hidden; an empty list then just shows the headers, a failed one gets a toast.
     */
    private void setErrorType(int type) {
        // getHeaderViewsCount counts the views a subclass added in initHeaderView.
        if (mListView.getHeaderViewsCount() > 0 && type != EmptyLayout.HIDE_LAYOUT) {
            if (type == EmptyLayout.NETWORK_ERROR) {
                AppContext.showToast("网络异常，请稍后重试");
            }
            type = EmptyLayout.HIDE_LAYOUT;
        }
        mErrorLayout.setErrorType(type);
    }

    /** 设置顶部正在加载的状态 */
    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /** 设置顶部加载完毕的状态 */
    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both scroll callbacks can fire at the same position; after the first starts a load, the
        // state check in loadMoreIfPossible makes the second do nothing.
        if (scrollState == SCROLL_STATE_IDLE && isFooterVisible(view)) {
            loadMoreIfPossible();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 15 items and 10 visible from index 5, 5 + 10 >= 15 means the end is
        // reached; the count includes header views.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreIfPossible();
        }
    }

    private boolean isFooterVisible(AbsListView view) {
        // The last visible position reaching the final index means the footer row is on screen.
        return view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1;
    }

    private void loadMoreIfPossible() {
        // Loads only when rows exist, the adapter says more pages remain and no load is running,
        // so error and no-more footers wait for a tap or a refresh.
        if (mAdapter != null && mAdapter.getDataSize() > 0 && mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                && mListState == LIST_STATE_NONE) {
            loadMore();
        }
    }
}
