/*
 * Checks the rules behind the after-order screens. The first tests feed hand-written JSON orders
 * straight into each list adapter and read back the row kind. They also check whether the rate
 * action or the rated label shows. The others run against the server: a UnionPay charge is reused
 * when an unpaid order is paid again, and a second rating of the same order is refused.
 * Server-backed tests reuse AfterOrderJobsTest's statics for the member, the main screen and the
 * list taps.
 */
package com.norlavio.users;

import static com.norlavio.users.AfterOrderJobsTest.build;
import static com.norlavio.users.AfterOrderJobsTest.kind;
import static com.norlavio.users.AfterOrderJobsTest.mainScreen;
import static com.norlavio.users.AfterOrderJobsTest.member;
import static com.norlavio.users.AfterOrderJobsTest.myCenter;
import static com.norlavio.users.AfterOrderJobsTest.plusOrder;
import static com.norlavio.users.AfterOrderJobsTest.row;
import static com.norlavio.users.AfterOrderJobsTest.tap;
import static com.norlavio.users.ConsultJobsTest.answer;
import static com.norlavio.users.ConsultJobsTest.args;
import static com.norlavio.users.ConsultJobsTest.field;
import static com.norlavio.users.ConsultJobsTest.orders;
import static com.norlavio.users.ConsultJobsTest.page;
import static com.norlavio.users.ConsultJobsTest.payOrder;
import static com.norlavio.users.ConsultJobsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.InquiryAddAdapter;
import com.norlavio.users.adapter.InquiryFreeAdapter;
import com.norlavio.users.adapter.InquiryPhoneAdapter;
import com.norlavio.users.adapter.InquiryPriAdapter;
import com.norlavio.users.adapter.InquiryTextAdapter;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.ConsultordeyES;
import com.norlavio.users.bean.DoctorplusWrap;
import com.norlavio.users.bean.DoctorprivateWrap;
import com.norlavio.users.bean.FreeorderWrap;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.SimpleBackDialog;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rules behind the jobs after the order: order state to row kind, the rated flag, paying again, rating once. */
public class AfterOrderRulesTest extends AppTest {

    /**
     * These are the fields of a paid order, each row needing them to bind. The text "2," occurs
     * once, in orderstatu, so replacing it makes unpaid (1) and other (3) orders.
     */
    static final String PAID = "orderstatu:2,starttime:1700000000000,indate:1700000000000,consumetimel:1700000000000,consumeampm:1,consultprice:'30.00',uid:1,resultstatu:0,";

    /** Fills the adapter with rows parsed from JSON wraps and returns the row kinds. */
    @SuppressWarnings("unchecked")
    static <T> List<Integer> kinds(ListBaseAdapter<T> a, Class<T> wrap, String... rows) {
        // Rows are appended to the adapter's data and then read back by index from 0. The adapter
        // must start empty, as the fresh adapters here do.
        List<Integer> kinds = new ArrayList<>();
        for (String r : rows) {
            a.getData().add(JSON.parseObject(r, wrap));
        }
        for (int i = 0; i < rows.length; i++) {
            kinds.add(a.getItemViewType(i));
        }
        return kinds;
    }

    /** The bound views of all rows. */
    static List<View> views(ListBaseAdapter<?> a, ListView parent) {
        List<View> views = new ArrayList<>();
        // Each row is bound with a null convertView, so every view is freshly inflated for its own
        // row.
        for (int i = 0; i < a.getDataSize(); i++) {
            views.add(a.getView(i, null, parent));
        }
        return views;
    }

    @Test
    public void rowKindFollowsOrderAndConsultStateAndAWrapWithoutOrderGetsABlankRow() {
        // A plain activity is enough context for the adapters, and the ListView serves only as the
        // parent when binding.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView parent = new ListView(a);
        // The rows are: unpaid, order state 3, paid with consult states 2 and 3, consult state 4
        // with both first-message times, consult state 4 with only one, and a wrap with no order.
        String[] consult = {"{consultordey:{" + PAID.replace("2,", "1,") + "}}", "{consultordey:{" + PAID.replace("2,", "3,") + "}}",
            "{consultordey:{" + PAID + "consultstatu:2}}", "{consultordey:{" + PAID + "consultstatu:3}}",
            "{consultordey:{" + PAID + "consultstatu:4,mfirstmsgtime:5,ufirstmsgtime:6}}",
            "{consultordey:{" + PAID + "consultstatu:4,mfirstmsgtime:5}}", "{}"};
        InquiryTextAdapter text = new InquiryTextAdapter(a);
        // The text and private lists give kind 4 when both first-message times are set and kind 5
        // when only one is. The phone list gives 5 for both. A wrap without an order always gets
        // -1.
        assertEquals(List.of(1, 2, 3, 4, 4, 5, -1), kinds(text, ConsultordeyES.class, consult));
        InquiryPhoneAdapter phone = new InquiryPhoneAdapter(a);
        assertEquals(List.of(1, 2, 3, 4, 5, 5, -1), kinds(phone, ConsultordeyES.class, consult));
        InquiryPriAdapter pri = new InquiryPriAdapter(a);
        assertEquals(List.of(1, 2, 3, 4, 4, 5, -1), kinds(pri, DoctorprivateWrap.class,
                String.join("|", consult).replace("consultordey", "doctorprivate").split("\\|")));
        InquiryAddAdapter add = new InquiryAddAdapter(a);
        // For clinic orders, consult state 4 gives kind 6.
        assertEquals(List.of(1, 2, 3, 4, 6, -1), kinds(add, DoctorplusWrap.class,
                "{doctorplus:{" + PAID.replace("2,", "1,") + "}}", "{doctorplus:{" + PAID.replace("2,", "3,") + "}}", "{doctorplus:{" + PAID + "consultstatu:2}}",
                "{doctorplus:{" + PAID + "consultstatu:3}}", "{doctorplus:{" + PAID + "consultstatu:4}}", "{}"));
        InquiryFreeAdapter free = new InquiryFreeAdapter(a);
        // Free orders take their kind straight from order state: 1, 2 and 3 give kinds 1, 2 and 3.
        assertEquals(List.of(1, 2, 3, -1), kinds(free, FreeorderWrap.class, "{freeorder:{orderstatu:1,uid:1,starttime:1}}",
                "{freeorder:{orderstatu:2,uid:1,starttime:1}}", "{freeorder:{orderstatu:3,uid:1,starttime:1}}", "{}"));
        // The last row of every adapter is the order-less wrap, which binds to a blank TextView.
        for (ListBaseAdapter<?> rows : List.of(text, phone, pri, add, free)) {
            List<View> v = views(rows, parent);
            assertEquals("", ((TextView) v.get(v.size() - 1)).getText().toString());
        }
    }

    @Test
    public void endedRowsOfferRatingUntilTheOrderIsRated() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView parent = new ListView(a);
        // The %d is filled with 0 and then 1 as the rated flag. The text and phone orders keep the
        // flag in commstatu; the private and clinic orders keep it in commflag.
        String ended = "{consultordey:{" + PAID + "consultstatu:3,commstatu:%d}}";
        Object[][] cases = {
            {new InquiryTextAdapter(a), ConsultordeyES.class, ended, R.id.tv_add_comment},
            {new InquiryPhoneAdapter(a), ConsultordeyES.class, ended, R.id.tv_evaluate},
            {new InquiryPriAdapter(a), DoctorprivateWrap.class, ended.replace("consultordey", "doctorprivate").replace("commstatu", "commflag"),
                R.id.tv_add_comment},
            {new InquiryAddAdapter(a), DoctorplusWrap.class, "{doctorplus:{" + PAID + "consultstatu:3,commflag:%d}}", R.id.tv_add_comment}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            ListBaseAdapter<Object> rows = (ListBaseAdapter<Object>) c[0];
            // The first row is unrated and the second rated, both ended with consult state 3.
            kinds(rows, (Class<Object>) c[1], String.format((String) c[2], 0), String.format((String) c[2], 1));
            List<View> v = views(rows, parent);
            // The phone rows use a different view for the rate action, so each case names its own.
            int add = (Integer) c[3];
            // An unrated row shows the rate action and hides the rated label; a rated row does the
            // reverse. The adapter's text is the assertion message.
            assertEquals(c[0].toString(), List.of(View.VISIBLE, View.GONE), List.of(v.get(0).findViewById(add).getVisibility(),
                    v.get(0).findViewById(R.id.tv_has_comment).getVisibility()));
            assertEquals(c[0].toString(), List.of(View.GONE, View.VISIBLE), List.of(v.get(1).findViewById(add).getVisibility(),
                    v.get(1).findViewById(R.id.tv_has_comment).getVisibility()));
        }
    }

    /** Paying again through UnionPay reuses the charge of the earlier try; the gateway's notice then pays the order. */
    @Test
    public void payingAgainThroughUnionPayReusesTheEarlierChargeOfTheOrder() {
        int mid = member(this);
        MainActivity m = mainScreen();
        int plus = plusOrder(mid, record(this, mid));
        // The charge id is taken from the first attempt and must not change on the second.
        int charge = 0;
        // Each attempt reopens the orders list, picks the unpaid clinic row, chooses UnionPay and
        // pays.
        for (int attempt = 0; attempt < 2; attempt++) {
            SimpleBackActivity o = myCenter(m, R.id.rl_my_center_order);
            kind(o, "mPopAdd", 1, 1);
            SimpleBackActivity r = build(tap(o, row(o, 0, R.id.tv_pay), R.id.tv_pay, SimpleBackActivity.class));
            waitFor(() -> field(page(r), "mBalance") != null);
            click(r, R.id.tv_yinlian);
            payOrder(r);
            Intent req = waitForStarted(r, PayActivity.class);
            if (attempt == 0) {
                // The first attempt creates a charge on the server, and the order's payid points
                // at it.
                charge = server.lastChargeId(mid);
                assertEquals(charge, orders(this, mid, "doctorplus").get(0).getIntValue("payid"));
            }
            // On the second attempt the server's latest charge for the member is still the first
            // one, so no new charge was made.
            assertEquals(charge, server.lastChargeId(mid));
            // The gateway's transaction number ends with the charge id padded to eight digits;
            // charge 42, for example, gives "00000042".
            assertTrue(req.getStringExtra(PayActivity.EXTRA_TN).endsWith(String.format("%08d", charge)));
            // Returning from the gateway leaves the order unpaid, so the second attempt still
            // finds it under the unpaid row.
            answer(r, req, Robolectric.buildActivity(PayActivity.class, req).setup().get());
            assertEquals(1, orders(this, mid, "doctorplus").get(0).getIntValue("orderstatu"));
        }
        // Confirming the one charge marks the order paid (orderstatu 2), while the balance stays
        // at 1000 because the gateway paid it.
        assertTrue(server.confirmCharge(charge));
        assertEquals(plus, orders(this, mid, "doctorplus").get(0).getIntValue("id"));
        assertEquals(2, orders(this, mid, "doctorplus").get(0).getIntValue("orderstatu"));
        assertEquals(1000.0, server.balance(mid), 0.001);
    }

    /** An order is rated once: a second rating from a screen still offering it is refused and the first stays. */
    @Test
    public void anOrderIsRatedOnlyOnce() {
        int mid = member(this);
        MainActivity m = mainScreen();
        Casehistoryrecord rec = record(this, mid);
        int text = args(AfterOrderJobsTest.payFromBalance(m, 1, R.id.ll_pricetext, rec)).getInt("did");
        assertTrue(server.endConsult(1, text));
        SimpleBackActivity o = myCenter(m, R.id.rl_my_center_order);
        kind(o, "mPopText", 1, 4);
        // The same rate Intent is reused, so the second dialog is a screen that still offers
        // rating.
        Intent req = tap(o, row(o, 0, R.id.tv_add_comment), R.id.tv_add_comment, SimpleBackDialog.class);
        for (String comment : new String[] {"第一次", "第二次"}) {
            // The first submit is thanked and closes the dialog. The second is refused with the
            // failure toast and stays open.
            SimpleBackDialog d = Robolectric.buildActivity(SimpleBackDialog.class, req).setup().get();
            ((EditText) d.findViewById(R.id.et_content)).setText(comment);
            click(d, R.id.tv_submit);
            waitForToast(comment.equals("第一次") ? "感谢您的评价！" : "评价失败，请稍后重试");
            assertEquals(comment.equals("第一次"), d.isFinishing());
        }
        // The refused second rating left the first comment stored.
        assertEquals("第一次", orders(this, mid, "consultordey").get(0).getString("commcontent"));
    }
}
