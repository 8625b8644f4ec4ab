/*
 * Robolectric tests that build MainActivity or SimpleBackActivity against the server object
 * inherited from AppTest, then check badge text, dialogs, toasts and started intents. Each test
 * first logs in or sets visitor mode, then waits with waitFor or waitForToast so background work
 * finishes before it asserts. Tab switching, page opening, list clicks and the list of update
 * dialogs come from MainScreenJobsTest; clickButton here runs the main looper after each dialog
 * click.
 */
package com.norlavio.users;

import static com.norlavio.users.MainScreenJobsTest.clickItem;
import static com.norlavio.users.MainScreenJobsTest.page;
import static com.norlavio.users.MainScreenJobsTest.tab;
import static com.norlavio.users.MainScreenJobsTest.updateDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Rules the main screen jobs rest on: unread counting, the version check, visitor gates, feedback. */
public class MainScreenRulesTest extends AppTest {

    /**
     * Idling the main looper lets the click handler and anything it posts run before the caller
     * checks for started activities or toasts.
     */
    static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreadSystemMessagesCountOnlyWhatCameSinceTheLastRead() {
        for (int i = 0; i < 3; i++) {
            server.addSystemMessage("消息" + i, "");
        }
        login("13800000031", "password1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, 2);
        View badge = main.findViewById(R.id.tv_my_center_system_msg_count);
        // The badge is filled in asynchronously, so the test waits for it to appear before reading
        // it; three messages added before login give "3".
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", text(main, R.id.tv_my_center_system_msg_count));

        click(main, R.id.rl_my_center_system_msg);
        SimpleBackActivity msgs = page(main, SimpleBackPage.SYSTEMMSGFRAGMENT);
        // Opening the message list marks all three as read, so the badge hides while the list
        // still shows all three.
        waitFor(() -> badge.getVisibility() == View.GONE);
        ListView list = (ListView) msgs.findViewById(R.id.list_view_import);
        assertEquals(3, list.getAdapter().getCount());

        // back on the main screen, two new ones count two
        server.addSystemMessage("新消息1", "");
        server.addSystemMessage("新消息2", "");
        // Pausing and resuming the main screen makes it count again; only the two messages added
        // after the read are unread, so it shows "2".
        controller.pause().resume();
        waitFor(() -> "2".equals(text(main, R.id.tv_my_center_system_msg_count)));
        // Adding 120 more leaves 122 unread, yet the badge text expected is "99" and it stays
        // visible.
        for (int i = 0; i < 120; i++) {
            server.addSystemMessage("群发" + i, "");
        }
        controller.pause().resume();
        waitFor(() -> "99".equals(text(main, R.id.tv_my_center_system_msg_count)));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void versionIsCheckedOnceADayOnStartAndAlwaysOnTheVersionScreen() {
        server.setVersion("V1.1", "http://app.clinic.example:8080/download/v11.apk");
        login("13800000032", "password1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start of the day checks the version, so exactly one update dialog appears.
        waitFor(() -> updateDialogs().size() == 1);
        assertEquals("发现新版本V1.1, 马上去更新?", String.valueOf(shadowOf(updateDialogs().get(0)).getMessage()));
        clickButton(updateDialogs().get(0), DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.clinic.example:8080/download/v11.apk", view.getDataString());

        // started again the same day: no check; the version screen still asks
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(again, 2);
        click(again, R.id.rl_my_center_setting);
        SimpleBackActivity set = page(again, SimpleBackPage.SYSTEMSETFRAGMENT);
        clickItem((ListView) set.findViewById(R.id.lv_system), 2);
        page(set, SimpleBackPage.VERSIONFRAGMENT);
        // Starting again the same day adds no dialog at start; the count only reaches 2 because
        // the version screen checks on every visit.
        waitFor(() -> updateDialogs().size() == 2);

        // a day later the start checks again; a link that is no web address is not opened
        AppConfig.setTokenTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        server.setVersion("V1.2", "ftp://app.clinic.example/v12.apk");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialogs().size() == 3);
        AlertDialog dialog = updateDialogs().get(2);
        assertEquals("发现新版本V1.2, 马上去更新?", String.valueOf(shadowOf(dialog).getMessage()));
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        waitForToast("暂时无法打开下载地址!");
        // An ftp link gets the toast instead of a view intent, so no activity is started.
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void leavingTheFeedbackScreenRightAfterSendingIsQuiet() {
        login("13800000033", "password1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.SUGGESTIONFRAGMENT.getValue());
        ActivityController<SimpleBackActivity> controller = Robolectric.buildActivity(SimpleBackActivity.class, open).setup();
        ((EditText) controller.get().findViewById(R.id.editText_suggest_submit)).setText("夜间门诊");
        click(controller.get(), R.id.textView_suggest_submit);
        waitForToast("感谢您的宝贵意见！");
        // Destroying the screen right after the send, then idling two seconds, runs any delayed
        // work after destruction; the test passes as long as nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void visitorGetsTheLoginPromptOnMemberEntries() {
        // Visitor mode is set without logging in, so member entries must answer with the login
        // prompt.
        AppConfig.setVisitor(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 0);
        for (int entry : new int[] {R.id.tv_quick_visit, R.id.tv_skin_test}) {
            click(main, entry);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("您目前是游客状态,请登录", String.valueOf(shadowOf(prompt).getMessage()));
            clickButton(prompt, DialogInterface.BUTTON_POSITIVE);
            // Only the positive button of the prompt starts LoginActivity.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tab(main, 2);
        assertEquals("游客，点击登录", text(main, R.id.tv_my_center_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_center_balance).getVisibility());
        click(main, R.id.rl_my_center_order);
        assertEquals("您目前是游客状态,请登录",
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // Opening the prompt alone starts nothing; without a button click no activity is queued.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(main, R.id.rl_my_center_setting);
        // Settings is not gated, so a visitor reaches its page without a prompt.
        page(main, SimpleBackPage.SYSTEMSETFRAGMENT);
    }
}
