/*
 * Builds the three-tab home screen and, in initView, starts several independent background jobs.
 * These are paged downloads of drugs and expert types and a one-shot disease list, all stored in
 * AppContext's shared collections, plus a case-history fetch cached per user and a once-a-day
 * version check. It also sets up chat broadcast receivers and a connection listener. Every network
 * callback parses a JSON envelope whose "code" must be "OK" before "body" is read. Chat events and
 * counts go out as plain string events through ImDataCenter, and everything registered in initView
 * is removed again in onDestroy.
 */
package com.norlavio.users.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.CasehistoryWrap;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.Medicine;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.util.QuitOperateUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Main screen holding the tab host. It also starts the chat hooks, fills the shared drug,
 * expert-type and disease lookups, and checks for a newer version.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    public static int refid = 0;
    public static String refname = "";

    @InjectView(R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * Indexed by tab position in onTabChanged, so this needs at least one entry per MainTab value,
     * in the same order.
     */
    private int[] mTitles = new int[]{
            R.string.main_title_home, R.string.main_title_descovery, R.string.main_title_my_center,
    };

    //环信
    private NewMessageBroadcastReceiver msgReceiver;
    /**
     * Set once the conflict dialog has been shown. While true, onResume skips the news count and
     * the chat resume call.
     */
    private boolean isConflict = false;
    /**
     * The update button reads this field, not the url argument, so it must be set before
     * showMyDialog runs.
     */
    private String downloadUrl = "";
    /**
     * The next page to ask for: drugs and expert types. Each starts at 1 and only goes up, so
     * paging runs once per activity instance.
     */
    private int gotopage = 1, gotopage2 = 1;
    /**
     * Kept across calls to showConflictDialog and reset to null when its OK button is pressed.
     */
    private AlertDialog.Builder conflictBuilder;
    /**
     * Set before the dialog is built so that a later onNewIntent with "conflict" does not open a
     * second one.
     */
    private boolean isConflictDialogShow;

    @Override
    public void initView() {

        // setup has to run before initTabs, because FragmentTabHost needs the fragment manager and
        // the container id before any addTab call.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setShowDividers is only available from API 11 on, hence the version check.
            mTabHost.getTabWidget().setShowDividers(0);
        }
        initTabs();
        // The listener is attached only after tab 0 is selected, so onTabChanged does not run for
        // this first selection; the first title comes from getHeadTitle instead.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(this);
        //环信 加载所有会话
        try {
            // A failure here is only logged and startup goes on without the stored conversations.
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The expert-type and disease lists are appended to, so they must be emptied before the
        // fetches below, or a second start would add duplicates.
        clearData();
        // The three requests run at the same time and may finish in any order. Each one writes
        // only its own AppContext collection, so their order does not matter.
        getMedicine(gotopage);
        getCommunityType(gotopage2);
        getDiseasecureTypes();
        if (AppContext.getInstance().getUser_2() != null) {
            // The cache key joins a fixed prefix with the user id, so user 7 reads
            // "KEY_CASEHISTORY7". It is the same key getCasehistoryList writes.
            CasehistoryList casehistoryList = (CasehistoryList) AppContext.getInstance().readObject("KEY_CASEHISTORY" + (AppContext.getInstance().getUser_2().getId()));
            // Fetch again when nothing is cached for this user or the first cached entry has id 0.
            // The cache is written only from a non-empty list.
            if (casehistoryList == null ||
                    casehistoryList.getList().get(0).getCasehistory().getId() == 0)
                getCasehistoryList();
        }
        //注册一个接收消息的BroadcastReceiver
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The chat broadcasts are ordered. Priority 3 puts this receiver ahead of lower ones, and
        // it ends the broadcast there.
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);
        //注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
        // This comes after both registerReceiver calls, so the receivers are already in place when
        // the chat SDK is told the app is ready.
        EMChat.getInstance().setAppInited();
        //注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        // The instance is kept in a field so onDestroy can remove this same listener.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // Both checks read the same stored token time. Either one runs when that time is unset or
        // more than a day old.
        resetToken();
        //检测当前版本号
        checkVersionTime();
		//初始化ShareSDK
		ShareSDK.initSDK(this);
    }

    /**
     * Empties all six AppContext lookups. The drug maps would overwrite repeated ids anyway, but
     * the expert-type and disease lists only grow, so they depend on this call.
     */
    public void clearData() {
        AppContext.getInstance().getMedicineIdandName().clear();
        AppContext.getInstance().getMedicineIdandFactory().clear();
        AppContext.getInstance().getMedicineIdandCommenName().clear();
        AppContext.getInstance().getMedicines().clear();
        AppContext.getInstance().getExpertTypes().clear();
        AppContext.getInstance().getDiseaseCures().clear();
    }

    @Override
    protected boolean finishAllActivityExceptOne() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getHeadTitle() {
        // The first title matches tab 0, which initView selects.
        return mTitles[0];
    }

    @Override
    public boolean hasBackIcon() {
        return false;
    }

    /**
     * Adds one tab per MainTab constant, in declaration order. A tab's index therefore equals the
     * constant's ordinal, which is the index onTabChanged uses into mTitles.
     */
    private void initTabs() {
        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tabs[i];
            // The tab tag is the tab's label string, so no two tabs may share a label.
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
            // With a null parent the indicator is inflated on its own, and the tab widget attaches
            // it when setIndicator is applied.
            View indicator = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(getString(mainTab.getResName()));
            tab.setIndicator(indicator);
            // TabHost requires content for each tab, but FragmentTabHost shows the fragment class
            // given to addTab. This empty view is only filler.
            tab.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            });
            // FragmentTabHost builds the fragment from this class when the tab is first shown. No
            // arguments bundle is passed.
            mTabHost.addTab(tab, mainTab.getClz(), null);
        }
    }

    /**
     * Calls onTabChanged itself so that selection state and title follow a programmatic switch.
     * The tag argument is ignored.
     */
    public void setCurrentTag(int index) {
        // TabHost calls the change listener only when the index actually changes. The explicit
        // call below refreshes the title even when the same tab is picked again, and runs a second
        // time otherwise.
        mTabHost.setCurrentTab(index);
        onTabChanged("");
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the default finish does not happen here; leaving the screen
        // goes through QuitOperateUtil.quitProgram.
        QuitOperateUtil.quitProgram(MainActivity.this);
    }

    @Override
    public void onTabChanged(String tabId) {
        final int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            // The selected tab comes from getCurrentTab, not from tabId, which is why "" works as
            // an argument.
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
                changeTitle(mTitles[i]);
            } else {
                v.setSelected(false);
            }
        }
        // Rebuilds the options menu after every switch so it matches the current tab.
        supportInvalidateOptionsMenu();
    }

    /**
     * Loads drugs 20 per page into four maps keyed by drug id as a string. A repeated id
     * overwrites its entry.
     */
    private void getMedicine(final int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        // optLong gives 0 when totalPage is absent, so no further page is
                        // requested.
                        long totalpageTemp = jsonObject.optLong("totalPage");
                        int totalpage = (int) totalpageTemp;
                        // getString throws when "body" is absent, and that exception is caught
                        // below, so the page is skipped and paging stops.
                        List<Medicine> listProjectItem = JSON.parseArray(new JSONObject(content).getString("body"), Medicine.class);
                        if (listProjectItem != null) {
                            if (listProjectItem.size() > 0) {
                                for (int i = 0; i < listProjectItem.size(); i++) {
                                    // The key is the drug id turned into a string, so id 42
                                    // becomes "42". The same key is used in all four maps, which
                                    // keeps them aligned.
                                    AppContext.getInstance().getMedicineIdandName().put(listProjectItem.get(i).getDrug().getId() + "", listProjectItem.get(i).getDrug().getName());
                                    AppContext.getInstance().getMedicineIdandFactory().put(listProjectItem.get(i).getDrug().getId() + "", listProjectItem.get(i).getDrug().getFactory());
                                    AppContext.getInstance().getMedicineIdandCommenName().put(listProjectItem.get(i).getDrug().getId() + "", listProjectItem.get(i).getDrug().getComname());
                                    AppContext.getInstance().getMedicines().put(listProjectItem.get(i).getDrug().getId() + "", listProjectItem.get(i).getDrug());
                                }
                                // Paging follows the gotopage field. It stops when the last page
                                // is reached, when a page is empty, or when any parse error
                                // occurs.
                                if (gotopage < totalpage) {
                                    // Each page's callback requests the next one, so pages load
                                    // one after another and never in parallel. With totalPage 3,
                                    // page 1 asks for page 2, page 2 asks for page 3, and page 3
                                    // stops because 3 < 3 is false.
                                    gotopage++;
                                    getMedicine(gotopage);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The page size is fixed at 20. gotoPage only selects this request, while the decision to
        // continue reads the gotopage field.
        NetRequestApi.getMedicine(gotoPage, 20, handler);
    }

    public void getDiseasecureTypes() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        List<DiseaseCure> diseaseCures = JSON.parseArray(new JSONObject(content).getString("body"), DiseaseCure.class);
                        if (diseaseCures != null) {
                            if (diseaseCures.size() > 0) {
                                // Appended without paging, so this relies on clearData having run
                                // first.
                                AppContext.getInstance().getDiseaseCures().addAll(diseaseCures);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getDiseasecureTypes(handler);
    }

    /**
     * Same paging scheme as getMedicine, driven by gotopage2. It appends to a list instead of
     * keyed maps.
     */
    private void getCommunityType(final int gotoPage) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        long totalpageTemp = jsonObject.optLong("totalPage");
                        int totalpage = (int) totalpageTemp;
                        List<ExpertType> expertTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        if (expertTypes != null) {
                            if (expertTypes.size() > 0) {
                                // Items are appended as they come, so an expert type repeated
                                // across pages appears twice in the list.
                                AppContext.getInstance().getExpertTypes().addAll(expertTypes);
                                if (gotopage2 < totalpage) {
                                    gotopage2++;
                                    getCommunityType(gotopage2);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * This shares one stored time with resetToken. In the code here, that time is written only by
     * checkNewVersion's success callback, so a failed request leaves it as it was and the next
     * start checks again.
     */
    private void checkVersionTime() {
        if (AppConfig.getTokenTime() != 0) {
            //读取时间的上一次缓存
            long now = System.currentTimeMillis();
            long history = AppConfig.getTokenTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. This still fits in an int before the
            // comparison widens it to long.
            if (now - history > 24 * 60 * 60 * 1000) {//检测最新版本
                checkNewVersion();
            }
        } else {
            checkNewVersion();
        }
    }

    private void checkNewVersion() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The time is stored before the body is parsed, so even a response that cannot be
                // read counts as a check for the next day.
                AppConfig.setTokenTime(System.currentTimeMillis());
                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jo = new JSONObject(content);
                        // A JSON null body reads back as the string "null", which is why it is
                        // excluded here.
                        if ("OK".equalsIgnoreCase(jo.getString("code")) && jo.getString("body") != null && !"null".equalsIgnoreCase(jo.getString("body"))) {
                            // getJSONObject throws when body is not an object, and the catch below
                            // then drops the check without showing anything.
                            String remoteVersion = jo.getJSONObject("body").getString("version");
                            if (hasNewVersion(remoteVersion)) {
                                downloadUrl = jo.getJSONObject("body").getString("url");
                                showMyDialog("发现新版本" + remoteVersion + ", 马上去更新?", jo.getJSONObject("body").getString("url"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.checkNewVersion(handler);

    }

    /**
     * The dialog is built on each call, so two successful checks would show two dialogs.
     */
    private void showMyDialog(String content, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(content);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only http and https links are passed to ACTION_VIEW; any other link just shows a
                // toast.
                if (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")) {
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    AppContext.showToast("暂时无法打开下载地址!");
                }
            }
        });
        // The empty listener still gets a button; AlertDialog closes itself on any button click,
        // so the dialog just goes away.
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /*得到服务器最新版本与当前版本进行比较*/
    private boolean hasNewVersion(String remoteVersion) {
        String version = getVersion().replaceAll("version:", "V");
        return version.compareToIgnoreCase(remoteVersion) != 0;
    }

    /*读取当前版本号*/
    private String getVersion() {
        // Returns "" when the package lookup throws, and otherwise "version:" followed by
        // versionName. A null versionName gives "version:null".
        PackageManager pm = getPackageManager();
        String ver = "";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            ver = "version:" + pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * 距上一次保存token的时间超过一天则重新获取token
     */
    private void resetToken() {
        if (AppConfig.getTokenTime() != 0) {
            //读取时间的上一次缓存
            long now = System.currentTimeMillis();
            long history = AppConfig.getTokenTime();
            // Uses the same one-day window and the same stored time as checkVersionTime.
            if (now - history > 1 * 24 * 60 * 60 * 1000) {//一天后重置token
                getToken();
            }
        } else {
            getToken();
        }
    }

    private void getToken() {
    }

    private MyConnectionListener connectionListener;

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // The dialog and listener callbacks are moved to the UI thread before they touch
            // views.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Events are plain strings, so ImDataCenter listeners only react when they use
                    // exactly the same spelling.
                    ImDataCenter.getInstance().noticeListener("connect");
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Any other code is reported as a plain loss of connection, split by whether
                    // the device has a network.
                    if (error == -1014) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    } else {
                        // The check runs when the disconnect is reported, so the event reflects
                        // the network state at that moment.
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                            //连接不到聊天服务器
                            ImDataCenter.getInstance().noticeListener("no_connect_hasnet");
                        } else {
                            //当前网络不可用，请检查网络设置
                            ImDataCenter.getInstance().noticeListener("no_connect_nonet");
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs out before showing the dialog, so the session is gone even if the activity is finishing
     * and no dialog appears.
     */
    private void showConflictDialog() {
        // The flag is set first, before the finishing check, so onNewIntent will not try again
        // even when no dialog could be shown.
        isConflictDialogShow = true;
        AppContext.getInstance().logout();
        // Showing a dialog on a finishing activity would fail, so in that case only the logout
        // takes effect. Any other error from create or show is only logged.
        if (!this.isFinishing()) {
            try {
                if (conflictBuilder == null) {
                    conflictBuilder = new AlertDialog.Builder(this);
                }
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conflictBuilder = null;
                                finish();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            }
                        });
                // Not cancelable, so OK is the only way out; it closes this screen and opens
                // login.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                // isConflict is set only after show returns. If show throws, onResume keeps
                // polling the news count and resuming chat.
                isConflict = true;
            } catch (Exception e) {
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());
            }
        }

    }

    /**
     * Reads the user id with no null check, so callers must make sure getUser_2() is non-null.
     */
    public void getCasehistoryList() {
        // The id is read now for the request, but the save in the callback reads the current user
        // again.
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        // If the response has no list, getList returns null and size throws. The
                        // catch then shows the failure toast.
                        CasehistoryList casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        List<CasehistoryWrap> casehistoryWrap = casehistoryList.getList();
                        if (casehistoryWrap.size() != 0) {
                            // Only a non-empty list is written, which is what the get(0) check in
                            // initView relies on.
                            AppContext.getInstance().saveObject(casehistoryList, "KEY_CASEHISTORY" + (AppContext.getInstance().getUser_2().getId()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors show the same toast as network failures.
                    onFailure(null, "");
                }
            }

            @Override
            public void onFailure(Throwable error,
                                  String content) {
                super.onFailure(error, content);
                AppContext.showToast("提交病历失败，请检查您的网络");
            }
        };
        // Only the first page of 20 records is requested.
        NetRequestApi.getCaseHistory(mid, 1, 20, handler);
    }

    /**
     * Runs when this existing instance receives a new intent. A true "conflict" extra opens the
     * dialog at most once per instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the news count is asked for again each time the user comes
        // back to this screen.
        if (!isConflict) {
            getImportNewsCount();
            EMChatManager.getInstance().activityResumed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectionListener != null) {
            // Removes the same instance that initView added. The field is null if initView never
            // got that far.
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        // The receivers are registered in initView. Unregistering is wrapped because it throws if
        // a receiver was never registered.
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackMessageReceiver);

        } catch (Exception e) {
        }
    }

    /**
     * 消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 消息id（每条消息都会生成唯一的一个id，目前是SDK生成）
            String msgId = intent.getStringExtra("msgid");
            // getStringAttribute throws EaseMobException when the message has no "key" attribute.
            // That is caught, so the refresh below still runs for ordinary messages.
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            try {
                // A message tagged "finish" clears that sender's unread count and tells listeners
                // to refresh conversations.
                if (message.getStringAttribute("key") != null && message.getStringAttribute("key").equals("finish")) {
                    String from = message.getFrom();
                    EMChatManager.getInstance().getConversation(from).resetUnsetMsgCount();
                    ImDataCenter.getInstance().noticeListener("ref_con");
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            //刷新bottom bar消息未读数
            updateUnreadLabel();
            ImDataCenter.getInstance().noticeListener("chatfragment_refresh");
            //记得把广播给终结掉(不能继续传递到父级)
            abortBroadcast();
        }
    }

    // 未读的msg回执消息广播接收者
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取到message id
            String msgid = intent.getStringExtra("msgid");
            // 获取到发送方
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // Marks the delivery receipt on the local copy only; nothing is sent back.
                    msg.isAcked = true;
                }
            }
            // The broadcast is ended even when the conversation or message is not found locally.
            abortBroadcast();
        }
    };

    private void getImportNewsCount() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // getInt throws when "countData" is missing, and that is caught, so the stored
                    // unread count is left as it was.
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        JSONObject jsonObject = new JSONObject(content);
                        setUnreadNewsNum(jsonObject.getInt("countData"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getImportNewsCount(handler);
    }

    /**
     * 通知刷新未读消息数
     */
    public void updateUnreadLabel() {
        // It does not count anything itself; it only posts the event, and listeners read the
        // counts.
        ImDataCenter.getInstance().noticeListener("home_refresh_unreadmsg");
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        // Reads the chat SDK's total across all conversations at the time of the call.
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        return unreadMsgCountTotal;
    }

    /**
     * Stores the unread gap between the server count and the stored count, capped at 99. For
     * example, server 30 and stored 20 store 10, while server 150 and stored 20 store 99. If the
     * server count is at or below the stored one, nothing changes.
     */
    private void setUnreadNewsNum(int numNow) {
        int readNum = AppConfig.getImportCount();
        if (numNow > readNum) {
            int unReadNow = 0;
            // A gap of exactly 99 goes to the else branch and also stores 99, so the result is the
            // same at that boundary.
            if (numNow - readNum < 99) {
                unReadNow = numNow - readNum;
            } else {
                unReadNow = 99;
            }
            AppConfig.setImportUnreadCountNew(unReadNow);
            // The event is sent only when a new value was stored.
            ImDataCenter.getInstance().noticeListener("menu_refresh_import");
        }
    }

}
