/*
 * Checks the rules the consultation flow rests on, using the helpers of ConsultJobsTest: the
 * rating sort when ratings arrive after a price sort, a short balance refused both on screen and
 * by the server, a signature over a different amount refused, the pay button freed when the
 * connection is lost, a fresh price on the pay screen, and how the half-day and phone pickers move
 * between days. It logs in a different member from ConsultJobsTest. Several tests prepare server
 * state directly through the API or reflection before or between screen steps.
 */
package com.norlavio.users;

import static com.norlavio.users.ConsultJobsTest.answer;
import static com.norlavio.users.ConsultJobsTest.api;
import static com.norlavio.users.ConsultJobsTest.clinic;
import static com.norlavio.users.ConsultJobsTest.doctors;
import static com.norlavio.users.ConsultJobsTest.field;
import static com.norlavio.users.ConsultJobsTest.find;
import static com.norlavio.users.ConsultJobsTest.list;
import static com.norlavio.users.ConsultJobsTest.orders;
import static com.norlavio.users.ConsultJobsTest.payScreen;
import static com.norlavio.users.ConsultJobsTest.payOrder;
import static com.norlavio.users.ConsultJobsTest.record;
import static com.norlavio.users.ConsultJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.SimpleBackDialog;
import com.winona.util.SecureUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rules the consultation jobs rest on: pay checks, the pickers, the doctor the pay screen shows. */
public class ConsultRulesTest extends AppTest {

    /**
     * Set by main; zero until then.
     */
    int mid;

    MainActivity main() {
        mid = login("13800000008", "password8");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits only for the problem kinds; unlike ConsultJobsTest it does not wait for the
        // disease list.
        waitFor(() -> AppContext.getInstance().getExpertTypes().size() > 0);
        return m;
    }

    /** A balance pay of an order as the pay screen sends it, signed over the given amount. */
    JSONObject balancePay(int orderId, String signedAmount, String sentAmount) {
        // Seconds times 1000 gives milliseconds ending in three zeros; the same string is both
        // signed and sent.
        String ts = String.valueOf(System.currentTimeMillis() / 1000 * 1000);
        // The key is computed over signedAmount while amount carries sentAmount, so two different
        // values give a signature that does not match the request; the other signed fields repeat
        // the values sent below.
        String key = SecureUtil.getChargeSecurekey("" + mid, "用户0008", 2, signedAmount, 0, ts, 1, "1.0", "1", "2");
        return api(this, "chargevalue/balancePay", "mid", mid, "mname", "用户0008", "amount", sentAmount, "securekey", key,
                "clientversion", "1.0", "timestamp", ts, "chargetype", 2, "seq1", "1", "seq2", "2", "chargeos", 1,
                "inplatform", 0, "ordertype", 1, "orderid", orderId);
    }

    @Test
    public void aDoctorsRatingStaysWithHimWhenTheListIsSortedBeforeItComes() {
        // A finished, rated order (commscore 80) for doctor uid 1 is added before login, so only
        // that doctor has a rating when the list loads.
        server.addRow("consultordey", "{type:1,uid:1,mid:2,orderstatu:2,consultstatu:3,commflag:1,commscore:80,commtime:1700000000000}");
        MainActivity m = main();
        click(m, R.id.tv_find_doc);
        SelectDocActivity s = Robolectric.buildActivity(SelectDocActivity.class, waitForStarted(m, SelectDocActivity.class))
                .setup().get();
        ListView l = list(s);
        // The list first arrives in this order, before any sorting.
        waitFor(() -> doctors(l).equals(List.of("王丽", "李强", "赵敏")));
        click(s, R.id.ll_by_sort);
        // the rows ask for their ratings; the list is sorted by price before the answers come
        List<TextView> ratings = new ArrayList<>();
        // getView here starts each row's rating request while the list is still in its first
        // order, so the replies come after the price sort below.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItem(i) instanceof UsersWrap) {
                ratings.add((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.high_opinion));
            }
        }
        find(s.findViewById(R.id.fl_by_sort), "价格从低到高").performClick();
        // Waits until every captured rating label is filled.
        waitFor(() -> ratings.stream().allMatch(t -> t.getText().length() > 0));
        click(s, R.id.ll_by_sort);
        find(s.findViewById(R.id.fl_by_sort), "好评率").performClick();
        // Sorted by rating, the doctor with uid 1, the only one rated, must come first.
        assertEquals(List.of("王丽", "赵敏", "李强"), doctors(l));
    }

    @Test
    public void smallBalanceRefusedOnScreenAndServerAndTamperedSignatureRefused() {
        MainActivity m = main();
        // 20 credited against a text consult costing 30.
        server.creditBalance(mid, 20);
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        c.findViewById(R.id.ll_pricetext).performClick();
        SimpleBackActivity p = payScreen(c);
        // With too little balance the card channel is preselected; choosing balance is refused and
        // leaves it unselected.
        assertTrue(p.findViewById(R.id.tv_yinlian).isSelected());
        click(p, R.id.tv_yue);
        waitForToast("余额不足");
        assertFalse(p.findViewById(R.id.tv_yue).isSelected());

        Casehistoryrecord rec = record(this, mid);
        // The order is made through the API so that balancePay can pay it directly.
        int order = api(this, "consultordey/add", "mid", mid, "uid", 1, "type", 1, "mcchildid", rec.getId(), "mcid", rec.getChid())
                .getJSONObject("body").getIntValue("id");
        // Signed and sent 30 with a balance of 20, so the server refuses for lack of balance.
        JSONObject short_ = balancePay(order, "30.0", "30.0");
        assertEquals("FAILED", short_.getString("code"));
        assertEquals("余额不足", short_.getString("message"));
        server.creditBalance(mid, 20);
        // The balance is now 40; signed over 30 but sending 3 fails the signature check, and
        // neither the balance nor orderstatu 1 changes.
        JSONObject tampered = balancePay(order, "30.0", "3.0");
        assertEquals("签名校验失败", tampered.getString("message"));
        assertEquals(40.0, server.balance(mid), 0.001);
        assertEquals(1, orders(this, mid, "consultordey").get(0).getIntValue("orderstatu"));
        // A matching pay then takes 30, leaving 40 - 30 = 10.
        assertEquals("OK", balancePay(order, "30.0", "30.0").getString("code"));
        assertEquals(10.0, server.balance(mid), 0.001);
    }

    /** A pay that gets no answer, the connection being lost, gives the pay button back. */
    @Test
    public void aPayWithoutAnAnswerGivesThePayButtonBack() {
        MainActivity m = main();
        server.creditBalance(mid, 100);
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        click(c, R.id.ll_pricetext);
        SimpleBackActivity p = payScreen(c);
        // Stopping the server before paying makes the pay request fail with no reply.
        server.stop();
        payOrder(p);
        waitFor(() -> p.findViewById(R.id.tv_pay_order).isClickable());
    }

    /** The pay screen shows the price the clinic just read, not one cached earlier. */
    @Test
    public void payScreenShowsTheDoctorTheClinicJustRead() throws Exception {
        MainActivity m = main();
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        c.findViewById(R.id.ll_pricetext).performClick();
        assertEquals("30.00元", text(payScreen(c), R.id.tv_order_price));

        // the doctor side changes the price
        Object clinicState = field(server, "clinic");
        java.lang.reflect.Method doctorById = clinicState.getClass().getDeclaredMethod("doctor", int.class);
        doctorById.setAccessible(true);
        JSONObject doctor = (JSONObject) doctorById.invoke(clinicState, 1);
        doctor.getJSONObject("users").put("pricetext", 45.0);

        SimpleBackActivity again = clinic(m, 1, record(this, mid));
        assertEquals("￥ 45", text(again, R.id.tv_pricetext));
        again.findViewById(R.id.ll_pricetext).performClick();
        // The new price appears with two decimals on a freshly opened pay screen.
        assertEquals("45.00元", text(payScreen(again), R.id.tv_order_price));
    }

    /** Clinic half-days: the first day shown follows the plan, and a chosen afternoon is remembered when the picker reopens. */
    @Test
    public void clinicPickerFollowsThePlanAndRemembersTheAfternoon() {
        MainActivity m = main();
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        c.findViewById(R.id.ll_priceadd).performClick();
        SimpleBackActivity p = payScreen(c);
        click(p, R.id.rl_appointment_time);
        Intent[] req = new Intent[1];
        SimpleBackDialog d = started(p, SimpleBackDialog.class, req);
        waitFor(() -> text(d, R.id.price_afternoon).endsWith("元/次"));
        // Reads doctor 1's setting_plus, a JSON string keyed week1 to week7 by ISO day of week
        // (Monday is 1), and takes today's entry.
        JSONObject today = JSON.parseObject(api(this, "users/findbyid", "id", 1).getJSONObject("body").getJSONObject("users")
                .getString("setting_plus")).getJSONObject("week" + LocalDate.now().getDayOfWeek().getValue());
        // Each half-day button is visible exactly when today's am or pm count is positive.
        assertEquals(today.getIntValue("am") > 0, d.findViewById(R.id.is_not_order1).getVisibility() == View.VISIBLE);
        assertEquals(today.getIntValue("pm") > 0, d.findViewById(R.id.is_not_order2).getVisibility() == View.VISIBLE);

        // Steps forward at least once until a day offers an afternoon, then picks it.
        do {
            click(d, R.id.date_add);
        } while (d.findViewById(R.id.is_not_order2).getVisibility() != View.VISIBLE);
        click(d, R.id.is_not_order2);
        answer(p, req[0], d);

        click(p, R.id.rl_appointment_time);
        SimpleBackDialog again = started(p, SimpleBackDialog.class, req);
        // Reopening the picker must mark the chosen afternoon as booked, even after stepping one
        // day forward and back, while the morning stays bookable.
        waitFor(() -> "已预约".equals(text(again, R.id.is_not_order2)));
        click(again, R.id.date_add);
        click(again, R.id.date_delete);
        assertEquals("已预约", text(again, R.id.is_not_order2));
        assertEquals("预约", text(again, R.id.is_not_order1));
    }

    /** Phone slots: a booked one is refused, and the days run from today to a week ahead. */
    @Test
    public void phonePickerRefusesBookedSlotAndStaysWithinAWeek() {
        // Tomorrow at 19:00 in the default zone, as epoch milliseconds, the same form
        // ConsultJobsTest reads from starttime.
        long tomorrow7pm = LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(19, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Another member books that slot with doctor 3 through the API before this member logs in.
        int other = server.addMember("13800000007", "别人", "password7");
        assertEquals("OK", api(this, "consultordey/add", "mid", other, "uid", 3, "type", 2, "starttime", tomorrow7pm).getString("code"));
        MainActivity m = main();
        SimpleBackActivity c = clinic(m, 3, record(this, mid));
        c.findViewById(R.id.ll_pricephone).performClick();
        SimpleBackActivity p = payScreen(c);
        click(p, R.id.rl_appointment_time);
        SimpleBackDialog d = started(p, SimpleBackDialog.class, new Intent[1]);
        waitFor(() -> d.findViewById(R.id.date_add).isClickable());
        // Stepping back from today is refused with a toast.
        click(d, R.id.date_delete);
        waitForToast("昨天不可预约");
        // Seven steps forward reach today plus seven days; on the first step, tomorrow, slot 0 is
        // tapped and must be refused with the dialog left open, so the test expects slot 0 to be
        // the 19:00 slot booked above.
        for (int i = 1; i <= 7; i++) {
            click(d, R.id.date_add);
            waitFor(() -> d.findViewById(R.id.date_add).isClickable());
            if (i == 1) {
                ((ViewGroup) d.findViewById(R.id.show_order_date)).getChildAt(0).performClick();
                waitForToast("不好意思，该时间段已经被预约了");
                assertFalse(d.isFinishing());
            }
        }
        // LocalDate.toString gives yyyy-MM-dd, which the date label must start with.
        assertTrue(text(d, R.id.date).startsWith(LocalDate.now().plusDays(7).toString()));
        // An eighth step past today is refused.
        click(d, R.id.date_add);
        waitForToast("最多预约一个星期");
    }
}
