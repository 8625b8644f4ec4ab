/*
 * Robolectric tests drive the member app's account flows (first-run guide, welcome, automatic
 * login, visitor mode, registration, password recovery, profile editing and personal details)
 * through real activities. Each test builds one activity, takes the intent it started, and builds
 * the next activity from that intent, idling the main looper so posted and delayed work runs in
 * between. Assertions check both the app's stored state in AppConfig and AppContext and the
 * ClinicServer's own replies. The helpers at the end open common screens and post forms straight
 * to the server, so a test can read back what the app changed without going through the UI.
 */
package com.norlavio.users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.users.ui.FindPassWordActivity;
import com.norlavio.users.ui.GuidePagesActivity;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.NewPassWordActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.UserInfoActivity;
import com.norlavio.users.ui.UserRegisterActivity;
import com.norlavio.users.ui.WelcomeActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import clinicserver.ClinicServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs, from the launcher. */
public class AccountJobsTest extends AppTest {

    /** Welcome after the first-run guide, its buttons shown once the opening animation ends. */
    static WelcomeActivity welcome() {
        // Setting the flag first makes Welcome skip the guide; the 4-second idle then runs delayed
        // work queued on the main looper during setup before callers inspect buttons or started
        // activities.
        AppConfig.isShowWelcome(true);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return w;
    }

    @Test
    public void firstRunShowsGuideThenWelcomeWithButtons() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With the flag unset, the first Welcome finishes at once and hands over to the guide,
        // whose intent builds the next activity.
        assertTrue(first.isFinishing());
        GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class,
                waitForStarted(first, GuidePagesActivity.class)).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Jumps straight to page index 2 without smooth scrolling; the idle lets the pager lay out
        // its pages before they are searched.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager's child index need not match page position, so every child is checked and
        // only an enter button that is visible is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.guide_page_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        // Leaving the guide must set the welcome flag, which is why the second Welcome below stays
        // open instead of finishing.
        assertTrue(AppConfig.isShowWelcome());
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class,
                waitForStarted(guide, WelcomeActivity.class)).setup().get();
        assertFalse(w.isFinishing());
        for (int id : new int[] {R.id.button_register, R.id.button_login, R.id.button_visiter}) {
            assertEquals(View.VISIBLE, w.findViewById(id).getVisibility());
        }
    }

    @Test
    public void savedCredentialsLogInByThemselvesOnTheNextStart() {
        int id = login("13800000011", "password1");
        // Clearing the in-memory user means the user checked below can only come from the login
        // Welcome performs with the saved credentials.
        AppContext.getInstance().saveUserInfos(null);
        WelcomeActivity w = welcome();
        waitForStarted(w, MainActivity.class);
        assertTrue(w.isFinishing());
        assertEquals(id, (int) AppContext.getInstance().getUser_2().getId());
        assertFalse(AppConfig.isVisitor());
    }

    @Test
    public void wrongSavedPasswordLandsOnLoginOnce() {
        // The server holds password1 while the app has password2 saved, so the automatic login
        // must fail.
        server.addMember("13800000012", "小王", "password1");
        AppConfig.setUserName("13800000012");
        AppConfig.setPassWord("password2");
        WelcomeActivity w = welcome();
        int[] logins = new int[1];
        // Drains every started intent, each of which must be LoginActivity, and keeps waiting
        // until at least one has appeared.
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(w).getNextStartedActivity()) != null) {
                assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
                logins[0]++;
            }
            return logins[0] > 0;
        });
        // Two more seconds of idle, followed by a second drain, catch any late repeat start; the
        // count must stay at exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(w).getNextStartedActivity() != null) {
            logins[0]++;
        }
        assertEquals(1, logins[0]);
        // A failed automatic login must also wipe the saved password and leave no current user.
        assertEquals("", AppConfig.getPassWord());
        assertEquals(null, AppContext.getInstance().getUser_2());
    }

    @Test
    public void visitorOpensMainScreenWithThreeTabs() {
        WelcomeActivity w = welcome();
        assertEquals(View.VISIBLE, w.findViewById(R.id.button_visiter).getVisibility());
        click(w, R.id.button_visiter);
        assertTrue(AppConfig.isVisitor());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(w, MainActivity.class))
                .setup().get();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        String[] titles = new String[3];
        // Tags can only be read from the current tab, so each tab is selected in turn; the order
        // must be home, discover, mine.
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            titles[i] = tabs.getCurrentTabTag();
        }
        assertArrayEquals(new String[] {"首页", "发现", "我的"}, titles);
    }

    @Test
    public void visitorTappingMemberEntryIsAskedToLogIn() {
        WelcomeActivity w = welcome();
        click(w, R.id.button_visiter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(w, MainActivity.class))
                .setup().get();
        // In visitor mode this member entry raises a login prompt instead of opening anything.
        click(main, R.id.tv_quick_visit);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您目前是游客状态,请登录", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForStarted(main, LoginActivity.class));
        // After the confirm only Login was started; nothing else may be left in the queue.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void goodPasswordLogsInAndSignsInToChat() {
        int id = login("13800000001", "password1");
        assertEquals(id, (int) AppContext.getInstance().getUser_2().getId());
        assertEquals("user_" + id, AppContext.getInstance().getUserName());
        // The chat account name is "user_" followed by the member id, e.g. member 12 signs in as
        // user_12.
        assertEquals("user_" + id, com.easemob.chat.EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void registerWithSmsCodeLogsInAndCanLogInAgain() {
        WelcomeActivity w = welcome();
        click(w, R.id.button_register);
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class,
                waitForStarted(w, UserRegisterActivity.class)).setup().get();
        String phone = "13900000021";
        setText(reg, R.id.editText_register_phone, phone);
        // Requesting the code makes the server record it, and lastSmsCode reads that code back to
        // fill the form.
        click(reg, R.id.button_register_code);
        waitForToast("验证码已发送，注意查收");
        fillRegister(reg, "小明同学", "password9", server.lastSmsCode(phone));
        // This image toggle is clicked before the submit button, and registration is expected to
        // succeed only with both.
        click(reg, R.id.imageView_login_ok);
        click(reg, R.id.button_register_ok);
        waitForStarted(reg, MainActivity.class);
        assertTrue(reg.isFinishing());
        assertEquals("小明同学", AppContext.getInstance().getUser_2().getName());
        assertEquals("user_" + AppContext.getInstance().getUser_2().getId(),
                com.easemob.chat.EMChatManager.getInstance().getCurrentUser());

        // After logout the login screen must come up with the registered phone already filled, and
        // clicking login with no password typed must still succeed from the saved one.
        AppContext.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(login, R.id.edt_txt_username));
        click(login, R.id.btn_login);
        waitForStarted(login, MainActivity.class);
        assertEquals(phone, AppContext.getInstance().getUser_2().getPhone());
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        String phone = "13700000031";
        server.addMember(phone, "小张", "oldpass11");
        // Saving the phone as the user name is what pre-fills the recovery screen checked below.
        AppConfig.setUserName(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget);
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class,
                waitForStarted(login, FindPassWordActivity.class)).setup().get();
        assertEquals(phone, text(find, R.id.editText_find_phone));
        click(find, R.id.button_find_getcode);
        // The server records the SMS code asynchronously, so the test waits until there is one to
        // copy into the form.
        waitFor(() -> server.lastSmsCode(phone) != null);
        setText(find, R.id.editText_find_code, server.lastSmsCode(phone));
        // The code's digest reaches the screen with the reply; checking before then is refused.
        waitFor(() -> {
            click(find, R.id.button_find_check);
            return find.isFinishing();
        });
        NewPassWordActivity np = Robolectric.buildActivity(NewPassWordActivity.class,
                waitForStarted(find, NewPassWordActivity.class)).setup().get();
        setText(np, R.id.editText_new_password, "newpass22");
        setText(np, R.id.editText_new_again, "newpass22");
        click(np, R.id.button_new_ok);
        waitForToast("密码修改成功");
        assertTrue(np.isFinishing());
        assertEquals("newpass22", AppConfig.getPassWord());
        // Both direct logins to the server prove that the old password is rejected and the new one
        // accepted.
        assertEquals("FAILED", serverLogin(server, phone, "oldpass11").getString("code"));
        assertEquals("OK", serverLogin(server, phone, "newpass22").getString("code"));
    }

    @Test
    public void editProfileChangesNicknameAndPassword() {
        int id = login("13600000041", "password1");
        SimpleBackActivity edit = editProfile();
        click(edit, R.id.ll_user_name);
        // The nickname dialog is the latest dialog; its text field and send button are reached
        // through the dialog, not the activity.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tv_msg)).setText("新名字");
        d.findViewById(R.id.tv_send).performClick();
        waitForToast("修改成功");
        assertEquals("新名字", text(edit, R.id.user_name));
        assertEquals("新名字", serverMember(server, id).getString("name"));

        click(edit, R.id.ll_edit_passwd);
        d = ShadowDialog.getLatestDialog();
        EditText old = (EditText) d.findViewById(R.id.pswET);
        // A wrong old password is tried first: it must raise an error toast and clear the
        // old-password field, and the same dialog is then reused with the right one.
        old.setText("password2");
        ((EditText) d.findViewById(R.id.newPswET)).setText("password3");
        ((EditText) d.findViewById(R.id.confirmET)).setText("password3");
        d.findViewById(R.id.tv_send).performClick();
        waitForToast("原密码错误!");
        assertEquals("", old.getText().toString());
        old.setText("password1");
        d.findViewById(R.id.tv_send).performClick();
        waitForToast("密码修改成功");
        // A successful change also updates the locally saved password, so later automatic logins
        // keep working.
        assertEquals("password3", AppConfig.getPassWord());
        assertEquals("FAILED", serverLogin(server, "13600000041", "password1").getString("code"));
        assertEquals("OK", serverLogin(server, "13600000041", "password3").getString("code"));
    }

    @Test
    public void editProfileUploadsCroppedHeadPicture() {
        int id = login("13600000042", "password1");
        SimpleBackActivity edit = editProfile();
        click(edit, R.id.ll_user_head);
        // Item 0 of the chooser starts a gallery pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a content URI from the pick makes the page start a crop request next.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A solid 300x300 picture in a known colour lets the displayed image be checked by its
        // centre pixel after upload.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitForToast("头像修改成功");
        String head = AppContext.getInstance().getUser_2().getHead();
        // The stored head path must end in .png and match what the server reports for the member.
        assertTrue(head, head.endsWith(".png"));
        assertEquals(head, serverMember(server, id).getString("head"));
        ImageView shown = (ImageView) edit.findViewById(R.id.user_head);
        // The image loads asynchronously, so the test polls until the view shows a bitmap whose
        // centre has the uploaded colour.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) shown.getDrawable()).getBitmap()) == 0xFF3366CC);
    }

    @Test
    public void personalDetailsAreStoredWithANewCaseHistory() {
        int id = login("13500000051", "password1");
        MainActivity main = myCenter(null);
        click(main, R.id.rl_my_center_record);
        SimpleBackActivity records = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(main, SimpleBackActivity.class)).setup().get();
        // A member with no personal details gets this toast, and the records page opens
        // UserInfoActivity for a result.
        waitForToast("请填写您个人信息");
        ShadowActivity.IntentForResult open = shadowOf(records).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), open.intent.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open.intent).setup().get();
        setText(info, R.id.et_name, "张三");
        click(info, R.id.female);
        String birthday = pickBirthday(info);
        click(info, R.id.tv_submit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要提交您的个人信息吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        // Submitting finishes the info screen with result code 25 and the new case history id in
        // the "chid" extra.
        assertEquals(25, shadowOf(info).getResultCode());
        int chid = shadowOf(info).getResultIntent().getIntExtra("chid", 0);

        // The login reply carries the member record under body.member, which holds the stored real
        // name and birthday.
        JSONObject member = serverLogin(server, "13500000051", "password1").getJSONObject("body").getJSONObject("member");
        assertEquals("张三", member.getString("realname"));
        assertEquals(birthday, member.getString("birthday"));
        // Lists the member's case histories, page 1 with 20 per page; the first entry must be the
        // one just created.
        JSONObject history = call(server, "casehistory/findbycondition", "mid", String.valueOf(id), "gotopage", "1", "pagesize", "20")
                .getJSONArray("body").getJSONObject(0).getJSONObject("casehistory");
        assertEquals(chid, history.getIntValue("id"));
        assertEquals("张三", history.getString("name"));
        // Choosing the female option is stored as "女".
        assertEquals("女", history.getString("sexual"));
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity (from the given intent, or a fresh start) on its my-center tab. */
    static MainActivity myCenter(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** My center -> edit info: the edit-profile page. */
    static SimpleBackActivity editProfile() {
        MainActivity main = myCenter(null);
        click(main, R.id.rl_my_center_info);
        SimpleBackActivity edit = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(main, SimpleBackActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** Drags the year wheel of the birthday dialog up by a few rows; returns the date shown. */
    private static String pickBirthday(UserInfoActivity info) {
        // Opens the birthday dialog, whose year wheel is dragged by touch events rather than set
        // directly.
        click(info, R.id.tv_bir_select);
        Dialog d = ShadowDialog.getLatestDialog();
        View year = d.findViewById(R.id.wheel_year);
        long t = SystemClock.uptimeMillis();
        float x = year.getWidth() / 2f;
        float y = year.getHeight() / 2f;
        // One down, two moves of 60 pixels each over 3 seconds, and an up at 120 pixels above
        // centre, with x held fixed.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - 120, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 120, 0));
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text(info, R.id.tv_birthday);
        assertNotEquals("", shown);
        // The date must differ from 1996-01-01, so a drag that left the wheel there fails the
        // test.
        assertNotEquals("1996-01-01", shown);
        d.dismiss();
        return shown;
    }

    private static int centre(Bitmap b) {
        // Returns the middle pixel, e.g. (150, 150) for a 300x300 bitmap.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void fillRegister(Activity reg, String name, String password, String code) {
        setText(reg, R.id.editText_register_name, name);
        setText(reg, R.id.editText_register_password, password);
        setText(reg, R.id.editText_register_code, code);
    }

    static JSONObject serverLogin(ClinicServer server, String phone, String password) {
        return call(server, "account/memberv2/login", "username", phone, "password", password);
    }

    static JSONObject serverMember(ClinicServer server, int id) {
        // Member lookup by id; the record sits under body.member.
        return call(server, "memberv2/findbyid", "id", String.valueOf(id)).getJSONObject("body").getJSONObject("member");
    }

    /** A form POST straight to the server, as a following read of its state. */
    static JSONObject call(ClinicServer server, String path, String... kv) {
        try {
            // Enabling output makes HttpURLConnection send a POST with the form as its body.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api//" + path).openConnection();
            c.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            // kv holds key, value pairs; only values are URL-encoded, e.g. ("id", "7") gives id=7
            // and pairs are joined with &.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The body must be written and the stream closed before the response is read.
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // I/O failures become AssertionError, so the test fails without callers having to
            // declare checked exceptions.
            throw new AssertionError(e);
        }
    }
}
