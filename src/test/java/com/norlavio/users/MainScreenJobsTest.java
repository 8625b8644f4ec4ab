/*
 * Checks the main screen's jobs as a logged-in member: shared lookups loaded at start, home
 * entries, banner and recommended doctors, the discovery pages, the my-center rows and balance,
 * settings, system messages and the skin test. Helpers switch tabs and idle the main looper, check
 * which SimpleBackPage a started Intent asks for before building it, and page lists by scrolling
 * or dragging to their end. Server rows are added before the screen loads them, and counts are
 * checked against what the server already holds plus what was added.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.CasehistoryList;
import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.fragment.CommunityFragment;
import com.norlavio.users.fragment.SkinProtectFragment;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.QuickVisitActivity;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.ui.SimpleBackActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Main screen jobs, as a logged-in user, from the main screen's own entries. */
public class MainScreenJobsTest extends AppTest {

    /**
     * Zero means not logged in yet; JUnit makes a new instance for each test, so each test starts
     * at zero.
     */
    int uid;

    MainActivity main() {
        // Logs in only once, so a test that logged in itself to get its uid first is not logged in
        // again.
        if (uid == 0) {
            uid = login("13800000021", "password1");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment tab(MainActivity main, int index) {
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(index);
        // Idling the main looper lets the tab's fragment be attached before it is looked up by the
        // current tab's tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** The SimpleBack page the activity started: checks which one, then builds it. */
    static SimpleBackActivity page(Activity from, SimpleBackPage page) {
        Intent i = waitForStarted(from, SimpleBackActivity.class);
        // The page is sent as an int extra; -1 stands for a missing extra, and the two pages are
        // compared by enum name.
        assertEquals(page.name(), SimpleBackPage.getPageByValue(i.getIntExtra("BUNDLE_KEY_PAGE", -1)).name());
        return Robolectric.buildActivity(SimpleBackActivity.class, i).setup().get();
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        // Runs the work posted by the click, such as starting the next activity, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list to its end, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Advances the clock by 100 ms so the list's scroll handling runs and asks for the next
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int rows(ListView list) {
        // Counts data rows only, through the adapter's data size, so footers and loading rows are
        // not included.
        return ((ListBaseAdapter<?>) list.getAdapter()).getDataSize();
    }

    static List<AlertDialog> updateDialogs() {
        List<AlertDialog> found = new ArrayList<AlertDialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only alert dialogs with the update title count, so other dialogs still shown are
            // ignored.
            if (d instanceof AlertDialog && "版本更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    @Test
    public void mainScreenLoadsSharedLookupsPageByPage() {
        for (int i = 0; i < 20; i++) {
            // Twenty drugs and fifteen expert types are added on top of what the server already
            // holds.
            server.addRow("drug", "{\"name\":\"药品" + i + "\",\"comname\":\"通用" + i + "\",\"factory\":\"厂\"}");
        }
        for (int i = 0; i < 15; i++) {
            server.addRow("experttype4", "{\"name\":\"问题" + i + "\"}");
        }
        uid = login("13800000021", "password1");
        // The case history row needs the member id, so it is added after login.
        server.addRow("casehistory", "{\"mid\":" + uid + ",\"name\":\"张三\",\"sexual\":\"女\"}");
        MainActivity main = main();
        AppContext app = AppContext.getInstance();
        // The totals are derived from the added rows: 25 medicines is 5 existing plus 20 added,
        // and 21 expert types is 6 plus 15. The last added drug therefore has id "25", and index
        // 20 is the last added type.
        waitFor(() -> app.getMedicines().size() == 25 && app.getExpertTypes().size() == 21
                && app.getDiseaseCures().size() == 5 && app.readObject("KEY_CASEHISTORY" + uid) != null);
        assertEquals("药品19", app.getMedicineIdandName().get("25"));
        assertEquals("通用19", app.getMedicineIdandCommenName().get("25"));
        assertEquals("问题14", app.getExpertTypes().get(20).getName());
        assertEquals("张三", ((CasehistoryList) app.readObject("KEY_CASEHISTORY" + uid)).getList().get(0)
                .getCasehistory().getName());
    }

    @Test
    public void homeEntriesBannerAndRecommendedDoctors() throws Exception {
        MainActivity main = main();
        tab(main, 0);
        click(main, R.id.tv_quick_visit);
        waitForStarted(main, QuickVisitActivity.class);
        click(main, R.id.tv_find_doc);
        // The find-doctor entry must ask for the full doctor list through its show_all extra.
        assertTrue(waitForStarted(main, SelectDocActivity.class).getBooleanExtra("show_all", false));
        click(main, R.id.tv_skin_test);
        page(main, SimpleBackPage.SKINTESTFRAGMENT);
        click(main, R.id.tv_drug_mail);
        page(main, SimpleBackPage.DRUGMAILFRAGMENT);

        // The banner's pager is the first child of the top image container.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.topimg)).getChildAt(0);
        // Waits for the 2 banner pages and for the first page view to be laid out before it is
        // tapped.
        waitFor(() -> banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        SimpleBackActivity web = page(main, SimpleBackPage.WEBFRAGMENT);
        assertEquals("春季护肤专题", web.getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getString("title"));
        String ad = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/ad/1.html", ad);
        // The ad page is fetched over HTTP to check that the server serves the page the WebView
        // loaded.
        assertTrue(htmlPage(ad).contains("春季护肤专题"));

        ListView doctors = (ListView) main.findViewById(R.id.listview);
        // Row 0 is not a doctor entry, so the wait checks that position 2 already holds a
        // UsersWrap; doctors are then read at positions 1 and 2.
        waitFor(() -> doctors.getAdapter().getCount() >= 3
                && doctors.getAdapter().getItem(2) instanceof UsersWrap);
        assertEquals("王丽", ((UsersWrap) doctors.getAdapter().getItem(1)).getUsers().getName());
        assertEquals("李强", ((UsersWrap) doctors.getAdapter().getItem(2)).getUsers().getName());
        clickItem(doctors, 2);
        // The tapped doctor's id and name reach the clinic page through the Intent's argument
        // bundle.
        Bundle args = page(main, SimpleBackPage.DOCTORCLINICFRAGMENT).getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        assertEquals(2, args.getInt("id"));
        assertEquals("李强", args.getString("docname"));
    }

    @Test
    public void discoveryPagesCommunityAndSkinCareArticles() {
        MainActivity main = main();
        // Adds 25 posts by this member and 25 skin-care articles, so each list needs a second
        // page.
        for (int i = 0; i < 25; i++) {
            server.addRow("communityquestionsv2", "{\"uid\":" + uid + ",\"type\":1,\"title\":\"帖子" + i
                    + "\",\"content\":\"内容\",\"praisecount\":0,\"replycount\":0}");
            server.addRow("healthdoc", "{\"name\":\"文章" + i + "\",\"doctype\":\"1\",\"summary\":\"摘要\"}");
        }
        Fragment discovery = tab(main, 1);
        // The community page is the discovery tab's first child fragment.
        Fragment community = discovery.getChildFragmentManager().getFragments().get(0);
        assertTrue(community instanceof CommunityFragment);
        ListView posts = (ListView) community.getView().findViewById(R.id.listview);
        // The first page holds 20 rows; scrolling to the end loads the other 5.
        waitFor(() -> rows(posts) == 20);
        scrollToEnd(posts);
        waitFor(() -> rows(posts) == 25);

        click(main, R.id.tv_skin_care);
        ListView articles = (ListView) childOf(discovery, SkinProtectFragment.class).getView().findViewById(R.id.listview);
        waitFor(() -> rows(articles) == 20);
        scrollToEnd(articles);
        // 27 articles means 2 already on the server plus the 25 added.
        waitFor(() -> rows(articles) == 27);

        click(main, R.id.iv_search);
        page(main, SimpleBackPage.SEARCHDISCOVERFRAGMENT);
    }

    /**
     * Returns the first direct child fragment of the type and fails the test when none is present;
     * unlike DrugsJobsTest.find it does not search deeper.
     */
    static Fragment childOf(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void myCenterShowsServerDataOpensRowsAndFollowsNotices() {
        MainActivity main = main();
        // A balance of 88.5 is credited before the tab is shown, so the label must read it as
        // 88.50.
        server.creditBalance(uid, 88.5);
        tab(main, 2);
        assertEquals("用户0021", text(main, R.id.tv_my_center_name));
        waitFor(() -> "余额：￥88.50".equals(text(main, R.id.tv_my_center_balance)));

        // rows and pages are parallel arrays: each my-center row must start the page at the same
        // index.
        int[] rows = {R.id.rl_my_center_recharge, R.id.rl_my_center_record, R.id.rl_my_center_collect,
                R.id.rl_my_center_order, R.id.rl_my_center_doctor, R.id.rl_my_center_msg,
                R.id.rl_my_center_system_msg, R.id.rl_my_center_setting, R.id.rl_my_center_info};
        SimpleBackPage[] pages = {SimpleBackPage.RECHARGEFRAGMENT, SimpleBackPage.MEDICALRECORDFRAGMENT,
                SimpleBackPage.MYCOLLECTFRAGMENT, SimpleBackPage.MYORDERFRAGMENT, SimpleBackPage.MYDOCTORFRAGMENT,
                SimpleBackPage.MYMSGFRAGMENT, SimpleBackPage.SYSTEMMSGFRAGMENT, SimpleBackPage.SYSTEMSETFRAGMENT,
                SimpleBackPage.CHANGEUSERINFOFRAGMENT};
        SimpleBackActivity info = null;
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent started = waitForStarted(main, SimpleBackActivity.class);
            assertEquals(pages[i], SimpleBackPage.getPageByValue(started.getIntExtra("BUNDLE_KEY_PAGE", -1)));
            // Only the last row, the profile page, is built, because the rename below happens
            // there.
            if (i == rows.length - 1) {
                info = Robolectric.buildActivity(SimpleBackActivity.class, started).setup().get();
            }
        }
        // a new name sent from the profile screen, the same on the server and on my center
        click(info, R.id.ll_user_name);
        // The rename dialog is taken from the latest shown dialog; its send button must update
        // both my center and the member row on the server.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tv_msg)).setText("新昵称");
        rename.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "新昵称".equals(text(main, R.id.tv_my_center_name)));
        assertTrue(server.rows("member").contains("\"name\":\"新昵称\""));

        server.creditBalance(uid, 11.5);
        // The balance-change notice makes my center reload: 88.5 plus 11.5 gives 100.00.
        ImDataCenter.getInstance().noticeListener(ImDataCenter.CHANGE_BALANCE);
        waitFor(() -> "余额：￥100.00".equals(text(main, R.id.tv_my_center_balance)));
    }

    @Test
    public void settingsFeedbackTextsAndVersion() {
        MainActivity main = main();
        tab(main, 2);
        click(main, R.id.rl_my_center_setting);
        SimpleBackActivity set = page(main, SimpleBackPage.SYSTEMSETFRAGMENT);
        ListView menu = (ListView) set.findViewById(R.id.lv_system);

        clickItem(menu, 0);
        SimpleBackActivity feedback = page(set, SimpleBackPage.SUGGESTIONFRAGMENT);
        click(feedback, R.id.textView_suggest_submit);
        // Submitting empty feedback only gives a toast.
        waitForToast("请您填写宝贵的意见");
        ((EditText) feedback.findViewById(R.id.editText_suggest_submit)).setText("  希望增加夜间门诊  ");
        click(feedback, R.id.textView_suggest_submit);
        waitForToast("感谢您的宝贵意见！");
        assertTrue(server.rows("feedback").contains("\"content\":\"希望增加夜间门诊\""));
        assertTrue(server.rows("feedback").contains("\"uid\":" + uid));

        clickItem(menu, 1);
        SimpleBackActivity intro = page(set, SimpleBackPage.INTRODUCTIONFRAGMENT);
        // Menu positions are fixed: 0 feedback, 1 usage notes, 2 version, 3 service terms, 4
        // knowledge terms, 5 about.
        waitFor(() -> text(intro, R.id.tv_terms_content).startsWith("使用说明：先在首页找到医生"));
        clickItem(menu, 3);
        assertTrue(text(page(set, SimpleBackPage.SERVICETERMSFRAGMENT), R.id.tv_terms_content).startsWith("服务条款"));
        clickItem(menu, 4);
        assertTrue(text(page(set, SimpleBackPage.KNOWLEDGETERMSFRAGMENT), R.id.tv_terms_content).length() > 20);
        clickItem(menu, 5);
        SimpleBackActivity about = page(set, SimpleBackPage.ABOUTOURFRAGMENT);
        waitFor(() -> text(about, R.id.txt_aboutour_content).startsWith("逑美诊所是一个在线皮肤科诊所"));

        // version: the app's own on screen; the server's same version asks nothing, a newer one does
        clickItem(menu, 2);
        // The server still has the app's own version here, so no update dialog is expected.
        assertEquals("version:1.0", text(page(set, SimpleBackPage.VERSIONFRAGMENT), R.id.txt_version));
        server.setVersion("V1.1", "http://app.clinic.example:8080/download/v11.apk");
        clickItem(menu, 2);
        page(set, SimpleBackPage.VERSIONFRAGMENT);
        // After the server offers a newer version, reopening the version page must show exactly
        // one update dialog with the new version in its message.
        waitFor(() -> !updateDialogs().isEmpty());
        assertEquals(1, updateDialogs().size());
        assertEquals("发现新版本V1.1, 马上去更新?", String.valueOf(shadowOf(updateDialogs().get(0)).getMessage()));
    }

    @Test
    public void systemMessagesPageAndClearTheUnreadCount() throws Exception {
        // a picture the server holds (it serves stored files by name under any image path)
        String picture = "drug_" + server.addDrug("配图", 1, 0, DrugsJobsTest.png()) + ".png";
        for (int i = 0; i < 25; i++) {
            // Only the last of the 25 messages carries the picture; newest comes first, so it
            // becomes row 0.
            server.addSystemMessage("系统消息" + i, i == 24 ? picture : "");
        }
        MainActivity main = main();
        tab(main, 2);
        waitFor(() -> main.findViewById(R.id.tv_my_center_system_msg_count).getVisibility() == View.VISIBLE);
        // The unread badge shows all 25 messages before the page is opened.
        assertEquals("25", text(main, R.id.tv_my_center_system_msg_count));

        click(main, R.id.rl_my_center_system_msg);
        SimpleBackActivity msgs = page(main, SimpleBackPage.SYSTEMMSGFRAGMENT);
        ListView list = (ListView) msgs.findViewById(R.id.list_view_import);
        // The first page holds 20 messages; the pull-up loads the other 5.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals("系统消息24", ((com.norlavio.users.bean.ImportantNews) list.getAdapter().getItem(0)).getDescription());
        ImageView shown = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imgIntroduction);
        // Width 64 shows the message's picture was loaded from the server.
        waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 64);
        // Opening the messages page clears the unread badge on my center.
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_center_system_msg_count).getVisibility());
        pullUp(list, msgs.findViewById(R.id.pull_refresh_view_import));
        waitFor(() -> list.getAdapter().getCount() == 25);
    }

    /** The body of an HTML page as a WebView gets it. */
    static String htmlPage(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // Fails unless the server answers 200 with an HTML content type, the way a WebView would
        // receive the page.
        assertTrue(c.getContentType().startsWith("text/html"));
        // readAllBytes needs Java 9 or later; the body is read as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Drags the list's end upwards: the pull view's footer load. */
    static void pullUp(ListView list, View pull) {
        // The list must already be at its end for the drag to count as a footer pull.
        scrollToEnd(list);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int h = pull.getHeight();
        // The drag starts near the pull view's bottom and ends near its top: with a height of 800
        // the points are 790, 740, 20 and 10.
        float[] ys = {h - 10, h - 60, 20, 10};
        for (int i = 0; i < actions.length; i++) {
            // All events share the down time t and are spaced 50 ms apart at x 200, so they form
            // one continuous gesture.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 200, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skinTestOpensTheMembersPageAndShares() throws Exception {
        MainActivity main = main();
        tab(main, 0);
        click(main, R.id.tv_skin_test);
        SimpleBackActivity test = page(main, SimpleBackPage.SKINTESTFRAGMENT);
        String url = shadowOf((WebView) test.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The skin test page is the member's own topic list, with the uid in its path.
        assertEquals(server.baseUrl() + "/Skincare/myListTopic/member_id/" + uid + ".html", url);
        assertTrue(htmlPage(url).contains("的皮肤测试"));
        // Clears recorded shares so the single share below is the one counted.
        ShareSDK.clearShared();
        click(test, R.id.iv_ad_share);
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sheet).clickOnItem(0);
        assertEquals(1, ShareSDK.getShared().size());
        // The shared link is the same URL the WebView loaded.
        assertEquals(url, ShareSDK.getShared().get(0).getUrl());
    }
}
