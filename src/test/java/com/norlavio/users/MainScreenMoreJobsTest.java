/*
 * Drives the logged-in main screen through Robolectric against the test server. It pays for
 * consultations and a recharge, then checks what the my-messages list shows and what the WeChat
 * pay entry screen passes on. main() has to run first in each test: it logs in, stores the member
 * id in uid and waits for the disease list, so the screen's first loads are done. myMessages, list
 * and row are static, so other test classes can open the list and wait on a row the same way. The
 * WeChat tests check both the relay to the open screens and the notices sent through the shared
 * ImDataCenter listener.
 */
package com.norlavio.users;

import static com.norlavio.users.ConsultJobsTest.args;
import static com.norlavio.users.ConsultJobsTest.clinic;
import static com.norlavio.users.ConsultJobsTest.orders;
import static com.norlavio.users.ConsultJobsTest.payOrder;
import static com.norlavio.users.ConsultJobsTest.payRecharge;
import static com.norlavio.users.ConsultJobsTest.payScreen;
import static com.norlavio.users.ConsultJobsTest.record;
import static com.norlavio.users.ConsultJobsTest.waitForDialog;
import static com.norlavio.users.MainScreenJobsTest.page;
import static com.norlavio.users.MainScreenJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.MyMsg;
import com.norlavio.users.bean.SimpleBackPage;
import com.norlavio.users.interf.ActivityListen;
import com.norlavio.users.manage.ImDataCenter;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Main screen jobs: my messages, the WeChat pay result relay; and the paging of my messages. */
public class MainScreenMoreJobsTest extends AppTest {

    /**
     * Member id that login returns in main(); each test's server calls read it, so main() must run
     * before them.
     */
    int uid;

    /**
     * Logs in as the fixed test member and builds the main activity through its whole lifecycle.
     * It returns only once AppContext holds some disease cures, so later waits do not race the
     * screen's first load.
     */
    MainActivity main() {
        uid = login("13800000041", "password1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppContext.getInstance().getDiseaseCures().size() > 0);
        return main;
    }

    /** My messages, opened from my center, once the list holds this many rows. */
    static SimpleBackActivity myMessages(MainActivity main, int rows) {
        // Tab 2 holds the my-center entries clicked here.
        tab(main, 2);
        click(main, R.id.rl_my_center_msg);
        SimpleBackActivity msgs = page(main, SimpleBackPage.MYMSGFRAGMENT);
        // Waits for an exact count rather than any rows, so a test can catch a row too many or one
        // missing.
        waitFor(() -> list(msgs).getAdapter().getCount() == rows);
        return msgs;
    }

    static ListView list(SimpleBackActivity msgs) {
        return (ListView) msgs.findViewById(R.id.listview);
    }

    /** A row's view once the doctor's name came back from the server. */
    static View row(ListView list, int position, String doctor) {
        // Asks the adapter for a new view (no convertView), so the row is built for this position
        // alone.
        View v = list.getAdapter().getView(position, null, list);
        waitFor(() -> doctor.equals(((TextView) v.findViewById(R.id.doc_name)).getText().toString()));
        return v;
    }

    @Test
    public void myMessagesListConsultationsInServiceOrEndedAndOpenTheChat() {
        MainActivity main = main();
        // A balance of 300 covers both of the consultations paid for below.
        server.creditBalance(uid, 300);
        Casehistoryrecord rec = record(this, uid);
        // Clinic 1 is booked as a text consultation (ll_pricetext) and clinic 2 below as a private
        // doctor (ll_pricepridoc), both with the same record.
        SimpleBackActivity text = clinic(main, 1, rec);
        click(text, R.id.ll_pricetext);
        SimpleBackActivity pay = payScreen(text);
        payOrder(pay);
        // Waiting for the screen that the pay screen starts makes the first payment finish before
        // the second order is made, so the private order is the later one.
        waitForStarted(pay, SimpleBackActivity.class);
        SimpleBackActivity pri = clinic(main, 2, rec);
        click(pri, R.id.ll_pricepridoc);
        pay = payScreen(pri);
        payOrder(pay);
        waitForStarted(pay, SimpleBackActivity.class);
        // Each order table holds one order for this member at this point, so get(0) is the one
        // just paid.
        int textId = orders(this, uid, "consultordey").get(0).getIntValue("id");
        int privateId = orders(this, uid, "doctorprivate").get(0).getIntValue("id");
        // Ends the text consultation with doctor 1 so that it gets an end time; the private one
        // stays in service.
        assertTrue(server.endConsult(1, textId));
        // A row added straight on the server with orderstatu 1 and consultstatu 1, for doctor 3;
        // the list must still come to exactly two rows.
        server.addRow("consultordey", "{\"mid\":" + uid + ",\"uid\":3,\"type\":1,\"orderstatu\":1,\"consultstatu\":1,"
                + "\"starttime\":" + System.currentTimeMillis() + "}");
        // A text message from the IM account doctor_2 is delivered as the private doctor's answer;
        // it should show as that row's last line and raise its unread badge.
        EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        answer.setFrom("doctor_2");
        answer.addBody(new TextMessageBody("记得按时用药"));
        EMChatManager.getInstance().deliverMessage(main, answer);

        // the unpaid one is left out; the private doctor, paid last, comes first
        SimpleBackActivity msgs = myMessages(main, 2);
        ListView list = list(msgs);
        MyMsg first = (MyMsg) list.getAdapter().getItem(0);
        MyMsg second = (MyMsg) list.getAdapter().getItem(1);
        // An end time of 0 marks the private order as still in service; the text order, ended
        // above, has a positive one.
        assertEquals(privateId, (int) first.getDid());
        assertEquals(0L, (long) first.getEndTime());
        assertEquals(textId, (int) second.getDid());
        assertTrue(second.getEndTime() > 0);

        // The ended row hides its unread badge as INVISIBLE, not GONE, so the badge keeps its
        // space.
        View ended = row(list, 1, "王丽");
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.tv_unread_num).getVisibility());
        View open = row(list, 0, "李强");
        assertEquals("记得按时用药", ((TextView) open.findViewById(R.id.tv_consult)).getText().toString());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_unread_num).getVisibility());
        // Opening the in-service row must start the chat page with the order id, the IM account,
        // the display name and the from marker privateDoctor.
        open.findViewById(R.id.ll_enter_consult).performClick();
        Intent chat = waitForStarted(msgs, SimpleBackActivity.class);
        assertEquals(SimpleBackPage.CHATFRAGMENT, SimpleBackPage.getPageByValue(chat.getIntExtra("BUNDLE_KEY_PAGE", -1)));
        assertEquals(privateId, args(chat).getInt("did"));
        assertEquals("doctor_2", args(chat).getString("doc_name"));
        assertEquals("李强", args(chat).getString("doc_nick_name"));
        assertEquals("privateDoctor", args(chat).getString("from"));
        // The ended text consultation also opens the chat; the only difference the test checks is
        // that from stays unset.
        ended.findViewById(R.id.ll_enter_consult).performClick();
        chat = waitForStarted(msgs, SimpleBackActivity.class);
        assertEquals(textId, args(chat).getInt("did"));
        assertNull(args(chat).getString("from"));
    }

    /** Both kinds over two pages each: every page is read once, and a refresh shows each row once. */
    @Test
    public void myMessagesPageThroughBothKindsAndARefreshShowsEachOnce() {
        MainActivity main = main();
        // Each pass adds one row of each kind with the same times: i=0 gives starttime 1000 and
        // endtime 2000, and i=20 gives 1020 and 2020. consultstatu alternates between 2 and 3
        // through i % 2.
        for (int i = 0; i < 21; i++) {
            String row = "{\"mid\":" + uid + ",\"uid\":1,\"type\":1,\"orderstatu\":2,\"consultstatu\":" + (2 + i % 2)
                    + ",\"starttime\":" + (1000 + i) + ",\"endtime\":" + (2000 + i) + "}";
            server.addRow("consultordey", row);
            // The private-doctor copy drops type and sets uid 2 by rewriting the JSON text, so
            // both kinds share their times.
            server.addRow("doctorprivate", row.replace("\"uid\":1,\"type\":1", "\"uid\":2"));
        }
        // A type-2 text row is added last; the list must still hold exactly 42 rows, 21 of each
        // kind, so this row is not listed.
        server.addRow("consultordey", "{\"mid\":" + uid + ",\"uid\":1,\"type\":2,\"orderstatu\":2,\"consultstatu\":2}");
        SimpleBackActivity msgs = myMessages(main, 42);
        // The page object from ConsultJobsTest.page is cast to the listener it implements, and
        // onRefresh is called directly, as a pull-down would call it.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) msgs.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ConsultJobsTest.page(msgs)).onRefresh();
        // The spinner must be on right after the call and go off once the reload is over.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // Still 42 after the reload, so the refresh replaces the rows instead of adding a second
        // copy; the newest start time, 1020 from i=20, is on top.
        assertEquals(42, list(msgs).getAdapter().getCount());
        assertEquals(1020L, (long) ((MyMsg) list(msgs).getAdapter().getItem(0)).getStartTime());
    }

    @Test
    public void weChatPayResultIsRelayedToTheOpenPayScreensAndTheEntryFinishes() {
        MainActivity main = main();
        // Tab 2 holds the recharge entry.
        tab(main, 2);
        click(main, R.id.rl_my_center_recharge);
        SimpleBackActivity recharge = page(main, SimpleBackPage.RECHARGEFRAGMENT);
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("50");
        // The amount is 50 and the method WeChat; the balance later reads 50.00.
        click(recharge, R.id.tv_weixin);
        // Set before payRecharge, so it applies to this recharge's WeChat call.
        WXAPIFactory.setNextResultPaid(true);
        payRecharge(recharge);
        // The entry screen's start is caught as an intent and built by hand below.
        Intent answer = waitForStarted(recharge, WXPayEntryActivity.class);
        // WeChat tells the clinic's server first; the app hears it from the entry screen
        assertTrue(server.confirmCharge(server.lastChargeId(uid)));
        // The charge is confirmed on the server before the entry screen is built, so the balance
        // reload can see the 50.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry screen finishes during setup, once it has passed on the answer.
        assertTrue(entry.isFinishing());
        // Both the success dialog and the my-center balance must update.
        waitForDialog("充值成功！");
        waitFor(() -> "余额：￥50.00".equals(text(main, R.id.tv_my_center_balance)));
    }

    /** Each WeChat answer code: its notices and toast; every answer, of any kind, finishes the entry. */
    @Test
    public void weChatAnswerCodesMapToTheirNotices() {
        // Every notice sent through ImDataCenter lands in heard. The listener is removed in
        // finally, because the shared instance would otherwise keep feeding a stale list in later
        // tests.
        List<String> heard = new ArrayList<String>();
        ActivityListen ear = heard::add;
        ImDataCenter.getInstance().bindListener(ear);
        try {
            // Codes, notices and toasts line up by index. 0 sends two notices, joined here with a
            // comma; -2 sends the cancel notice; every other code sends the failure notice. -3,
            // -4, -5 and 7 each show their own toast, while 0, -1 and -2 show none.
            int[] codes = {0, -1, -2, -3, -4, -5, 7};
            String[] notices = {"weixin_pay_success,change_balance", "weixin_pay_failure", "weixin_pay_cancel",
                    "weixin_pay_failure", "weixin_pay_failure", "weixin_pay_failure", "weixin_pay_failure"};
            String[] toasts = {null, null, null, "发送失败", "认证被否决", "不支持错误", "未知错误"};
            for (int i = 0; i < codes.length; i++) {
                // Resetting the toasts and notices for each code stops one answer's results from
                // passing for the next.
                ShadowToast.reset();
                heard.clear();
                // A new entry screen for each code, since each answer finishes the screen it
                // reaches; with no answer, setup alone must not finish it.
                WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
                assertFalse(entry.isFinishing());
                PayResp resp = new PayResp();
                resp.errCode = codes[i];
                entry.onResp(resp);
                assertEquals(notices[i], String.join(",", heard));
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                assertTrue(entry.isFinishing());
            }
            heard.clear();
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // An answer of type 1, not a pay answer, sends no notice but still finishes the
            // screen.
            entry.onResp(new BaseResp() {
                @Override
                public int getType() {
                    return 1;
                }
            });
            assertTrue(heard.isEmpty());
            assertTrue(entry.isFinishing());
        } finally {
            ImDataCenter.getInstance().unbindListener(ear);
        }
    }
}
