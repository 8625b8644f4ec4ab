/*
 * Covers what a member does after ordering. This includes listing orders by kind, page by page,
 * and paying an unpaid order again. It also covers rating finished orders, the my-doctors list, a
 * doctor's evaluations, the message board and the doctor chat. Static helpers build a logged-in
 * member with a balance and place orders through the app's own NetRequestApi calls or its pay
 * screen. Other helpers open my-center entries and reach the list fragments and adapters through
 * private fields, so the tests can wait on row counts and row kinds. Each test sets up server
 * state first, then follows the Intent every tap starts, building the next screen from it.
 * AfterOrderRulesTest reuses these statics.
 */
package com.norlavio.users;

import static com.norlavio.users.ConsultJobsTest.answer;
import static com.norlavio.users.ConsultJobsTest.args;
import static com.norlavio.users.ConsultJobsTest.clinic;
import static com.norlavio.users.ConsultJobsTest.field;
import static com.norlavio.users.ConsultJobsTest.orders;
import static com.norlavio.users.ConsultJobsTest.page;
import static com.norlavio.users.ConsultJobsTest.payOrder;
import static com.norlavio.users.ConsultJobsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.SimpleBackDialog;
import com.unionpay.uppay.PayActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** After the order: my orders, paying again, clinic details, rating, my doctors, evaluations, message board, chat. */
public class AfterOrderJobsTest extends AppTest {

    /**
     * The login phone is shared by member() and by the orders placed through call(), so every
     * order belongs to the logged-in member.
     */
    static final String PHONE = "13800000021";
    /**
     * This is set by main(); it must run before any helper that takes the member id.
     */
    int mid;

    /**
     * Logging in comes before the main screen is built, so the screen starts with a user.
     */
    MainActivity main() {
        mid = member(this);
        return mainScreen();
    }

    /** A logged-in member with 1000 on the balance; returns the id. */
    static int member(AppTest t) {
        // The balance of 1000 lets balance payments succeed. Tests check the remainder, for
        // example 1000 - 40.0 = 960 after the clinic order from plusOrder.
        int id = t.login(PHONE, "password21");
        t.server.creditBalance(id, 1000);
        return id;
    }

    static MainActivity mainScreen() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests go on only once the main screen has loaded its expert types, which the later
        // screens use.
        waitFor(() -> AppContext.getInstance().getExpertTypes().size() > 0);
        return m;
    }

    /** Runs one of the app's own API calls (as the pay screen sends it) and returns the reply. */
    static JSONObject call(Consumer<AsyncHttpResponseHandler> request) {
        // The one-element array lets the anonymous handler hand the reply out. Null means no reply
        // yet, and both callbacks fill it, so the wait ends on failure too.
        String[] reply = new String[1];
        request.accept(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                reply[0] = content;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                reply[0] = String.valueOf(content);
            }
        });
        waitFor(() -> reply[0] != null);
        return JSON.parseObject(reply[0]);
    }

    /** An unpaid clinic half-day with 赵敏 tomorrow morning; returns its id. */
    static int plusOrder(int mid, Casehistoryrecord rec) {
        // The reply nests the new order under body.doctorplus, and that id is what the orders list
        // is later checked against. The date argument is tomorrow in ISO form.
        return call(h -> NetRequestApi.postOtherDoctorPlus(3, mid, "40.0", LocalDate.now().plusDays(1).toString(), 1, rec.getId(),
                rec.getChid(), h)).getJSONObject("body").getJSONObject("doctorplus").getIntValue("id");
    }

    /** Orders a service on the doctor's pay screen and pays it from the balance; returns the screen it opens next. */
    static Intent payFromBalance(Activity m, int doctor, int service, Casehistoryrecord rec) {
        // The path is: the doctor's clinic screen, the chosen service, the pay screen, paying, and
        // the success toast. The returned Intent is the screen the payment opens, whose extras
        // carry the order's ids.
        SimpleBackActivity c = clinic(m, doctor, rec);
        click(c, service);
        SimpleBackActivity p = ConsultJobsTest.payScreen(c);
        payOrder(p);
        waitForToast("订单支付成功");
        return waitForStarted(p, SimpleBackActivity.class);
    }

    /**
     * This is a depth-first search for a TextView whose whole text equals the given text. The
     * instanceof test sits in the loop condition, so a view with no children skips the loop.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Children are searched in order, and the search stops at the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This builds and sets up the screen an earlier tap asked for, from the Intent it started.
     */
    static SimpleBackActivity build(Intent i) {
        return Robolectric.buildActivity(SimpleBackActivity.class, i).setup().get();
    }

    /** An entry of the my-center tab. */
    static SimpleBackActivity myCenter(MainActivity m, int entry) {
        ((TabHost) m.findViewById(R.id.tabhost)).setCurrentTab(2);
        // Idling after the tab switch lets the my-center page lay out before its entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(m, entry);
        return build(waitForStarted(m, SimpleBackActivity.class));
    }

    static BaseListFragment<?> inquiry(SimpleBackActivity orders) {
        // The orders page keeps its list fragment in a private field, which is read by reflection.
        return (BaseListFragment<?>) field(page(orders), "mInquiryOrderFragment");
    }

    static ListBaseAdapter<?> rows(BaseListFragment<?> list) {
        // The list fragment's adapter is also private and is read by field name.
        return (ListBaseAdapter<?>) field(list, "mAdapter");
    }

    static ListView listView(BaseListFragment<?> list) {
        return (ListView) list.getView().findViewById(R.id.listview);
    }

    /** Picks a kind in the order kind dropdown ("mPopText", "mPopPhone", ...) and waits for its rows, the first of this row kind. */
    static void kind(SimpleBackActivity orders, String pop, int count, int first) {
        ((View) field(page(orders), pop)).performClick();
        // The wait needs both the count and the first row's kind. The adapter may still hold the
        // previous kind's rows, and a matching count alone could pass on those.
        ListBaseAdapter<?> a = rows(inquiry(orders));
        waitFor(() -> a.getDataSize() == count && a.getItemViewType(0) == first);
    }

    /** A row of the list, bound once its doctor is in (the row's actions are set then). */
    static View row(SimpleBackActivity orders, int i, int action) {
        // Binding with a null convertView builds a fresh row each time. The row's actions only get
        // their listeners once its doctor has arrived, so the wait is on that listener.
        View v = rows(inquiry(orders)).getView(i, null, listView(inquiry(orders)));
        waitFor(() -> v.findViewById(action).hasOnClickListeners());
        return v;
    }

    static Intent tap(SimpleBackActivity orders, View row, int action, Class<?> opens) {
        // The click has to start a screen of the given class, and that Intent is returned for
        // building or for reading its extras.
        row.findViewById(action).performClick();
        return waitForStarted(orders, opens);
    }

    @Test
    public void myOrdersShowEachKindInItsStatePageByPageAndTheRowsOpenTheirScreens() {
        MainActivity m = main();
        Casehistoryrecord rec = record(this, mid);
        // A text consult with doctor 1 is paid from the balance; the screen it opens carries the
        // order id as "did". Ending it on the server gives the list one ended row.
        int ended = args(payFromBalance(m, 1, R.id.ll_pricetext, rec)).getInt("did");
        assertTrue(server.endConsult(1, ended));
        // Twenty unpaid text orders are placed after the ended one. This fills the first page of
        // 20 and pushes the ended order to the second page.
        for (int i = 0; i < 20; i++) {
            call(h -> NetRequestApi.postConsultOrdey("张三", mid, 3, 1, "赵敏", rec.getId(), "10.0", PHONE, rec.getChid(), null, h));
        }
        // This is one day ahead, in epoch milliseconds.
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        // This is the single order that the phone kind lists later.
        call(h -> NetRequestApi.postConsultOrdey("张三", mid, 1, 2, "王丽", rec.getId(), "50.0", PHONE, rec.getChid(), tomorrow, h));
        // The clinic half-day is left unpaid, so its row offers paying.
        int plus = plusOrder(mid, rec);
        // The private-doctor order is paid through its pay screen, and its id is kept to check the
        // chat screen it opens.
        int pri = args(payFromBalance(m, 2, R.id.ll_pricepridoc, rec)).getInt("did");
        // The free order is placed through the API, and the server then decides it, so its row
        // shows a decided state.
        int free = call(h -> NetRequestApi.postFreeList(1, PHONE, "", rec.getChid(), rec.getId(), mid, 1, "王丽", "用户0021", 30.0,
                System.currentTimeMillis(), "张三", "学生", h)).getJSONObject("body").getIntValue("id");
        assertTrue(server.decideFreeOrder(free, true));

        SimpleBackActivity o = myCenter(m, R.id.rl_my_center_order);
        // The orders screen is the page numbered 7 in the started Intent.
        assertEquals(7, o.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        BaseListFragment<?> q = inquiry(o);
        ListBaseAdapter<?> text = rows(q);
        // The first load stops at 20 rows, all of them unpaid text orders of kind 1.
        waitFor(() -> text.getDataSize() == 20);
        assertEquals(1, text.getItemViewType(0));
        // Reporting 21 of 21 items visible puts the list at its end, which makes the fragment
        // fetch the next page. The 21st row is the ended order, of kind 4.
        q.onScroll(listView(q), 0, 21, 21);
        waitFor(() -> text.getDataSize() == 21);
        assertEquals(4, text.getItemViewType(20));
        // The pay action of an unpaid row opens pay page 30 with the order's type in its
        // arguments.
        Intent pay = tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class);
        assertEquals(30, pay.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(1, args(pay).getInt("type"));
        // The ended, unrated row shows the rate action and hides the rated label.
        View end = row(o, 20, R.id.tv_add_comment);
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_add_comment).getVisibility());
        assertEquals(View.GONE, end.findViewById(R.id.tv_has_comment).getVisibility());
        // The rate action opens the dialog screen with the order id as "crid". Entering the
        // consult opens it with the same id as "did".
        assertEquals(ended, args(tap(o, end, R.id.tv_add_comment, SimpleBackDialog.class)).getInt("crid"));
        assertEquals(ended, args(tap(o, end, R.id.ll_enter_consult, SimpleBackActivity.class)).getInt("did"));

        // Each kind switch waits for that kind's one row and its expected kind, so the taps below
        // act on the new list.
        kind(o, "mPopPhone", 1, 1);
        assertEquals(2, args(tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class)).getInt("type"));
        kind(o, "mPopAdd", 1, 1);
        pay = tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class);
        assertEquals(3, args(pay).getInt("type"));
        // The clinic pay screen receives the order itself, and its id matches the one placed by
        // plusOrder.
        assertEquals(plus, (int) ((com.norlavio.users.bean.Doctorplus) args(pay).getSerializable("doctorplus")).getId());
        // The paid private-doctor row is of kind 3. It opens chat page 28, marked as coming from a
        // private doctor and carrying that order id.
        kind(o, "mPopPri", 1, 3);
        Intent chat = tap(o, row(o, 0, R.id.ll_enter_consult), R.id.ll_enter_consult, SimpleBackActivity.class);
        assertEquals(28, chat.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(pri, args(chat).getInt("did"));
        assertEquals("privateDoctor", args(chat).getString("from"));
        kind(o, "mPopFree", 1, 2);
        // The free row's text comes in with its doctor, so the wait is for the doctor's name to be
        // bound.
        View freeRow = rows(inquiry(o)).getView(0, null, listView(inquiry(o)));
        waitFor(() -> hasText(freeRow, "王丽"));
        // Switching to the free kind also changes the header label.
        assertEquals("免单记录", text(o, R.id.inquiry_order));
    }

    /** Pays an unpaid order again: the UnionPay stand-in leaves it unpaid, the balance pays it; then its appointment. */
    @Test
    public void unpaidClinicOrderPaidAgainFromTheBalanceShowsItsAppointment() {
        // Only the unpaid clinic order exists, so the clinic kind shows exactly one row.
        MainActivity m = main();
        int plus = plusOrder(mid, record(this, mid));
        SimpleBackActivity o = myCenter(m, R.id.rl_my_center_order);
        kind(o, "mPopAdd", 1, 1);
        SimpleBackActivity r = build(tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class));
        // The pay screen is ready once it has fetched the balance into its private field.
        waitFor(() -> field(page(r), "mBalance") != null);
        assertEquals("赵敏-线下门诊", text(r, R.id.tv_order_info));
        // The balance option starts selected, so the UnionPay option has to be clicked to use it.
        assertTrue(r.findViewById(R.id.tv_yue).isSelected());

        // Paying through UnionPay starts the gateway screen, whose result is handed back to the
        // pay screen.
        click(r, R.id.tv_yinlian);
        payOrder(r);
        Intent[] req = new Intent[1];
        // The array is filled inside the argument list. Java evaluates arguments left to right, so
        // the Intent is stored before buildActivity reads it.
        answer(r, req[0] = waitForStarted(r, PayActivity.class), Robolectric.buildActivity(PayActivity.class, req[0]).setup().get());
        // After the gateway returns, the pay button works again and the order is still unpaid
        // (orderstatu 1) with the balance untouched.
        assertTrue(r.findViewById(R.id.tv_pay_order).isClickable());
        assertEquals(1, orders(this, mid, "doctorplus").get(0).getIntValue("orderstatu"));
        assertEquals(1000.0, server.balance(mid), 0.001);

        // Choosing the balance then pays the order: it becomes paid (orderstatu 2), and 40.0 comes
        // off, leaving 960.
        click(r, R.id.tv_yue);
        payOrder(r);
        waitForToast("订单支付成功");
        Intent after = waitForStarted(r, SimpleBackActivity.class);
        // Paying opens the orders list at inquiry type 3, the clinic kind.
        assertEquals(3, args(after).getInt("inquirytype"));
        JSONObject order = orders(this, mid, "doctorplus").get(0);
        assertEquals(plus, order.getIntValue("id"));
        assertEquals(2, order.getIntValue("orderstatu"));
        assertEquals(960.0, server.balance(mid), 0.001);

        SimpleBackActivity o2 = build(after);
        // The fresh list shows the now-paid order as kind 3, whose details action is used next.
        waitFor(() -> rows(inquiry(o2)).getDataSize() == 1 && rows(inquiry(o2)).getItemViewType(0) == 3);
        // The details action opens page 29.
        SimpleBackActivity d = build(tap(o2, row(o2, 0, R.id.tv_look_details), R.id.tv_look_details, SimpleBackActivity.class));
        assertEquals(29, d.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        waitFor(() -> text(d, R.id.tv_order_doc).equals("赵敏"));
        assertEquals(order.getString("consumecode"), text(d, R.id.tv_order_code));
        // The expected time is the order's consume time written as year, month and day in that
        // pattern, followed by the morning suffix.
        assertEquals(new SimpleDateFormat("yyyy年M月dd日").format(new Date(order.getLongValue("consumetimel"))) + "上午",
                text(d, R.id.tv_order_time));
        // Only a non-empty hospital is required, because its text is not fixed by the test.
        assertTrue(text(d, R.id.tv_visit_hospital).length() > 0);
    }

    /** Rates the ended row of a kind: an empty comment is refused, then the stars and text are stored and the row shows rated. */
    void rate(SimpleBackActivity o, String pop, int ended, String table, int order) {
        // The "ended" argument is the row kind that an ended order of this kind shows.
        kind(o, pop, 1, ended);
        Intent req = tap(o, row(o, 0, R.id.tv_add_comment), R.id.tv_add_comment, SimpleBackDialog.class);
        SimpleBackDialog d = Robolectric.buildActivity(SimpleBackDialog.class, req).setup().get();
        // A submit with nothing entered is refused before anything is stored.
        click(d, R.id.tv_submit);
        waitForToast("请添加您此次诊断的评价");
        // Profession gets five stars and service gets four. The third score is never touched and
        // is stored as 1.
        click(d, R.id.profession_star5);
        click(d, R.id.service_star4);
        ((EditText) d.findViewById(R.id.et_content)).setText("医生很耐心");
        click(d, R.id.tv_submit);
        waitForToast("感谢您的评价！");
        // The dialog's result is handed back to the orders screen, which reloads. Its row then
        // shows the rated label.
        answer(o, req, d);
        waitFor(() -> row(o, 0, R.id.tv_add_comment).findViewById(R.id.tv_has_comment).getVisibility() == View.VISIBLE);
        JSONObject stored = orders(this, mid, table).get(0);
        assertEquals(order, stored.getIntValue("id"));
        assertEquals("医生很耐心", stored.getString("commcontent"));
        assertEquals(List.of(5, 4, 1), List.of(stored.getIntValue("commscorepro"), stored.getIntValue("commscoreser"),
                stored.getIntValue("commscorerep")));
        // commflag 1 marks the order as rated in the stored row.
        assertEquals(1, stored.getIntValue("commflag"));
    }

    @Test
    public void ratingEachFinishedKindNeedsACommentAndMarksTheOrderRated() {
        MainActivity m = main();
        Casehistoryrecord rec = record(this, mid);
        int text = args(payFromBalance(m, 1, R.id.ll_pricetext, rec)).getInt("did");
        int pri = args(payFromBalance(m, 2, R.id.ll_pricepridoc, rec)).getInt("did");
        int plus = plusOrder(mid, rec);
        SimpleBackActivity o = myCenter(m, R.id.rl_my_center_order);
        // The clinic order is paid from the orders list, because plusOrder leaves it unpaid and
        // only a paid order can be ended.
        kind(o, "mPopAdd", 1, 1);
        SimpleBackActivity r = build(tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class));
        waitFor(() -> r.findViewById(R.id.tv_yue).isSelected());
        payOrder(r);
        waitForStarted(r, SimpleBackActivity.class);
        // All three orders are ended, so each kind's list shows its single row as kind 4.
        assertTrue(server.endConsult(1, text) && server.endConsult(3, plus) && server.endConsult(4, pri));

        // Each kind stores its rating in its own table, and the id there must match the order paid
        // above.
        rate(o, "mPopText", 4, "consultordey", text);
        rate(o, "mPopAdd", 4, "doctorplus", plus);
        rate(o, "mPopPri", 4, "doctorprivate", pri);
    }

    @Test
    public void myDoctorsAreTheDoctorsConsulted() {
        MainActivity m = main();
        Casehistoryrecord rec = record(this, mid);
        payFromBalance(m, 1, R.id.ll_pricetext, rec);
        payFromBalance(m, 2, R.id.ll_pricepridoc, rec);
        SimpleBackActivity d = myCenter(m, R.id.rl_my_center_doctor);
        // The my-doctors screen is page 8, and its page is itself a list fragment.
        assertEquals(8, d.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        BaseListFragment<?> f = (BaseListFragment<?>) page(d);
        ListView l = listView(f);
        waitFor(() -> rows(f).getDataSize() == 2);
        // each row is filled when its doctor arrives; both were paid at once, so either comes first
        View first = rows(f).getView(0, null, l);
        View second = rows(f).getView(1, null, l);
        // Either row order is accepted, but the two names must be on different rows.
        waitFor(() -> hasText(first, "李强") && hasText(second, "王丽") || hasText(first, "王丽") && hasText(second, "李强"));
        // The row holding the doctor named first is the one clicked; it belongs to doctor 2.
        int li = hasText(first, "李强") ? 0 : 1;
        l.performItemClick(li == 0 ? first : second, li, 0);
        Intent clinic = waitForStarted(d, SimpleBackActivity.class);
        // Clicking it opens the doctor's clinic page, 23, with that doctor's id.
        assertEquals(23, clinic.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(2, args(clinic).getInt("id"));
    }

    @Test
    public void patientEvaluationsOfADoctorPageByPage() {
        MainActivity m = main();
        // Twenty-one other members each get a rated text order with doctor 1. Their comment times
        // are one minute apart, so a higher i is newer.
        for (int i = 1; i <= 21; i++) {
            // The phone numbers run from 13900000011 to 13900000031, and each addMember returns
            // the new member's id.
            int other = server.addMember("139000000" + (10 + i), "患者" + i, "pw");
            server.addRow("consultordey", "{type:1,uid:1,mid:" + other + ",orderstatu:2,consultstatu:3,commflag:1,commstatu:1,"
                    + "commscore:80,commcontent:'评价" + i + "',commtime:" + (1700000000000L + i * 60000L) + "}");
        }
        // The clinic screen is opened with no record, just to reach its evaluations link.
        SimpleBackActivity c = clinic(m, 1, null);
        // The header counts all 21 evaluations.
        assertEquals("患者评价 (21)", text(c, R.id.tv_patient_appraise));
        click(c, R.id.tv_patient_appraise);
        SimpleBackActivity e = build(waitForStarted(c, SimpleBackActivity.class));
        BaseListFragment<?> f = (BaseListFragment<?>) page(e);
        // The first page holds 20 rows, newest first, so the top row is the last one added.
        waitFor(() -> rows(f).getDataSize() == 20);
        // the names come with a redraw once each patient is fetched: bind the row anew each time
        waitFor(() -> hasText(rows(f).getView(0, null, listView(f)), "患者21"));
        assertTrue(hasText(rows(f).getView(0, null, listView(f)), "评价21"));
        // Scrolling to the end loads the 21st row, which is the oldest evaluation.
        f.onScroll(listView(f), 0, 21, 21);
        waitFor(() -> rows(f).getDataSize() == 21);
        assertTrue(hasText(rows(f).getView(20, null, listView(f)), "评价1"));
    }

    @Test
    public void messageBoardIsReadAndTakesANewMessageFromTheEmojiKeyboard() {
        MainActivity m = main();
        int other = server.addMember("13900000099", "老患者", "pw");
        // The seeded message from another member must show on the board with that member's name.
        server.addRow("msgboardv2", "{uid:1,mid:" + other + ",content:'周末出诊吗',statu:0,indate:1700000000000}");
        SimpleBackActivity c = clinic(m, 1, null);
        click(c, R.id.tv_patient_msg);
        SimpleBackActivity b = build(waitForStarted(c, SimpleBackActivity.class));
        // The message board is page 32.
        assertEquals(32, b.getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        waitFor(() -> hasText(b.getWindow().getDecorView(), "周末出诊吗") && hasText(b.getWindow().getDecorView(), "老患者"));

        // An empty message is refused with a toast.
        click(b, R.id.kj_emoji_send);
        waitForToast("评论不可为空");
        ((EditText) b.findViewById(R.id.kj_emoji_edit)).setText("请问需要空腹吗");
        click(b, R.id.kj_emoji_send);
        waitForToast("添加留言成功");
        waitFor(() -> hasText(b.getWindow().getDecorView(), "请问需要空腹吗"));
        // After a successful send the input is cleared and the new message shows. The server holds
        // a row with this member's id.
        assertEquals("", text(b, R.id.kj_emoji_edit));
        assertTrue(server.rows("msgboardv2").contains("\"mid\":" + mid));
    }

    @Test
    public void chatWithTheDoctorSendsShowsReceivesAndEndsWithItsBar() {
        MainActivity m = main();
        Casehistoryrecord rec = record(this, mid);
        // The conversation is read before ordering, so its message count is the baseline for every
        // later count.
        EMConversation conv = EMChatManager.getInstance().getConversation("doctor_3");
        int before = conv.getMsgCount();
        // Paying for doctor 3's text service makes the app send a booking notice into this
        // conversation.
        Intent i = payFromBalance(m, 3, R.id.ll_pricetext, rec);
        SimpleBackActivity c = build(i);
        ListView l = (ListView) c.findViewById(R.id.lv_doctor_chat);
        // The list grows by one, and the wait also requires the last message to have been sent.
        waitFor(() -> l.getCount() == before + 1 && conv.getLastMessage().status == EMMessage.Status.SUCCESS);
        assertEquals("我已经预约了您的医疗服务，请您及时回复。", ((TextMessageBody) conv.getLastMessage().getBody()).getMessage());
        // the booking notice went out before the order state came: its time is posted once the state is known
        waitFor(() -> orders(this, mid, "consultordey").get(0).getLongValue("mfirstmsgtime") > 0);

        ((EditText) c.findViewById(R.id.et_doctor_chat_input)).setText("脸上长痘两个月了");
        // The typed message becomes the second new item, at index before + 1, and the input is
        // cleared.
        click(c, R.id.btn_doctor_chat_send);
        waitFor(() -> l.getCount() == before + 2 && conv.getLastMessage().status == EMMessage.Status.SUCCESS);
        assertTrue(hasText(l.getAdapter().getView(before + 1, null, l), "脸上长痘两个月了"));
        assertEquals("", text(c, R.id.et_doctor_chat_input));
        int did = args(i).getInt("did");

        // An incoming text from the same doctor is handed to the chat manager and shows as the
        // third new item.
        EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        answer.setFrom("doctor_3");
        answer.addBody(new TextMessageBody("请拍张照片"));
        EMChatManager.getInstance().deliverMessage(m, answer);
        waitFor(() -> l.getCount() == before + 3);
        assertTrue(hasText(l.getAdapter().getView(before + 2, null, l), "请拍张照片"));

        click(c, R.id.tv_doc_report);
        // The report dialog's view is the reason field; its positive button submits the reason to
        // the server's feedback rows.
        EditText reason = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        reason.setText("回复太慢");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("举报已提交，我们会尽快处理");
        assertTrue(server.rows("feedback").contains("回复太慢"));

        // Ending the order and giving advice on the record changes what the chat screen shows.
        // Rebuilding from the same Intent shows the ended bar with no input.
        assertTrue(server.endConsult(1, did));
        assertTrue(server.giveAdvice(rec.getId(), "外用阿达帕林"));
        SimpleBackActivity ended = build(i);
        waitFor(() -> ended.findViewById(R.id.rl_over_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ended.findViewById(R.id.ll_doctor_chat_input).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_over_order_look_suggest).getVisibility());
        // The ended bar's rate action carries the order id as "crid".
        click(ended, R.id.tv_over_order_add_comment);
        assertEquals(did, args(waitForStarted(ended, SimpleBackDialog.class)).getInt("crid"));
        click(ended, R.id.tv_over_order_look_suggest);
        // The look-at-advice action opens the record detail with the record's id as "mcchildid",
        // and that screen shows the advice text.
        Intent record = waitForStarted(ended, com.norlavio.users.ui.SelectMedicalRecordDetailActivity.class);
        assertEquals(rec.getId(), (Integer) record.getIntExtra("mcchildid", 0));
        Activity advice = Robolectric.buildActivity(com.norlavio.users.ui.SelectMedicalRecordDetailActivity.class, record).setup().get();
        waitFor(() -> "外用阿达帕林".equals(text(advice, R.id.tv_doc_suggest_content)));
        assertTrue(advice.findViewById(R.id.ll_doc_suggest).isShown());
    }
}
