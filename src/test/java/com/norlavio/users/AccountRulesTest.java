/*
 * Drives the login, register, find-password, new-password, edit-profile and personal-details
 * screens under Robolectric with bad input, and checks that each one refuses it. Each test walks
 * the screen's own checks in the order it makes them, reading the newest toast after each click.
 * It then sends input that passes those checks, so the server's refusal can be awaited as a toast.
 * The field-filling and server-query helpers come statically from AccountJobsTest, and the server,
 * click and wait helpers come from AppTest. Every test ends by proving nothing changed: no user is
 * stored, the old password still logs in, or the name is unchanged.
 */
package com.norlavio.users;

import static com.norlavio.users.AccountJobsTest.editProfile;
import static com.norlavio.users.AccountJobsTest.fillRegister;
import static com.norlavio.users.AccountJobsTest.serverLogin;
import static com.norlavio.users.AccountJobsTest.serverMember;
import static com.norlavio.users.AccountJobsTest.setText;
import static com.norlavio.users.AccountJobsTest.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norlavio.users.ui.FindPassWordActivity;
import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.NewPassWordActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.UserInfoActivity;
import com.norlavio.users.ui.UserRegisterActivity;
import com.norlavio.users.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks the account jobs rest on: what each screen refuses, and what the server refuses. */
public class AccountRulesTest extends AppTest {

    /** Login's own checks in their order, then the server's refusal as it words it. */
    @Test
    public void loginChecksInputThenShowsServerRefusal() {
        // The member exists with a different password, so the case that passes every local check
        // reaches the server and gets the wrong-credentials refusal.
        server.addMember("13800000013", "小李", "password1");
        WelcomeActivity w = welcome();
        click(w, R.id.button_login);
        // Advancing the main looper clock by one second lets work that the welcome click posts
        // with a delay run before the started Intent is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                waitForStarted(w, LoginActivity.class)).setup().get();
        // Each row holds a username, a password and the expected toast. A null toast means the
        // local checks pass and the server's reply is awaited. The lengths show the accepted range
        // of 8 to 16 inclusive: 7 characters and 17 characters are refused, while exactly 16
        // characters is let through.
        String[][] cases = {
            {"", "password1", "请输入用户名"},
            {"13800000013", "", "请输入密码"},
            {"13800000013", "passwor", "密码长度少于8位"},
            {"13800000013", "password12345678", null},
            {"13800000013", "password123456789", "密码长度多于16位"},
        };
        for (String[] c : cases) {
            setText(login, R.id.edt_txt_username, c[0]);
            setText(login, R.id.edt_txt_password, c[1]);
            // Without this reset a toast left by the previous case could satisfy the assertion for
            // a click that showed nothing.
            ShadowToast.reset();
            click(login, R.id.btn_login);
            if (c[2] != null) {
                // The password is the assertion message, so a failure names the case.
                assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            } else {
                waitForToast("用户名或密码错误");
            }
        }
        // After all the refusals the screen stays open and no user has been stored in the app
        // context.
        assertFalse(login.isFinishing());
        assertEquals(null, AppContext.getInstance().getUser_2());
    }


    /** Register's checks: phone, terms, name, password, SMS code; the server's refusals. */
    @Test
    public void registerRefusesBadInput() {
        // This number is already registered, so the code request for it draws the server's
        // already-registered refusal.
        server.addMember("13900000022", "已注册", "password1");
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Ten digits are refused on the screen before any request is made; the eleven-digit number
        // below goes to the server.
        setText(reg, R.id.editText_register_phone, "1390000002");
        click(reg, R.id.button_register_code);
        assertEquals("号码输入有误!", ShadowToast.getTextOfLatestToast());
        setText(reg, R.id.editText_register_phone, "13900000022");
        click(reg, R.id.button_register_code);
        waitForToast("该手机号已注册");

        // The field drops the illegal character as it is set, so its text reads back without the
        // "!" and a toast names the illegal character.
        setText(reg, R.id.editText_register_name, "小明!");
        assertEquals("小明", text(reg, R.id.editText_register_name));
        assertEquals("非法字符", ShadowToast.getTextOfLatestToast());

        // A fresh number receives a code, which the test reads back from the server so it can send
        // both the right code and a wrong one.
        String phone = "13900000023";
        setText(reg, R.id.editText_register_phone, phone);
        click(reg, R.id.button_register_code);
        waitForToast("验证码已发送，注意查收");
        String code = server.lastSmsCode(phone);
        // The terms check comes before the field checks; clicking the tick view afterwards accepts
        // the terms for every case below.
        click(reg, R.id.button_register_ok);
        assertEquals("请同意服务条款和知识产权条款!", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.imageView_login_ok);
        // The wrong code is chosen so it can never equal the code that was sent: if the sent code
        // is 000000, 111111 is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The checks run in this order: nickname (2 to 8 characters, so 1 and 9 are refused and 8
        // passes), then password (8 to 16), then the code compared on the screen. Each row breaks
        // exactly one rule and keeps the earlier fields valid.
        String[][] cases = {
            {"", "password9", code, "昵称不能为空！"},
            {"明", "password9", code, "昵称长度不能少于2位！"},
            {"一二三四五六七八九", "password9", code, "昵称长度不能超过8位！"},
            {"一二三四五六七八", "", code, "密码不能为空！"},
            {"小明", "passwor", code, "密码长度不能少于8位！"},
            {"小明", "password123456789", code, "密码长度不能超过16位！"},
            {"小明", "password12345678", wrong, "验证码输入有误！"},
        };
        for (String[] c : cases) {
            fillRegister(reg, c[0], c[1], c[2]);
            click(reg, R.id.button_register_ok);
            // The message joins the name and password, so a failure shows which case broke.
            assertEquals(c[0] + "/" + c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // The code was sent to another phone: the server refuses it.
        setText(reg, R.id.editText_register_phone, "13900000024");
        // The code belongs to another number. The screen's own check still lets it through, so the
        // request is sent and the server refuses it.
        fillRegister(reg, "小明", "password9", code);
        click(reg, R.id.button_register_ok);
        waitForToast("验证码错误");
        // None of the refused attempts logged anyone in.
        assertEquals(null, AppContext.getInstance().getUser_2());
    }


    /** Find password's and New password's checks; the server's refusals. */
    @Test
    public void newPasswordRefusesBadInput() {
        String phone = "13700000032";
        // The password is kept so the end of the test can prove it was never changed.
        server.addMember(phone, "小赵", "oldpass11");
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        // A ten-digit number is refused on the screen.
        setText(find, R.id.editText_find_phone, "1370000003");
        click(find, R.id.button_find_getcode);
        assertEquals("号码输入有误!", ShadowToast.getTextOfLatestToast());
        // An unregistered eleven-digit number draws the server's not-registered refusal.
        setText(find, R.id.editText_find_phone, "13700000033");
        click(find, R.id.button_find_getcode);
        waitForToast("该手机号未注册");
        setText(find, R.id.editText_find_phone, phone);
        click(find, R.id.button_find_getcode);
        // The code arrives asynchronously, so the test waits until the server has recorded one for
        // this number before deriving a wrong code from it.
        waitFor(() -> server.lastSmsCode(phone) != null);
        // This uses the same trick as in register: the code entered always differs from the one
        // sent.
        setText(find, R.id.editText_find_code, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        click(find, R.id.button_find_check);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the find screen open rather than moving on to the new-password
        // screen.
        assertFalse(find.isFinishing());

        // The new-password screen is built directly with the extras it reads. The server refuses
        // the code and sequence carried here, which lets the screen's own checks be tested first.
        Intent i = new Intent().putExtra("phone", phone).putExtra("code", "123456").putExtra("sequence", "99");
        NewPassWordActivity np = Robolectric.buildActivity(NewPassWordActivity.class, i).setup().get();
        // The rows are: empty, 7 characters, two in-range passwords that differ (16 and 15
        // characters), and 17 characters typed twice. This shows the length must be 8 to 16 and
        // both entries must match.
        String[][] cases = {
            {"", "", "密码不能为空！"},
            {"newpass", "newpass", "密码长度不能少于8位！"},
            {"newpass123456789", "newpass12345678", "两次密码必须相同！"},
            {"newpass1234567890", "newpass1234567890", "密码长度不能超过16位！"},
        };
        for (String[] c : cases) {
            setText(np, R.id.editText_new_password, c[0]);
            setText(np, R.id.editText_new_again, c[1]);
            click(np, R.id.button_new_ok);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // This password passes every local check, so the request is sent and comes back refused.
        setText(np, R.id.editText_new_password, "newpass22");
        setText(np, R.id.editText_new_again, "newpass22");
        click(np, R.id.button_new_ok);
        waitForToast("验证码错误");
        assertFalse(np.isFinishing());
        // The refused change left the old password working on the server.
        assertEquals("OK", serverLogin(server, phone, "oldpass11").getString("code"));
    }


    /** Edit profile's checks on nickname and password before anything is sent. */
    @Test
    public void editProfileRefusesBadInput() {
        // The member id is kept so the stored name can be read back at the end.
        int id = login("13600000043", "password1");
        SimpleBackActivity edit = editProfile();
        click(edit, R.id.ll_user_name);
        // Clicking the name row opens a dialog, and its fields are reached through the latest
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // The rows are: empty, one character and nine characters, matching the 2 to 8 character
        // nickname rule.
        String[][] names = {{"", "昵称不可为空"}, {"明", "昵称长度不能少于2位"}, {"一二三四五六七八九", "昵称长度不能超过8位"}};
        for (String[] c : names) {
            ((EditText) d.findViewById(R.id.tv_msg)).setText(c[0]);
            d.findViewById(R.id.tv_send).performClick();
            // Idling the looper lets the toast posted by the click appear before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Cancelling closes the name dialog without sending anything, so the password dialog below
        // becomes the latest.
        d.findViewById(R.id.tv_cancel).performClick();
        click(edit, R.id.ll_edit_passwd);
        d = ShadowDialog.getLatestDialog();
        // Each row is old, new and confirm, plus the expected toast. Old and new are checked for
        // presence first, then the length range of 8 to 16 (7 and 17 refused), then whether the
        // two new entries match.
        String[][] pws = {
            {"", "password3", "password3", "请输入原始密码！"},
            {"password1", "", "", "请输入新密码！"},
            {"password1", "passwor", "passwor", "密码长度不能少于8位！"},
            {"password1", "password123456789", "password123456789", "密码长度不能超过16位"},
            {"password1", "password3", "password4", "两次密码输入不一致"},
        };
        for (String[] c : pws) {
            ((EditText) d.findViewById(R.id.pswET)).setText(c[0]);
            ((EditText) d.findViewById(R.id.newPswET)).setText(c[1]);
            ((EditText) d.findViewById(R.id.confirmET)).setText(c[2]);
            d.findViewById(R.id.tv_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The message is new and confirm joined, to identify the failing case.
            assertEquals(c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Nothing reached the server: the original password still logs in.
        assertEquals("OK", serverLogin(server, "13600000043", "password1").getString("code"));
        // The stored name is still the one the member was registered with.
        assertEquals("用户0043", serverMember(server, id).getString("name"));
    }


    /** Personal details need a name and a birthday picked on the wheels. */
    @Test
    public void personalDetailsNeedNameAndBirthday() {
        login("13500000052", "password1");
        // The reset makes the final null check see only dialogs opened by this test.
        ShadowAlertDialog.reset();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The name is checked first, so an empty form is refused for the missing name.
        click(info, R.id.tv_submit);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        setText(info, R.id.et_name, "李四");
        click(info, R.id.tv_submit);
        // With a name entered, the next refusal is for the birthday, which has to be picked on the
        // wheels.
        assertEquals("请选择您的出生日期", ShadowToast.getTextOfLatestToast());
        // Both refusals are toasts alone; no confirmation dialog was opened.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
