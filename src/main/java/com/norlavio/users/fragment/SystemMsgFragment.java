/*
 * Shows a paged list of important messages fetched from the server, where a pull at the footer
 * loads the next page. initData first wires the refresh view, then requests the current page with
 * the loading dialog; each footer pull sends the same request without the dialog. The response
 * handler shares mGotopage, mListImportantNews and messageAdapter with the rest of the fragment.
 * The first OK reply creates the list and adapter, later ones append to that list, and the page
 * counter advances only when a reply brought items. Every OK reply also stores the message count
 * and resets the unread count to zero.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.R;
import com.norlavio.users.adapter.MessageAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ImportantNews;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.widget.PullToRefreshView;
import com.galrania.core.util.json.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SystemMsgFragment extends BaseFragment {


    @InjectView(R.id.list_view_import)
    ListView mListViewImport;
    @InjectView(R.id.pull_refresh_view_import)
    PullToRefreshView mPullRefreshViewImport;
    private final int PAGE_SIZE = 20; // 默认分页大小
    private int mGotopage = 1; // 列表已滑动到的页，第一页为下标值1，第二页为2，以此类推
    /**
     * Null until the first OK reply. It is then handed to the adapter, and later pages are
     * appended to this same list before notifyDataSetChanged is called.
     */
    private List<ImportantNews> mListImportantNews ;
    private MessageAdapter messageAdapter ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_msg;
    }
    @Override
    public void initView(View view) {
        mListViewImport.setDivider(null);
        mListViewImport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is used directly as an index into mListImportantNews, the
                // list given to the adapter.
                bundle.putLong("id", mListImportantNews.get(position).getId());
                bundle.putLong("addTime", mListImportantNews.get(position).getAddtime());
            }
        });
    }

    @Override
    public void initData() {
        initRefreshView();
        getImportNews(true);
    }

    private void initRefreshView() {
        mPullRefreshViewImport.disableScroolDown();
        mPullRefreshViewImport.enableScroolUp();
        // This footer listener is the only refresh hook registered. It requests the page at
        // mGotopage with no loading dialog.
        mPullRefreshViewImport.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getImportNews(false);
            }
        });
    }
    /**
     * isShowLoadingDialog separates the initial load from footer loads. It decides whether onStart
     * shows mDialog, and whether onFinish dismisses the dialog or calls onFooterRefreshComplete.
     */
    private void getImportNews(final boolean isShowLoadingDialog) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShowLoadingDialog) {
                    mDialog.show();
                }
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("log_renbedor", "重要消息获取到：" + content);
                try {
                    JSONObject jo = new JSONObject(content);
                    String returnCode = jo.getString("code");
                    if ("OK".equals(returnCode)) {
                        // countData is taken from every OK reply, not only the first.
                        // setReadNewsNum stores it and zeroes the unread count each time.
                        setReadNewsNum(new JSONObject(content).getInt("countData"));
                        List<ImportantNews> listImportantNewsItem = JsonUtil.jsonToList(
                                new JSONObject(content).getString("body"), ImportantNews.class);
                        // First reply: the returned list is adopted as is. Example: a page 1 with
                        // 20 items gives an adapter count of 20, so mGotopage goes from 1 to 2. An
                        // empty page 1 leaves it at 1, so the next pull asks for page 1 again.
                        if (mListImportantNews == null) {
                            mListImportantNews = listImportantNewsItem ;
                            messageAdapter = new MessageAdapter(getActivity(),
                                    mListImportantNews);
                            if (messageAdapter != null && messageAdapter.getCount() > 0) {
                                mGotopage++;
                            }
                            mListViewImport.setAdapter(messageAdapter);
                        } else if (listImportantNewsItem != null && listImportantNewsItem.size() >0){
                            mGotopage++;
                            mListImportantNews.addAll(listImportantNewsItem);
                            messageAdapter.notifyDataSetChanged();
                        } else{
                            Toast.makeText(getActivity(), "已全部加载", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends up here and shows the retry toast, including a
                    // missing code, countData or body key. A reply whose code is not OK skips both
                    // branches and shows nothing.
                    e.printStackTrace();
                    Log.e("log_renbedor", "重要消息数据解析出错");
                    Toast.makeText(getActivity(), "获取数据失败, 请重试!", Toast.LENGTH_SHORT).show();
                }

                mDialog.dismiss();
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.e("log_renbedor", "重要消息获取失败:" + content);
                Toast.makeText(getActivity(), "获取数据失败, 请重试!", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isShowLoadingDialog) {
                    mDialog.dismiss();
                } else {
                    mPullRefreshViewImport.onFooterRefreshComplete();
                }
            }
        };
        // mGotopage is read when the request is sent, so it names the page being asked for. It
        // only changes inside the success handler.
        NetRequestApi.getImportNewsCount(mGotopage, PAGE_SIZE, handler);
    }

    private void setReadNewsNum(int countData) {
        // 设置重要消息数量
        AppConfig.setImportCount(countData);
        // 设置重要消息未读数量
        AppConfig.setImportUnreadCountNew(0);
        // Called after both counts are stored, so anything listening under this key sees the new
        // values.
        ImDataCenter.getInstance().noticeListener("menu_refresh_import");
    }
}
