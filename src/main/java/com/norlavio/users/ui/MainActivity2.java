/*
 * Hosts the app's tabbed home screen on a FragmentTabHost and, once the view is built, starts the
 * background work other screens rely on. initView builds the tabs, empties and refills shared
 * AppContext caches of medicines, expert types and disease cures through paged HTTP requests,
 * fetches the user's case history when it isn't cached, and registers an IM connection listener.
 * Connection, message and unread-news changes are not drawn here; they are posted as string keys
 * to ImDataCenter for other screens to act on. A login conflict logs the user out, sets isConflict
 * so onResume stops registering IM events, and sends the user to LoginActivity.
 */
package com.norlavio.users.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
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

public class MainActivity2 extends BaseActivity implements TabHost.OnTabChangeListener , EMEventListener{
    /**
     * Filled in by ButterKnife before initView uses it, and nulled again by the injector's reset.
     */
    @InjectView(R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * Header titles indexed by tab position; onTabChanged reads mTitles[i] for each tab, so
     * MainTab must not have more entries than this array has (three).
     */
    private int[] mTitles = new int[]{R.string.main_title_home,R.string.main_title_descovery, R.string.main_title_my_center};

    @Override
    public void initView() {
        // FragmentTabHost must be set up with the fragment manager and the content container
        // before initTabs adds any tab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // setShowDividers exists only from API 11, so older devices keep the default dividers.
        if (Build.VERSION.SDK_INT > 10) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        initTabs();

        // The listener is attached only after tab 0 is selected, so this first selection does not
        // run onTabChanged; getHeadTitle already supplies mTitles[0] for the header.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(this);

        try {
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Caches are emptied first because the expert-type and disease-cure loaders append with
        // addAll, so running initView again would otherwise duplicate entries.
        clearData();
        getMedicine(gotopage);
        getCommunityType(gotopage2);
        getDiseasecureTypes();
        // The case history is only looked at when a user is logged in; the cache key is
        // KEY_CASEHISTORY followed by the user id, the same key getCasehistoryList saves under.
        if(AppContext.getInstance().getUser_2()!=null){
            CasehistoryList  casehistoryList = (CasehistoryList)AppContext.getInstance().readObject("KEY_CASEHISTORY"+ AppContext.getInstance().getUser_2().getId());
            // Refetch when nothing is cached, or when the first cached entry's case history id is
            // 0.
            if(casehistoryList==null||casehistoryList.getList().get(0).getCasehistory().getId().intValue()==0){
                getCasehistoryList();
            }
        }
        EMChat.getInstance().setAppInited();
        // 添加连接监听
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // resetToken and checkVersionTime both use AppConfig.getTokenTime as their reference: each
        // acts when no time is stored (0) or when more than one day (86,400,000 ms) has passed.
        resetToken();
        checkVersionTime();
        ShareSDK.initSDK(this);
    }
    public void clearData(){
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
        return mTitles[0];
    }

    @Override
    public boolean hasBackIcon() {
        return false;
    }

    private void initTabs() {
        // Each MainTab value becomes one tab, in declaration order; its name string serves as both
        // the tab tag and the indicator label, and getClz gives the fragment class the host shows
        // for it.
        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tabs[i];
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));

            // Each tab gets its own inflated indicator, with the icon drawn above the label text.
            View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);

            Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(getString(mainTab.getResName()));
            tab.setIndicator(indicator);

            tab.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivity2.this);
                }
            });

            mTabHost.addTab(tab, mainTab.getClz(), null);
        }
    }

    /**
     * onTabChanged is called directly, with a tabId it ignores, so selection state and title
     * refresh even when index is already the current tab, a case in which TabHost does not notify
     * its listener.
     */
    public void setCurrentTag(int index) {
        mTabHost.setCurrentTab(index);
        this.onTabChanged("");
    }

    @Override
    public void onBackPressed() {
        QuitOperateUtil.quitProgram(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Walks every indicator so that exactly one, the current tab, is marked selected; its
        // title then replaces the header text.
        int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
                changeTitle(mTitles[i]);
            } else {
                v.setSelected(false);
            }
        }
        this.supportInvalidateOptionsMenu();
    }
    public static int refid=0;
    public static String refname="";
    /**
     * Next page to request for medicines; each successful page that still has more pages raises it
     * by one.
     */
    private int gotopage=1;
    /**
     * Page counter for expert types, advanced the same way as gotopage.
     */
    private int gotopage2=1;
    /**
     * Requests one page of 20 medicines. On a non-empty OK reply, each drug is stored in four
     * AppContext maps keyed by its id as a string. While gotopage is below totalPage the handler
     * asks for the next page, so with totalPage 3 it requests pages 1, 2 and 3 and then stops. An
     * empty page, a non-OK code or a parse error ends the chain silently.
     */
    private void getMedicine(int gotoPage){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if("OK".equals(new JSONObject(content).getString("code"))) {
                        int totalpage = (int)jsonObject.optLong("totalPage");
                        List<Medicine> listProjectItem = JSON.parseArray(new JSONObject(content).getString("body"), Medicine.class);
                        if (listProjectItem != null && listProjectItem.size() > 0) {
                            for(int i=0;i<listProjectItem.size();i++){
                                // A drug id that repeats across pages overwrites the earlier
                                // entry, because these are keyed puts.
                                AppContext.getInstance().getMedicineIdandName().put(listProjectItem.get(i).getDrug().getId()+"", listProjectItem.get(i).getDrug().getName());
                                AppContext.getInstance().getMedicineIdandFactory().put(listProjectItem.get(i).getDrug().getId()+"", listProjectItem.get(i).getDrug().getFactory());
                                AppContext.getInstance().getMedicineIdandCommenName().put(listProjectItem.get(i).getDrug().getId()+"", listProjectItem.get(i).getDrug().getComname());
                                AppContext.getInstance().getMedicines().put(listProjectItem.get(i).getDrug().getId()+"", listProjectItem.get(i).getDrug());
                            }
                            if(gotopage<totalpage){
                                gotopage=gotopage+1;
                                getMedicine(gotopage);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getMedicine(gotoPage, 20, handler);
    }
    /**
     * Single request with no paging: an OK reply with a non-empty body is appended to AppContext's
     * disease-cure list, and any failure is only logged.
     */
    public void getDiseasecureTypes(){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    new JSONObject(content);
                    if("OK".equals(new JSONObject(content).getString("code"))) {
                        List<DiseaseCure> diseaseCures = JSON.parseArray(new JSONObject(content).getString("body"), DiseaseCure.class);
                        if (diseaseCures != null && diseaseCures.size() > 0) {
                            AppContext.getInstance().getDiseaseCures().addAll(diseaseCures);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetRequestApi.getDiseasecureTypes( handler);
    }
    /**
     * Same paging as getMedicine but with gotopage2, 20 expert types per page, appended with
     * addAll.
     */
    private void getCommunityType(int gotoPage){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if("OK".equals(new JSONObject(content).getString("code"))) {
                        int totalpage = (int)jsonObject.optLong("totalPage");
                        List<ExpertType> expertTypes = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        if (expertTypes != null && expertTypes.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(expertTypes);
                            if(gotopage2<totalpage){
                                gotopage2=gotopage2+1;
                                getCommunityType(gotopage2);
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
    private void checkVersionTime(){
        if(AppConfig.getTokenTime()!=0){
            long now = System.currentTimeMillis();
            long history  = AppConfig.getTokenTime();
            // 1000*60*60*24 is 86,400,000 ms, one day, which still fits in an int.
            if(now-history>1000*60*60*24){
                checkNewVersion();
            }
        }else{
            checkNewVersion();
        }
    }
    /**
     * Asks the server for the latest version and, when hasNewVersion reports a difference, keeps
     * the download URL and offers the update dialog.
     */
    private void checkNewVersion(){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try{
                    if(!TextUtils.isEmpty(content)){
                        JSONObject jo=new JSONObject(content);
                        // The body is checked against the literal text null before being read as
                        // an object, so a reply with no version info ends here without an
                        // exception.
                        if("OK".equalsIgnoreCase(jo.getString("code"))&&jo.getString("body")!=null
                                &&!"null".equalsIgnoreCase(jo.getString("body"))){
                            String remoteVersion =jo.getJSONObject("body").getString("version");
                            if(hasNewVersion(remoteVersion)){
                                downloadUrl = jo.getJSONObject("body").getString("url");
                                showMyDialog("发现新版本" + remoteVersion + ", 马上去更新?", jo.getJSONObject("body").getString("url"));
                            }

                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        };
        NetRequestApi.checkNewVersion(handler);
    }
    /**
     * Set by checkNewVersion; the dialog's update button reads this field, not the url argument
     * passed to showMyDialog.
     */
    private String downloadUrl = "";
    private void showMyDialog(String content,String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this);
        builder.setTitle("版本更新");
        builder.setMessage(content);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {  //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only http or https addresses are handed to ACTION_VIEW; anything else, including
                // the initial empty string, only shows a toast.
                if(downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")){
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }else{
                    AppContext.showToast("暂时无法打开下载地址!");
                }
            }
        });
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {  //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Any mismatch counts as new, and versions are not compared for order. For example,
     * versionName 2.1 becomes V2.1 after the prefix swap: a remote v2.1 matches ignoring case and
     * gives false, while a remote V2.0 gives true.
     */
    private boolean hasNewVersion(String remoteVersion){
        String version = getVersion().replaceAll("version:","V");
        if(version.compareToIgnoreCase(remoteVersion) != 0){
            return true;
        }
        return false;
    }
    /**
     * Returns the installed versionName with a version: prefix, or an empty string if the package
     * lookup throws.
     */
    private String getVersion(){
        PackageManager pm=this.getPackageManager();
        String s = "";
        try {
            PackageInfo packageInfo=pm.getPackageInfo(this.getPackageName(),0);
            s = "version:"+packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    private void resetToken(){
        if(AppConfig.getTokenTime()!=0){
            long now = System.currentTimeMillis();
            long history  = AppConfig.getTokenTime();
            if(now-history>1000*60*60*24){
                getToken();
            }
        }else{
            getToken();
        }
    }
    private void getToken(){
    }

    /**
     * Created and registered in initView, then removed in onDestroy.
     */
    private MyConnectionListener connectionListener;
    /**
     * Set once the conflict dialog has been shown; from then on onResume skips the news count and
     * IM event registration.
     */
    private boolean isConflict = false;
    /**
     * Set before the dialog is built, so a conflict intent arriving in onNewIntent does not open a
     * second dialog.
     */
    private boolean isConflictDialogShow;
    /**
     * Kept between calls and set back to null when the dialog's OK button is pressed.
     */
    private android.app.AlertDialog.Builder conflictBuilder;
    // ====================begin连接监听
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // The listener is called by the IM SDK; each callback runs its work through
            // runOnUiThread, which showing the conflict dialog needs.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ImDataCenter.getInstance().noticeListener("connect");
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1014: 帐号在其他设备登录
                    if (error == -1014) {
                        showConflictDialog();
                    } else {
                        // Other disconnects are reported with one of two keys, depending on
                        // whether the device currently has a network.
                        if (NetUtils.hasNetwork(MainActivity2.this))
                            ImDataCenter.getInstance().noticeListener("no_connect_hasnet");
                        else
                            ImDataCenter.getInstance().noticeListener("no_connect_nonet");
                    }
                }
            });
        }
    }

    // ====================end连接监听

    private void showConflictDialog() {
        // The flag is set and the logout done before the isFinishing check, so both happen even if
        // no dialog can be shown.
        isConflictDialogShow = true;

        //清楚缓存数据
        AppContext.getInstance().logout();

        // A dialog cannot be shown for an activity that is finishing, so that case skips it.
        if (!this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new android.app.AlertDialog.Builder(this);
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                conflictBuilder = null;
                                finish();
                                Intent intent = new Intent(MainActivity2.this,
                                        LoginActivity.class);
                                MainActivity2.this.startActivity(intent);
                            }
                        });
                // Not cancelable, so the only way out is the button that finishes this screen and
                // opens LoginActivity.
                conflictBuilder.setCancelable(false);
                AlertDialog dialog =conflictBuilder.create();
                dialog.show();
                isConflict = true;
            } catch (Exception e) {
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());
            }
        }

    }
    /**
     * Fetches page 1 (20 items) of the logged-in user's case history and caches it under the key
     * initView checks, but only when the list is non-empty. A parse error is routed to onFailure
     * by hand, so it shows the same network-failure toast as a failed request.
     */
    public void getCasehistoryList(){
        int mid = AppContext.getInstance().getUser_2().getId();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    new JSONObject(content);
                    if("OK".equals(new JSONObject(content).getString("code"))) {
                        CasehistoryList  casehistoryList = JSON.parseObject(content, CasehistoryList.class);
                        List<CasehistoryWrap> casehistoryWrap =casehistoryList.getList();
                        if(casehistoryWrap.size()!=0){
                            AppContext.getInstance().saveObject(casehistoryList,"KEY_CASEHISTORY"+AppContext.getInstance().getUser_2().getId());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Passing null and an empty string reaches the override below, which shows the
                    // toast.
                    onFailure(null, "");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                AppContext.showToast("提交病历失败，请检查您的网络");
            }
        };
        NetRequestApi.getCaseHistory(mid,1,20, handler);
    }
    /**
     * Called by the IM SDK for the two event types registered in onResume; each event's data is
     * cast to EMMessage.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        final EMMessage message = (EMMessage) event.getData();

        final  String msgid = message.getMsgId();
        String from = message.getFrom();
        switch (event.getEvent()) {
            case EventNewMessage:
                try {
                    // 收到新消息
                    if(message.getStringAttribute("key")!=null&&message.getStringAttribute("key").equals("finish")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final  String from = message.getFrom();
                                EMConversation conversation = EMChatManager.getInstance().getConversation(from);
                                conversation.resetUnsetMsgCount();
                                ImDataCenter.getInstance().noticeListener("ref_con");
                            }
                        });

                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                ImDataCenter.getInstance().noticeListener("chatfragment_refresh");
                updateUnreadLabel();
                break;
            // A read receipt marks the matching local message as acked, provided both the
            // conversation and the message with this id are found.
            case EventReadAck: {
                EMConversation conversation = EMChatManager.getInstance().getConversation(from);
                if (conversation != null) {
                    EMMessage msg = conversation.getMessage(msgid);
                    if(msg != null){
                        msg.isAcked = true;
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Shows the conflict dialog for an intent flagged conflict, unless it has already been
        // shown.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow)
            showConflictDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onStop, so events are received only
        // while the screen is visible and no conflict has happened.
        if (!isConflict) {
            getImportNewsCount();
            EMChatManager.getInstance().activityResumed();
            EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventReadAck });
        }
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        super.onDestroy();
    }
    /**
     * get import news count
     */
    private void getImportNewsCount() {
        // On an OK reply, countData (the current total) is passed to setUnreadNewsNum, which works
        // out the unread part.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try{
                    if("OK".equals(new JSONObject(content).getString("code"))) {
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
     * Posts a key to ImDataCenter instead of touching views; the listeners decide what to redraw.
     */
    public void updateUnreadLabel() {
        ImDataCenter.getInstance().noticeListener("home_refresh_unreadmsg");
    }
    public int getUnreadMsgCountTotal(){
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }
    /**
     * Only a rise over the stored count is reported, capped at 99. With 150 now and 20 stored, the
     * gap of 130 is stored as 99 unread; with 25 now and 20 stored, 5 unread. The stored count
     * stays the baseline for the next call.
     */
    private void setUnreadNewsNum(int numNow){
        int readNum = AppConfig.getImportCount();
        if(numNow > readNum){
            int unReadNow = 0;
            if((numNow-readNum)< 99 ){
                unReadNow = numNow-readNum;
            }else{
                unReadNow = 99;
            }
            // The capped value is saved and the menu_refresh_import key is posted; when the count
            // hasn't risen, neither happens and the earlier saved value stays.
            AppConfig.setImportUnreadCountNew(unReadNow);
            ImDataCenter.getInstance().noticeListener("menu_refresh_import");
        }
    }
}
