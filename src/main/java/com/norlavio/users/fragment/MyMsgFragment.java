/*
 * Shows the signed-in member's consultation records in a pull-to-refresh list, filled from two
 * paged server queries. A load empties msgs, sets mCurrentPage to 1 and asks for text
 * consultations. Each successful response adds qualifying records and then either requests the
 * next page or switches to the private-doctor query; the last private-doctor page hands the whole
 * msgs list to the adapter. The requests run one after another and share msgs and mCurrentPage.
 * Events from ImDataCenter and each resume post a message to handler, which redraws the adapter
 * without reloading.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.MyMsgAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.Consultordey;
import com.norlavio.users.bean.ConsultordeyES;
import com.norlavio.users.bean.Doctorprivate;
import com.norlavio.users.bean.DoctorprivateWrap;
import com.norlavio.users.bean.MyMsg;
import com.norlavio.users.bean.User;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.empty.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityListen {
    @InjectView(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.listview)
    protected ListView mListView;
    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    /**
     * Page number sent with the next request; reset to 1 when a load starts and again when paging
     * moves from text consultations to private-doctor records.
     */
    private int mCurrentPage = 1;

    /**
     * Member id sent with both queries; while it is null or 0, sendRequestData sends nothing.
     */
    private Integer mid;

    /**
     * Records gathered across all pages of both queries; the adapter receives them only when the
     * chain reaches its end.
     */
    private ArrayList<MyMsg> msgs;
    private MyMsgAdapter myMsgAdapter;

    /**
     * The what value that handler treats as a request to redraw the list.
     */
    private int REFREASH_ADAPTER = 1;
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * fragment. It only calls notifyDataSetChanged, and the data itself stays unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFREASH_ADAPTER) {
                if (myMsgAdapter != null) {
                    myMsgAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        msgs = new ArrayList<MyMsg>();
        myMsgAdapter = new MyMsgAdapter(getActivity());
        mListView.setAdapter(myMsgAdapter);

        // The id from getUser_2 wins over the one from getUserInfos; if both are null, mid stays
        // null and every load sends nothing.
        if (AppContext.getInstance().getUser_2() != null) {
            mid = AppContext.getInstance().getUser_2().getId();
        } else {
            User user = AppContext.getInstance().getUserInfos();
            if (user != null) {
                mid = user.getId();
            }
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    @Override
    public void initData() {
        super.initData();
        requestData(true);
    }

    /**
     * Every call restarts the chain from page 1 of the text-consultation query with an empty msgs.
     */
    protected void requestData(final boolean isReflash) {
        msgs.clear();
        mCurrentPage = 1;
        sendRequestData(true);
    }

    /**
     * Loads text consultations page by page, then the private-doctor records.
     */
    private void sendRequestData(final boolean isText) {
        // Each response decides the next call: isText picks which list is parsed, and totalPage
        // from the same response decides whether to fetch another page, switch query or finish.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request stops the chain without touching the adapter, so the list keeps
                // its previous rows and only the refresh control is released.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any code other than OK stops the chain here and only releases the refresh
                    // control.
                    if ("OK".equals((new JSONObject(content)).getString("code"))) {
                        // optLong gives 0 when totalPage is absent, so mCurrentPage >= totalpage
                        // holds and the current query is treated as done after one page.
                        int totalpage = (int) jsonObject.optLong("totalPage");
                        if (isText) {
                            List<ConsultordeyES> consultordeyESes = JSON.parseArray((new JSONObject(
                                            content)).getString("body"),
                                    ConsultordeyES.class);
                            if (consultordeyESes != null && consultordeyESes.size() > 0) {
                                for (int i = 0; i < consultordeyESes.size(); i++) {
                                    Consultordey consultordey = consultordeyESes.get(i).getConsultordey();
                                    // Only statuses 2 and 3 produce rows. Status 2 gets end time
                                    // 0, status 3 carries its real end time, and text rows get an
                                    // empty type string.
                                    if (consultordey.getConsultstatu().intValue() == 2) {
                                        msgs.add(new MyMsg(consultordey.getId(), consultordey.getUid(), "", consultordey.getStarttime(), 0L));
                                    }
                                    if (consultordey.getConsultstatu().intValue() == 3) {
                                        msgs.add(new MyMsg(consultordey.getId(), consultordey.getUid(), "", consultordey.getStarttime(), consultordey.getEndtime()));
                                    }
                                }

                                // Example: with totalPage 3, text pages 1, 2 and 3 are fetched;
                                // after page 3, mCurrentPage goes back to 1 and the private-doctor
                                // query begins.
                                if (mCurrentPage >= totalpage) {
                                    mCurrentPage = 1;
                                    sendRequestData(false);
                                } else {
                                    mCurrentPage++;
                                    sendRequestData(true);
                                }
                            } else {
                                // An empty page ends text paging at once, even if totalPage is
                                // larger.
                                mCurrentPage = 1;
                                sendRequestData(false);
                            }
                        } else {
                            List<DoctorprivateWrap> doctorprivateWraps = JSON.parseArray((new JSONObject(
                                            content)).getString("body"),
                                    DoctorprivateWrap.class);
                            if (doctorprivateWraps != null && doctorprivateWraps.size() > 0) {
                                for (int i = 0; i < doctorprivateWraps.size(); i++) {
                                    Doctorprivate doctorprivate = doctorprivateWraps.get(i).getDoctorprivate();
                                    if (doctorprivate.getConsultstatu().intValue() == 2) {
                                        // The privateDoctor type string is what sets these rows
                                        // apart from text rows in the same msgs list.
                                        msgs.add(new MyMsg(doctorprivate.getId(), doctorprivate.getUid(), "privateDoctor", doctorprivate.getStarttime(), 0L));
                                    }
                                    if (doctorprivate.getConsultstatu().intValue() == 3) {
                                        msgs.add(new MyMsg(doctorprivate.getId(), doctorprivate.getUid(), "privateDoctor", doctorprivate.getStarttime(), doctorprivate.getEndtime()));
                                    }
                                }

                                // Final private-doctor page: records from both queries are
                                // published together.
                                if (mCurrentPage >= totalpage) {
                                    afterDataComplete(msgs);
                                } else {
                                    mCurrentPage++;
                                    sendRequestData(false);
                                }
                            } else {
                                afterDataComplete(msgs);
                            }
                        }
                    } else if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        };

        // Without a member id no request is made, so no handler callback follows.
        if (mid != null && mid != 0) {
            if (isText) {
                NetRequestApi.getMemberConsultordey(mid, 1, mCurrentPage, getPageSize(), mHandler);
            } else {
                NetRequestApi.getOtherDoctorPrivate(mid, mCurrentPage, getPageSize(), mHandler);
            }
        }
    }

    /**
     * Replaces the adapter's contents with data. The error layout is hidden first and switched to
     * the no-data state when the combined list is empty.
     */
    private void afterDataComplete(ArrayList<MyMsg> data) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        if (myMsgAdapter != null) {
            myMsgAdapter.clear();
        }
        myMsgAdapter.addData(data);
        if (data.size() == 0 && mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * Twenty records per page for both queries.
     */
    private int getPageSize() {
        return 20;
    }

    /**
     * Disables the swipe control while loading. The handlers above re-enable it on failure, on a
     * non-OK code, on a JSON error and when the final page is published.
     */
    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
        requestData(false);

    }

    /**
     * Both event strings lead to the same redraw, which is posted to handler rather than done in
     * this method.
     */
    @Override
    public void handleMessage(String msg) {
        if (msg.equals("home_refresh_unreadmsg")) {
            Message message = handler.obtainMessage(REFREASH_ADAPTER);
            handler.sendMessage(message);
        }
        if (msg.equals("chatfragment_refresh")) {
            Message message = handler.obtainMessage(REFREASH_ADAPTER);
            handler.sendMessage(message);
        }
    }

    /**
     * Registers with ImDataCenter for as long as the fragment exists; onDestroy removes the same
     * registration, so the two calls stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImDataCenter.getInstance().bindListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImDataCenter.getInstance().unbindListener(this);
    }

    /**
     * Redraws with what the adapter already holds; no request is sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        Message message = handler.obtainMessage(REFREASH_ADAPTER);
        handler.sendMessage(message);
    }
}
