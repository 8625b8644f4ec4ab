/*
 * Drives the consultation screens end to end under Robolectric against the test server. Each test
 * logs a member in, opens the main screen and walks through doctor search, the clinic page, the
 * pay screen and its pickers. It then checks both what the screens show and the orders and balance
 * the server records. Robolectric does not launch screens started by another screen, so the
 * helpers catch the started intent with waitForStarted, build the activity from it, and for
 * screens started for a result hand the result back with answer. The static helpers are shared
 * with ConsultRulesTest, which passes its own AppTest so that api and orders reach the same
 * server.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.MainQuestActivity;
import com.norlavio.users.ui.QuickVisitActivity;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.SimpleBackDialog;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Consultation jobs of a logged-in member: find a doctor, the clinic, quick visit, order and pay, recharge. */
public class ConsultJobsTest extends AppTest {

    /**
     * Member id from login, set in main; every server lookup in the tests passes it, so it is only
     * meaningful after main has run.
     */
    int mid;

    /** The main screen of a logged-in member, once it has loaded the diseases and problem kinds. */
    MainActivity main() {
        mid = login("13800000009", "password9");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once AppContext holds both the disease list and the problem kinds, so later
        // steps start from a loaded main screen.
        waitFor(() -> AppContext.getInstance().getDiseaseCures().size() > 0
                && AppContext.getInstance().getExpertTypes().size() > 0);
        return m;
    }

    /**
     * Reaches the list through the fragment in R.id.container; this throws NullPointerException if
     * that fragment or its view is not created yet, so call it only after setup.
     */
    static ListView list(FragmentActivity a) {
        return (ListView) a.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listview);
    }

    /**
     * Only UsersWrap rows count, and other adapter items are skipped, so a list showing three
     * doctors gives size 3 even if the adapter mixes in other rows.
     */
    static List<String> doctors(ListView l) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItem(i) instanceof UsersWrap) {
                names.add(((UsersWrap) l.getAdapter().getItem(i)).getUsers().getName());
            }
        }
        return names;
    }

    @Test
    public void findDoctorSearchFilterSortAndOpenClinic() {
        MainActivity m = main();
        click(m, R.id.tv_find_doc);
        SelectDocActivity s = Robolectric.buildActivity(SelectDocActivity.class, waitForStarted(m, SelectDocActivity.class))
                .setup().get();
        ListView l = list(s);
        // The server has three doctors; the search and filter checks below are measured against
        // this full list.
        waitFor(() -> doctors(l).size() == 3);

        EditText search = (EditText) s.findViewById(R.id.searchFrameEt);
        search.setText("李");
        // The search runs on an Enter key press; clearing the text at the next step brings all
        // three back without another key press.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> doctors(l).equals(List.of("李强")));
        search.setText("");
        waitFor(() -> doctors(l).size() == 3);

        click(s, R.id.ll_by_entity);
        find(s.findViewById(R.id.fl_by_entity), "痤疮").performClick();
        // Picking a filter item both narrows the list and closes the filter panel, which the GONE
        // check proves.
        waitFor(() -> doctors(l).equals(List.of("王丽", "赵敏")));
        assertEquals(View.GONE, s.findViewById(R.id.ll_entity).getVisibility());

        click(s, R.id.ll_by_sort);
        find(s.findViewById(R.id.fl_by_sort), "价格从高到低").performClick();
        // The two sort choices give opposite orders of the same filtered pair, so the second name
        // here is the cheaper doctor.
        assertEquals(List.of("王丽", "赵敏"), doctors(l));
        click(s, R.id.ll_by_sort);
        find(s.findViewById(R.id.fl_by_sort), "价格从低到高").performClick();
        assertEquals(List.of("赵敏", "王丽"), doctors(l));

        // a tap while the sort panel is open only closes it: close it first, let a frame lay the list out
        if (s.findViewById(R.id.ll_sort).getVisibility() == View.VISIBLE) {
            click(s, R.id.ll_by_sort);
        }
        // Idling the looper for a second lets the list lay out its rows before the item click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 after the ascending sort is the cheaper filtered doctor, and the clinic intent
        // must carry that doctor's id 3 and a title built from the doctor's name.
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        Intent clinic = waitForStarted(s, SimpleBackActivity.class);
        assertEquals(23, clinic.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(3, clinic.getBundleExtra("BUNDLE_KEY_ARGS").getInt("id"));
        assertEquals("赵敏的逑美诊所", clinic.getBundleExtra("BUNDLE_KEY_ARGS").getString("title"));
    }

    @Test
    public void clinicShowsDoctorServicesHintAndOpensPayScreen() {
        MainActivity m = main();
        // Doctor 2 opened without a visit record; unlike doctor 1 in the free-order test, this
        // clinic hides the free-text badge.
        SimpleBackActivity c = clinic(m, 2, null);
        assertEquals("李强", text(c, R.id.tv_docName));
        assertEquals("省皮肤病医院", text(c, R.id.tv_hospital));
        assertEquals("擅长银屑病、白癜风等慢性皮肤病。", text(c, R.id.tv_doc_details));
        assertEquals("￥ 20", text(c, R.id.tv_pricetext));
        // Services the doctor has not opened show a fixed label instead of a price.
        assertEquals("暂未开通", text(c, R.id.tv_pricephone));
        assertEquals("暂未开通", text(c, R.id.tv_priceadd));
        assertEquals("￥ 200", text(c, R.id.tv_pricepridoc));
        assertEquals(View.GONE, c.findViewById(R.id.iv_text_free).getVisibility());
        assertEquals("患者评价 (0)", text(c, R.id.tv_patient_appraise));

        // The hint icon opens another SimpleBackActivity whose action bar title is the service
        // introduction string.
        click(c, R.id.iv_hint);
        SimpleBackActivity hint = Robolectric.buildActivity(SimpleBackActivity.class, waitForStarted(c, SimpleBackActivity.class)).setup().get();
        assertEquals(hint.getString(R.string.title_service_introduce), text(hint, R.id.tv_actionbar_title));

        // The private-doctor row opens the pay screen with type 4 and the doctor id in its args.
        click(c, R.id.ll_pricepridoc);
        Intent pay = waitForStarted(c, SimpleBackActivity.class);
        assertEquals(24, pay.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(4, args(pay).getInt("type"));
        assertEquals(2, args(pay).getInt("id"));
        SimpleBackActivity p = payScreen(pay);
        assertEquals("李强-私人医生", text(p, R.id.tv_order_info));
        // The pay screen formats the price with two decimals and a unit suffix, while the clinic
        // shows the whole number after a currency sign.
        assertEquals("200.00元", text(p, R.id.tv_order_price));
    }

    @Test
    public void textConsultPaidFromBalanceOpensChat() {
        MainActivity m = main();
        // Credits 100; the text consult costs 30, so 70 must remain after paying.
        server.creditBalance(mid, 100);
        Casehistoryrecord rec = record(this, mid);
        SimpleBackActivity c = clinic(m, 1, rec);
        click(c, R.id.ll_pricetext);
        SimpleBackActivity p = payScreen(c);
        assertEquals("王丽-图文咨询", text(p, R.id.tv_order_info));
        // With enough balance the pay screen preselects the balance channel; ConsultRulesTest
        // shows the card channel preselected when the balance is short.
        assertTrue(p.findViewById(R.id.tv_yue).isSelected());
        payOrder(p);
        waitForToast("订单支付成功");
        Intent chat = waitForStarted(p, SimpleBackActivity.class);
        assertEquals(28, chat.getIntExtra("BUNDLE_KEY_PAGE", 0));
        // The order is read back from the server: its id must be the chat's did, orderstatu 2
        // marks it paid (the half-day test sees 1 while unpaid), and mcchildid links the visit
        // record.
        JSONObject order = orders(this, mid, "consultordey").get(0);
        assertEquals(order.getIntValue("id"), args(chat).getInt("did"));
        assertEquals("doctor_1", args(chat).getString("doc_name"));
        assertEquals(2, order.getIntValue("orderstatu"));
        assertEquals((int) rec.getId(), order.getIntValue("mcchildid"));
        assertEquals(70.0, server.balance(mid), 0.001);
        // A successful pay finishes both the pay screen and the clinic.
        assertTrue(p.isFinishing() && c.isFinishing());
    }

    @Test
    public void privateDoctorPaidFromBalanceOpensChat() {
        MainActivity m = main();
        // 300 credited and 100 left: the private-doctor service takes the 200 its clinic row
        // shows.
        server.creditBalance(mid, 300);
        SimpleBackActivity c = clinic(m, 2, record(this, mid));
        click(c, R.id.ll_pricepridoc);
        SimpleBackActivity p = payScreen(c);
        payOrder(p);
        waitForToast("订单支付成功");
        Intent chat = waitForStarted(p, SimpleBackActivity.class);
        // The private-doctor chat is marked by its from arg, and the order lives in doctorprivate,
        // which orders queries under the other-prefixed path.
        assertEquals("privateDoctor", args(chat).getString("from"));
        JSONObject order = orders(this, mid, "doctorprivate").get(0);
        assertEquals(order.getIntValue("id"), args(chat).getInt("did"));
        assertEquals(2, order.getIntValue("orderstatu"));
        assertEquals(100.0, server.balance(mid), 0.001);
    }

    @Test
    public void phoneSlotFromScheduleIsPaidFromBalanceAndOpensMyOrders() throws Exception {
        MainActivity m = main();
        server.creditBalance(mid, 100);
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        click(c, R.id.ll_pricephone);
        SimpleBackActivity p = payScreen(c);
        // Paying before a time is chosen is refused with a toast.
        click(p, R.id.tv_pay_order);
        waitForToast("请选择您的预约时间");

        click(p, R.id.rl_appointment_time);
        // A one-element array lets started hand back the request intent that answer needs later.
        Intent[] req = new Intent[1];
        SimpleBackDialog d = started(p, SimpleBackDialog.class, req);
        assertEquals(1, args(req[0]).getInt("uid"));
        ViewGroup slots = (ViewGroup) d.findViewById(R.id.show_order_date);
        // Walks day by day: it taps every slot of the shown day until one closes the dialog,
        // otherwise it moves to the next day; the assertion fails after seven days without a free
        // slot.
        for (int day = 0; !d.isFinishing(); day++) {
            assertTrue("no free slot in a week", day < 7);
            // The test treats date_add turning clickable again as the sign that the day's slots
            // have loaded.
            waitFor(() -> d.findViewById(R.id.date_add).isClickable());
            for (int i = 0; i < slots.getChildCount() && !d.isFinishing(); i++) {
                slots.getChildAt(i).performClick();
            }
            if (!d.isFinishing()) {
                click(d, R.id.date_add);
            }
        }
        // The chosen slot comes back in the date extra in yyyy-MM-dd HH:mm:ss form, which the
        // parse at the end depends on.
        String slot = shadowOf(d).getResultIntent().getStringExtra("date");
        answer(p, req[0], d);
        assertEquals(slot, text(p, R.id.tv_order_time));

        payOrder(p);
        waitForToast("订单支付成功");
        Intent orders = waitForStarted(p, SimpleBackActivity.class);
        assertEquals(7, orders.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(2, args(orders).getInt("inquirytype"));
        JSONObject order = orders(this, mid, "consultordey", "type", 2).get(0);
        assertEquals(2, order.getIntValue("orderstatu"));
        // starttime is the slot parsed in the JVM's default zone, as epoch milliseconds.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(slot).getTime(), order.getLongValue("starttime"));
        // 100 credited minus the phone price leaves 50.
        assertEquals(50.0, server.balance(mid), 0.001);
    }

    /** Clinic half-day from the doctor's plan; the three channels answer unpaid, then the balance pays the same order. */
    @Test
    public void clinicHalfDayChannelsAnswerUnpaidThenBalancePaysTheSameOrder() {
        MainActivity m = main();
        server.creditBalance(mid, 100);
        SimpleBackActivity c = clinic(m, 1, record(this, mid));
        click(c, R.id.ll_priceadd);
        SimpleBackActivity p = payScreen(c);
        click(p, R.id.rl_appointment_time);
        Intent[] req = new Intent[1];
        SimpleBackDialog d = started(p, SimpleBackDialog.class, req);
        // Waits for the afternoon price label to be filled from the doctor's plan before stepping
        // through days.
        waitFor(() -> text(d, R.id.price_afternoon).endsWith("元/次"));
        // The do-while steps at least once, so the chosen day is the first day after today that
        // shows an afternoon button.
        do {
            click(d, R.id.date_add);
        } while (d.findViewById(R.id.is_not_order2).getVisibility() != View.VISIBLE);
        // The unit suffix is stripped, e.g. 50元/次 becomes 50, and that number must equal both the
        // total and the amount later taken from the balance.
        String price = text(d, R.id.price_afternoon).replace("元/次", "");
        click(d, R.id.is_not_order2);
        String day = shadowOf(d).getResultIntent().getStringExtra("consumetime");
        answer(p, req[0], d);
        assertEquals(day + " 下午", text(p, R.id.tv_order_time));
        // The total prints the price as a double, e.g. 50 shows as 合计: 50.0; the check that
        // follows makes sure no second label with a fullwidth colon is shown.
        assertEquals("合计: " + Double.parseDouble(price), text(p, R.id.tv_total_price));
        assertFalse(AfterOrderJobsTest.hasText(p.getWindow().getDecorView(), "合计："));

        // The card channel's PayActivity finishes on its own here; its result is returned and the
        // pay button must be usable again.
        click(p, R.id.tv_yinlian);
        payOrder(p);
        PayActivity union = started(p, PayActivity.class, req);
        answer(p, req[0], union);
        assertTrue(p.findViewById(R.id.tv_pay_order).isClickable());

        click(p, R.id.tv_weixin);
        payOrder(p);
        // Only building the WeChat entry activity is enough for the pay screen to show its failure
        // dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class, waitForStarted(p, WXPayEntryActivity.class)).setup();
        waitForDialog("支付失败！");
        // Resetting the latest alert dialog stops the Alipay check below from matching the WeChat
        // failure dialog still on record.
        ShadowAlertDialog.reset();

        click(p, R.id.tv_zhifubao);
        payOrder(p);
        waitForDialog("支付失败！");

        // All three failed channels leave exactly one unpaid order (orderstatu 1) and the balance
        // untouched.
        List<JSONObject> unpaid = orders(this, mid, "doctorplus");
        assertEquals(1, unpaid.size());
        assertEquals(1, unpaid.get(0).getIntValue("orderstatu"));
        assertEquals(100.0, server.balance(mid), 0.001);

        click(p, R.id.tv_yue);
        payOrder(p);
        waitForToast("订单支付成功");
        // The balance then pays that same order and leads to the orders page with inquirytype 3.
        assertEquals(3, args(waitForStarted(p, SimpleBackActivity.class)).getInt("inquirytype"));
        JSONObject order = orders(this, mid, "doctorplus").get(0);
        assertEquals(2, order.getIntValue("orderstatu"));
        assertEquals(day, order.getString("consumetime"));
        // consumeampm 2 goes with the afternoon button is_not_order2 that was tapped.
        assertEquals(2, order.getIntValue("consumeampm"));
        assertEquals(100 - Double.parseDouble(price), server.balance(mid), 0.001);
    }

    @Test
    public void quickVisitDescribesIllnessUploadsPictureAndChoosesDoctor() throws Exception {
        MainActivity m = main();
        // A case history must exist before the quick-visit screen opens; the wait below on chid
        // shows the screen has picked it up.
        api(this, "casehistory/add", "mid", mid, "name", "张三");
        click(m, R.id.tv_quick_visit);
        QuickVisitActivity q = Robolectric.buildActivity(QuickVisitActivity.class, waitForStarted(m, QuickVisitActivity.class)).setup().get();
        // field reads the screen's private chid, which is still 0 until the case history has
        // loaded.
        waitFor(() -> (int) field(q, "chid") != 0);
        ((EditText) q.findViewById(R.id.ed_Illness_description)).setText("脸上反复长痘两个月");
        click(q, R.id.textView_suggest_submit);
        waitForToast("至少选择一个主要问题");

        click(q, R.id.tv_main_problem);
        Intent[] req = new Intent[1];
        MainQuestActivity mq = started(q, MainQuestActivity.class, req);
        click(mq, R.id.tv_ok);
        waitForToast("至少选择一个问题");
        ViewGroup kinds = (ViewGroup) mq.findViewById(R.id.fl_main_problem);
        // Tapping four kinds goes past the limit of three, so the fourth is refused with a toast
        // and stays unselected.
        for (int i = 0; i < 4; i++) {
            kinds.getChildAt(i).performClick();
        }
        waitForToast("最多选三个");
        assertEquals(false, kinds.getChildAt(3).isSelected());
        click(mq, R.id.tv_ok);
        answer(q, req[0], mq);
        // The three chosen kinds come back joined by commas and later become mianpro1 to mianpro3
        // with the values 1, 2 and 3.
        assertEquals("痤疮,湿疹,皮炎", text(q, R.id.tv_problem_content));

        click(q, R.id.imageView_img1);
        // Item 0 of the image source dialog goes to the album; the album result triggers a crop
        // request, and the bitmap in the crop result's data extra is what the screen shows and
        // uploads.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(q).getNextStartedActivityForResult().intent;
        shadowOf(q).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(q).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> q.findViewById(R.id.imageview_delete_1).getVisibility() == View.VISIBLE);

        click(q, R.id.textView_suggest_submit);
        Intent select = waitForStarted(q, SelectDocActivity.class);
        Casehistoryrecord rec = (Casehistoryrecord) select.getSerializableExtra("casehistoryrecord");
        assertEquals("脸上反复长痘两个月", rec.getSelfstate());
        assertEquals(List.of(1, 2, 3), List.of(rec.getMianpro1(), rec.getMianpro2(), rec.getMianpro3()));
        // The image name stored on the record must resolve under the server's images path with
        // HTTP 200.
        HttpURLConnection img = (HttpURLConnection) new URL(server.baseUrl() + "/images/" + rec.getImg1()).openConnection();
        assertEquals(200, img.getResponseCode());

        SelectDocActivity s = Robolectric.buildActivity(SelectDocActivity.class, select).setup().get();
        ListView l = list(s);
        waitFor(() -> doctors(l).size() == 3);
        // Row 1 is clicked, and the clinic args must carry that row's doctor id, read back through
        // doctorAt, together with the same record.
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        Bundle clinic = args(waitForStarted(s, SimpleBackActivity.class));
        assertEquals(doctorAt(l, 1), clinic.getInt("id"));
        assertEquals(rec.getId(), ((Casehistoryrecord) clinic.getSerializable("casehistoryrecord")).getId());
    }

    @Test
    public void freeTextConsultationAcceptedShowsInMyOrdersOncePerDay() {
        MainActivity m = main();
        Casehistoryrecord rec = record(this, mid);
        SimpleBackActivity c = clinic(m, 1, rec);
        // Doctor 1's clinic shows the free-text badge, and the free-order path below starts from
        // it.
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_text_free).getVisibility());
        click(c, R.id.ll_pricetext);
        SimpleBackActivity p = payScreen(c);
        // The apply-for-free button appears only once the pay screen's data has arrived.
        waitFor(() -> p.findViewById(R.id.iv_apply_for_free).getVisibility() == View.VISIBLE);
        click(p, R.id.iv_apply_for_free);
        Intent[] req = new Intent[1];
        SimpleBackDialog d = started(p, SimpleBackDialog.class, req);
        // An empty reason is refused and the dialog stays open.
        click(d, R.id.tv_submit);
        waitForToast("请填写您的免单理由");
        ((EditText) d.findViewById(R.id.et_free_reason)).setText("学生，经济困难");
        click(d, R.id.tv_submit);
        // The dialog finishes itself after a successful submit, which answer requires.
        waitFor(d::isFinishing);
        answer(p, req[0], d);
        waitForToast("申请免单成功");
        Intent myOrders = waitForStarted(p, SimpleBackActivity.class);
        assertEquals(5, args(myOrders).getInt("inquirytype"));
        List<JSONObject> free = orders(this, mid, "freeorder");
        assertEquals(1, free.size());
        // The free order records doctor uid 1, the visit record and the reason entered.
        assertEquals(1, free.get(0).getIntValue("uid"));
        assertEquals((int) rec.getId(), free.get(0).getIntValue("mcchildid"));
        assertEquals("学生，经济困难", free.get(0).getString("applydesc"));

        // Once the server has accepted the order, the orders page built from the same intent must
        // list it as confirmed with the doctor's name.
        assertTrue(server.decideFreeOrder(free.get(0).getIntValue("id"), true));
        SimpleBackActivity o = Robolectric.buildActivity(SimpleBackActivity.class, myOrders).setup().get();
        waitFor(() -> hasText(o.getWindow().getDecorView(), "已确认") && hasText(o.getWindow().getDecorView(), "王丽"));

        // A second request on the same day is refused at the tap, even after the first was
        // accepted.
        SimpleBackActivity c2 = clinic(m, 1, rec);
        click(c2, R.id.ll_pricetext);
        SimpleBackActivity again = payScreen(c2);
        waitFor(() -> again.findViewById(R.id.iv_apply_for_free).getVisibility() == View.VISIBLE);
        click(again, R.id.iv_apply_for_free);
        waitForToast("一天只有一次机会免单，欢迎您明天再来免单！");
    }

    @Test
    public void rechargeThroughEachChannelStaysUnpaidUntilTheChargeIsConfirmed() {
        MainActivity m = main();
        ((android.widget.TabHost) m.findViewById(R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(m, R.id.rl_my_center_recharge);
        Intent i = waitForStarted(m, SimpleBackActivity.class);
        assertEquals(3, i.getIntExtra("BUNDLE_KEY_PAGE", 0));
        SimpleBackActivity r = Robolectric.buildActivity(SimpleBackActivity.class, i).setup().get();
        // An empty amount is refused; after 50 is typed the real-amount label mirrors it at once.
        click(r, R.id.tv_ensure_pay);
        waitForToast("请输入充值金额");
        ((EditText) r.findViewById(R.id.et_recharge_money)).setText("50");
        assertEquals("￥50", text(r, R.id.tv_real_recharge_money));

        click(r, R.id.tv_yinlian);
        payRecharge(r);
        Intent[] req = new Intent[1];
        PayActivity union = started(r, PayActivity.class, req);
        answer(r, req[0], union);
        // The card channel's charge id is saved so that it alone can be confirmed at the end.
        int unionCharge = server.lastChargeId(mid);

        click(r, R.id.tv_zhifubao);
        payRecharge(r);
        waitForDialog("充值失败！");

        click(r, R.id.tv_weixin);
        payRecharge(r);
        Robolectric.buildActivity(WXPayEntryActivity.class, waitForStarted(r, WXPayEntryActivity.class)).setup();
        // Alipay and WeChat each add one more charge, so the last id is two past the card charge,
        // and none of them has credited the balance.
        assertEquals(unionCharge + 2, server.lastChargeId(mid));
        assertEquals(0.0, server.balance(mid), 0.001);

        // Confirming only the card charge credits exactly the 50 entered.
        assertTrue(server.confirmCharge(unionCharge));
        assertEquals(50.0, server.balance(mid), 0.001);
    }

    /** Confirms the amount in the recharge dialog; the submit button must be free again from the last try. */
    static void payRecharge(Activity r) {
        click(r, R.id.tv_ensure_pay);
        // The most recent dialog is the amount dialog the tap just opened; the clickable check
        // catches a submit button left disabled by the previous channel's attempt.
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit);
        assertTrue(submit.isClickable());
        submit.performClick();
        // Idle runs the work posted by the click before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean hasText(View v, String text) {
        return find(v, text) != null;
    }

    /** The view showing this text under v, or null. */
    static View find(View v, String text) {
        // Depth-first with the parent before its children; the first match in that order is
        // returned, so duplicate texts give the earliest one.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The ViewGroup check sits in the loop condition, so a plain view leaves the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int doctorAt(ListView l, int i) {
        // Casts without checking, so i must point at a UsersWrap row.
        return ((UsersWrap) l.getAdapter().getItem(i)).getUsers().getId();
    }

    // ------------------------------------------------------------------ helpers shared with ConsultRulesTest

    /** Calls the server's API as another client would (form POST), returns the reply. */
    static JSONObject api(AppTest t, String path, Object... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs kv as name then value, e.g. ("mid", 9, "name", "a b") gives mid=9&name=a+b;
            // only values are URL-encoded, and an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(t.server.baseUrl() + "/api//" + path).openConnection();
            // setDoOutput makes HttpURLConnection send a POST with the form as its body.
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            // Reading the input stream sends the request; the whole reply is parsed as one JSON
            // object.
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // IO failures become AssertionError, so callers need no throws clause and a network
            // fault fails the test.
            throw new AssertionError(e);
        }
    }

    /** A case history and one visit record of the member on the server, as the records screens make them. */
    static Casehistoryrecord record(AppTest t, int mid) {
        // The first reply gives body.casehistory.id; the second call creates a visit record under
        // it with mianpro1 1, and its body carries the record as a JSON string that is parsed into
        // the bean.
        int chid = api(t, "casehistory/add", "mid", mid, "name", "张三").getJSONObject("body").getJSONObject("casehistory").getIntValue("id");
        String rec = api(t, "casehistoryrecord/add", "mid", mid, "chid", chid, "selfstate", "脸上长痘", "mianpro1", 1)
                .getJSONObject("body").getString("casehistoryrecord");
        return JSON.parseObject(rec, Casehistoryrecord.class);
    }

    /** The member's orders of one kind, newest first, unwrapped. */
    static List<JSONObject> orders(AppTest t, int mid, String table, Object... kv) {
        // mid goes first, then any extra filters, e.g. "type", 2 in the phone test.
        List<Object> p = new ArrayList<>(List.of("mid", mid));
        p.addAll(List.of(kv));
        // Tables starting with doctor use an other-prefixed path, e.g. doctorplus becomes
        // otherdoctorplus/findbycondition; each row nests the order under the table's name, which
        // the loop unwraps.
        JSONArray body = api(t, (table.startsWith("doctor") ? "other" : "") + table + "/findbycondition", p.toArray()).getJSONArray("body");
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < body.size(); i++) {
            l.add(body.getJSONObject(i).getJSONObject(table));
        }
        return l;
    }

    /** The doctor's clinic opened as the doctor list opens it (with the record a quick visit made). */
    static SimpleBackActivity clinic(Activity from, int doctor, Casehistoryrecord rec) {
        Bundle b = new Bundle();
        // rec may be null, and the clinic then opens without a visit record.
        b.putSerializable("casehistoryrecord", rec);
        b.putString("docname", "医生");
        b.putInt("id", doctor);
        // Starts the clinic through UIHelper as the app does, then builds the activity from the
        // intent it started.
        UIHelper.showDoctorClinicActivity(from, b);
        SimpleBackActivity c = Robolectric.buildActivity(SimpleBackActivity.class, waitForStarted(from, SimpleBackActivity.class)).setup().get();
        // The clinic counts as ready once the text price is filled and the rating label shows its
        // count in parentheses.
        waitFor(() -> text(c, R.id.tv_pricetext).length() > 0 && text(c, R.id.tv_patient_appraise).contains("("));
        return c;
    }

    /** A private field of a screen (or of the server) that shows nothing on screen. */
    static Object field(Object o, String name) {
        // Searches the class and then its superclasses, so fields declared on a base class are
        // found; a null value is returned as is.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                // up the hierarchy
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The pay screen the clinic's service row opened, once the doctor, balance and case list are in. */
    static SimpleBackActivity payScreen(Activity clinic) {
        return payScreen(waitForStarted(clinic, SimpleBackActivity.class));
    }

    static SimpleBackActivity payScreen(Intent i) {
        SimpleBackActivity p = Robolectric.buildActivity(SimpleBackActivity.class, i).setup().get();
        Object f = page(p);
        // mBalance and mCasehistoryList are the fragment's private state, and both being non-null
        // means the balance and case list replies have arrived, which the tests wait for before
        // tapping pay.
        waitFor(() -> field(f, "mBalance") != null && field(f, "mCasehistoryList") != null);
        return p;
    }

    static Object page(FragmentActivity a) {
        // The pay fragment sits in main_frame of the SimpleBackActivity.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Taps "pay" and confirms in the dialog it shows. */
    static void payOrder(Activity pay) {
        click(pay, R.id.tv_pay_order);
        // The most recent dialog is taken as the confirmation the pay tap just showed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen started for a result, for the test to work it. */
    static <T extends Activity> T started(Activity from, Class<T> c, Intent[] request) {
        // request[0] keeps the started intent so that answer can deliver the result against that
        // same request.
        request[0] = waitForStarted(from, c);
        return Robolectric.buildActivity(c, request[0]).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void answer(Activity to, Intent request, Activity done) {
        // The finished screen must have called finish; its result code and intent go to the
        // starter, and idle lets the starter's result handling run.
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bundle args(Intent i) {
        return i.getBundleExtra("BUNDLE_KEY_ARGS");
    }

    static void waitForDialog(String message) {
        // The trimmed message is compared, so whitespace around the dialog text is ignored;
        // String.valueOf turns a null message into "null" instead of throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).trim()));
    }
}
