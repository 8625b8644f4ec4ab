/*
 * Checks the guards around community actions. These are a praise the server already holds, a
 * visitor asking, praising or replying, blank or incomplete input, and the search page switching
 * between its tag cloud and its result list. The tests reuse CommunityJobsTest's static helpers
 * and AccountJobsTest.welcome. Each seeds the server first, then enters as a logged-in member or
 * as a visitor, and at the end asserts that nothing refused reached the server.
 */
package com.norlavio.users;

import static com.norlavio.users.CommunityJobsTest.ask;
import static com.norlavio.users.CommunityJobsTest.call;
import static com.norlavio.users.CommunityJobsTest.column;
import static com.norlavio.users.CommunityJobsTest.discovery;
import static com.norlavio.users.CommunityJobsTest.find;
import static com.norlavio.users.CommunityJobsTest.list;
import static com.norlavio.users.CommunityJobsTest.loggedIn;
import static com.norlavio.users.CommunityJobsTest.opened;
import static com.norlavio.users.CommunityJobsTest.pickPicture;
import static com.norlavio.users.CommunityJobsTest.praises;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.users.fragment.CommunityListFragment;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the community jobs rest on. */
public class CommunityRulesTest extends AppTest {

    /**
     * Clicks row 0, the newest question. Every test here seeds only one question, so that is the
     * one seeded.
     */
    private static SimpleBackActivity openFirstQuestion(MainActivity main) {
        ListView l = list(find(main.getSupportFragmentManager(), CommunityListFragment.class));
        waitFor(() -> column(l, R.id.ask_title).size() > 0);
        l.performItemClick(l.getChildAt(0), 0, 0);
        return opened(main);
    }

    private static MainActivity visitor() {
        WelcomeActivity w = AccountJobsTest.welcome();
        click(w, R.id.button_visiter);
        // The main screen is built from the intent the welcome screen started, so whatever that
        // start carries for a visitor reaches it.
        return discovery(waitForStarted(w, MainActivity.class));
    }

    /** The visitor's login prompt: its text, and its login button opens the Login screen. */
    private static void assertLoginPrompt(android.app.Activity from) {
        // The dialog is read right after the click's idle, with no wait. Its positive button has
        // to start LoginActivity.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("您目前是游客状态,请登录", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStarted(from, LoginActivity.class);
    }

    @Test
    public void praiseTheServerAlreadyHoldsIsNotCountedAgain() {
        int other = server.addMember("13900000009", "提问者", "password1");
        int qid = ask(this, other, 1, "问题");
        MainActivity main = loggedIn(this, "13800000001");
        // The id of the member who just logged in, as the app holds it.
        int me = AppContext.getInstance().getUser_2().getId();
        // praised earlier from another phone: this phone's own record of praises is empty
        call(this, "favorite/add", "uid=" + me + "&intype=3&type=9&refid=" + qid + "&usertype=user&refname=x");
        SimpleBackActivity detail = openFirstQuestion(main);
        waitFor(() -> "1".equals(text(detail, R.id.community_praise)));
        click(detail, R.id.community_praise);
        // Here the refusal depends on the server's record, so it is waited for rather than read
        // right after the click.
        waitForToast("您已经赞过了");
        assertEquals("1", text(detail, R.id.community_praise));
        assertEquals(1, praises(this, qid));
    }

    @Test
    public void visitorGetsTheLoginPromptToAskPraiseOrReply() {
        int other = server.addMember("13900000009", "提问者", "password1");
        int qid = ask(this, other, 1, "问题");
        MainActivity main = visitor();
        click(main, R.id.new_invitation);
        assertLoginPrompt(main);
        // Once the Login start has been taken, no other start is left queued; in particular, no
        // ask page was opened.
        assertNull(shadowOf(main).getNextStartedActivity());

        SimpleBackActivity detail = openFirstQuestion(main);
        waitFor(() -> "0".equals(text(detail, R.id.community_praise)));
        click(detail, R.id.community_praise);
        assertLoginPrompt(detail);
        ((EditText) detail.findViewById(R.id.kj_emoji_edit)).setText("路过");
        click(detail, R.id.kj_emoji_send);
        assertLoginPrompt(detail);
        // Neither the praise nor the reply reached the server.
        assertEquals(0, praises(this, qid));
        assertEquals(0, call(this, "othercommunityanswersv2/findbycondition?qid=" + qid, null).getJSONArray("body").size());
    }

    @Test
    public void blankReplyAndIncompleteQuestionAreRefused() {
        int other = server.addMember("13900000009", "提问者", "password1");
        int qid = ask(this, other, 1, "问题");
        MainActivity main = loggedIn(this, "13800000001");
        SimpleBackActivity detail = openFirstQuestion(main);
        ((EditText) detail.findViewById(R.id.kj_emoji_edit)).setText("   ");
        click(detail, R.id.kj_emoji_send);
        // A reply of only spaces is refused at once, without a server call.
        assertEquals("评论不可为空", ShadowToast.getTextOfLatestToast());

        click(main, R.id.new_invitation);
        SimpleBackActivity ask = opened(main);
        EditText title = (EditText) ask.findViewById(R.id.et_title);
        EditText content = (EditText) ask.findViewById(R.id.et_content);
        title.setText("标题");
        content.setText("内容");
        click(ask, R.id.publish);
        // The tag is checked first. A title of only spaces is caught next, and an empty content
        // last, each with its own toast, while the page stays open.
        assertEquals("请选择一个标签", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) ask.findViewById(R.id.tagview)).getChildAt(0).performClick();
        title.setText("  ");
        click(ask, R.id.publish);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("标题");
        content.setText("");
        click(ask, R.id.publish);
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        // a picture taken away again is not sent
        pickPicture(ask, R.id.imageView_img1);
        waitFor(() -> ask.findViewById(R.id.imageview_delete_1).getVisibility() == View.VISIBLE);
        // Removing the picture hides its delete icon again.
        click(ask, R.id.imageview_delete_1);
        assertEquals(View.GONE, ask.findViewById(R.id.imageview_delete_1).getVisibility());
        content.setText("内容");
        click(ask, R.id.publish);
        waitFor(ask::isFinishing);
        JSONObject q = call(this, "othercommunityquestionsv2/findByNew", null).getJSONArray("body").getJSONObject(0)
                .getJSONObject("communityquestionsv2");
        // The removed picture is stored as an empty img1. The earlier blank reply never reached
        // the answers either.
        assertEquals("", q.getString("img1"));
        assertEquals(0, call(this, "othercommunityanswersv2/findbycondition?qid=" + qid, null).getJSONArray("body").size());
    }

    @Test
    public void blankSearchKeepsTheTagsAndClearingTheBoxBringsThemBack() {
        MainActivity main = loggedIn(this, "13800000001");
        click(main, R.id.iv_search);
        SimpleBackActivity search = opened(main);
        EditText box = (EditText) search.findViewById(R.id.stv_search);
        // A search of only spaces leaves the tags in view and the result list hidden.
        box.setText("   ");
        click(search, R.id.iv_search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_search_item).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_content).getVisibility());
        box.setText("湿疹");
        click(search, R.id.iv_search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_content).getVisibility());
        // Clearing the box brings the tags back on the text change alone, with no click.
        box.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_search_item).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_content).getVisibility());
    }
}
