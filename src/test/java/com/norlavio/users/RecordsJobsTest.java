/*
 * Walks a logged-in member through medical records. The steps are the personal details asked for
 * first, adding and editing a record with a picture, choosing a record for a consultation on the
 * pay screen, and the record's detail page after payment. The helpers chain the screens: each
 * waits for the intent the previous screen started, builds that activity through Robolectric, and
 * hands its result back with receiveResult, since nothing passes results between these activities
 * on its own. myRecords must run first, because it sets main and memberId, which paidRecordDetail
 * reuses. pickScreen leaves its intent in pickIntent, and the caller uses it to return the pick to
 * the pay screen.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.MainQuestActivity;
import com.norlavio.users.ui.MedicalRecordActivity;
import com.norlavio.users.ui.MedicalRecordDetailActivity;
import com.norlavio.users.ui.SelectBirthdayDialog;
import com.norlavio.users.ui.SelectDocActivity;
import com.norlavio.users.ui.SelectMedicalRecordActivity;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.ui.SimpleBackDialog;
import com.norlavio.users.ui.UserInfoActivity;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.widget.wheelview.WheelView;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medical record jobs of a logged-in user, from the main screen's "我的" tab. */
public class RecordsJobsTest extends AppTest {

    static {
        // On Android URLConnection.getContent() gives a picture's stream (ShowBigImageActivity casts
        // it so); the desktop JVM's image handler would give an AWT image source instead.
        try {
            // Image types get their raw stream; returning null for other types lets URLConnection
            // fall back to its own handlers. The factory can be set only once per JVM, and a
            // second call throws an Error, hence the catch.
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class in this JVM
        }
    }

    /**
     * Set by myRecords; paidRecordDetail reuses main to open the record list again from my center.
     */
    MainActivity main;
    int memberId;

    /** Logs in, opens "我的" and taps 病历卡: the record list screen. */
    SimpleBackActivity myRecords() {
        // memberId is used later to credit the balance and to check it after payment.
        memberId = login("13800000021", "password1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        // The expert types must be loaded before the record entry is tapped.
        waitFor(() -> !AppContext.getInstance().getExpertTypes().isEmpty());
        click(main, R.id.rl_my_center_record);
        // The intent the main screen started is built into a live activity, so the list screen
        // actually runs.
        return Robolectric.buildActivity(SimpleBackActivity.class, waitForStarted(main, SimpleBackActivity.class)).setup().get();
    }

    /** My records, after filling in the personal details it asks for first. */
    SimpleBackActivity myRecordsWithDetails() {
        SimpleBackActivity list = myRecords();
        fillPersonalDetails(list, "王小明");
        waitFor(() -> "王小明".equals(text(list, R.id.tv_name)));
        return list;
    }

    /** Fills the personal-details screen the list opened and hands its result back to the list. */
    static void fillPersonalDetails(Activity list, String name) {
        // Builds the details screen from the intent the list started, so its result answers the
        // list's own request.
        Intent started = waitForStarted(list, UserInfoActivity.class);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
        ((EditText) info.findViewById(R.id.et_name)).setText(name);
        click(info, R.id.tv_bir_select);
        WheelView year = ((SelectBirthdayDialog) ShadowDialog.getLatestDialog()).getYear();
        // A drag on the year wheel from y=100 to y=140, all at x=10, over two seconds, moves it to
        // another year before the dialog is dismissed.
        long t = SystemClock.uptimeMillis();
        year.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        year.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 140, 0));
        year.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 140, 0));
        ShadowDialog.getLatestDialog().dismiss();
        click(info, R.id.tv_submit);
        // Submitting asks for confirmation, and the positive button sends the details.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        // The list's result handler gets the details screen's code and data, as if Android had
        // delivered them.
        shadowOf(list).receiveResult(started, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /** A red picture of the given size, as the crop screen hands it back under "data". */
    static Intent cropResult(int w, int h) {
        // An ARGB_8888 bitmap of the given size, filled red; paidRecordDetail asks for 2400x1350
        // to test the scale-down.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return new Intent().putExtra("data", b);
    }

    /** Picks main problems in the picker the form opened, by their place among the chips. */
    static void pickProblems(Activity form, int... chips) {
        Intent started = waitForStarted(form, MainQuestActivity.class);
        MainQuestActivity quest = Robolectric.buildActivity(MainQuestActivity.class, started).setup().get();
        ViewGroup flow = (ViewGroup) quest.findViewById(R.id.fl_main_problem);
        for (int chip : chips) {
            // Each click toggles the chip at that index in the flow layout; chips 0 and 1 show as
            // 痤疮,湿疹 in the tests below.
            flow.getChildAt(chip).performClick();
        }
        // OK ends the picker, whose result then goes back to the form.
        click(quest, R.id.tv_ok);
        shadowOf(form).receiveResult(started, shadowOf(quest).getResultCode(), shadowOf(quest).getResultIntent());
    }

    /** Adds a record through the list's add entry; returns the record handed to the doctor list. */
    static Casehistoryrecord addRecord(Activity list, String description, Intent picture) {
        click(list, R.id.ll_add_new_medical_record);
        MedicalRecordActivity form = Robolectric.buildActivity(MedicalRecordActivity.class,
                waitForStarted(list, MedicalRecordActivity.class)).setup().get();
        click(form, R.id.tv_main_problem);
        pickProblems(form, 0, 1);
        ((EditText) form.findViewById(R.id.ed_Illness_description)).setText(description);
        if (picture != null) {
            // The picture goes in through onActivityResult with request code 6 and RESULT_OK. The
            // first slot's delete button shows once the picture is taken in.
            form.onActivityResult(6, Activity.RESULT_OK, picture);
            waitFor(() -> form.findViewById(R.id.imageview_delete_1).getVisibility() == View.VISIBLE);
        }
        // Submitting opens the doctor list with the saved record as a Serializable extra, and that
        // record is what this method returns.
        click(form, R.id.textView_suggest_submit);
        return (Casehistoryrecord) waitForStarted(form, SelectDocActivity.class).getSerializableExtra("casehistoryrecord");
    }

    @Test
    public void myRecordsAskForPersonalDetailsFirstThenListTheRecords() {
        SimpleBackActivity list = myRecords();
        // A member with no personal details gets this toast, and the details screen opens.
        waitForToast("请填写您个人信息");
        fillPersonalDetails(list, "王小明");
        waitFor(() -> "王小明".equals(text(list, R.id.tv_name)));
        // Sex shows 男 even though only the name and the birth year were set.
        assertEquals("男", text(list, R.id.tv_sexual));
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // One row before any record is added and two after, so the new record sits at position 1.
        assertEquals(1, rows.getCount());
        addRecord(list, "脸上起痘两周", null);
        waitFor(() -> rows.getCount() == 2);
        // populateItems lays out the rows, so getChildAt can find the new one at 1.
        shadowOf(rows).populateItems();
        View row = rows.getChildAt(1);
        assertEquals("痤疮,湿疹", ((TextView) row.findViewById(R.id.tv_problem_content)).getText().toString());
        // A new record is named after today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) row.findViewById(R.id.tv_record_name)).getText().toString());
    }

    @Test
    public void addAndEditARecordWithAPicture() {
        SimpleBackActivity list = myRecordsWithDetails();
        Casehistoryrecord added = addRecord(list, "脸上起痘两周", cropResult(300, 300));
        assertEquals("脸上起痘两周", added.getSelfstate());
        // Chip 0 is stored as main problem 1. The picture fills img1 with a .png name, and the
        // unused second slot holds an empty string.
        assertEquals(Integer.valueOf(1), added.getMianpro1());
        assertTrue(added.getImg1().endsWith(".png"));
        assertEquals("", added.getImg2());

        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == 2);
        // Tapping the row opens the same form, filled from the stored record.
        shadowOf(rows).performItemClick(1);
        MedicalRecordActivity form = Robolectric.buildActivity(MedicalRecordActivity.class,
                waitForStarted(list, MedicalRecordActivity.class)).setup().get();
        waitFor(() -> "痤疮,湿疹".equals(text(form, R.id.tv_problem_content)));
        assertEquals("脸上起痘两周", text(form, R.id.ed_Illness_description));
        // The counter is the room left out of 140: the 6 characters of 脸上起痘两周 leave 134, and the 4
        // of 痘已消退 below leave 136.
        assertEquals("134/140", text(form, R.id.remain_word));
        assertEquals(View.VISIBLE, form.findViewById(R.id.imageview_delete_1).getVisibility());
        EditText description = (EditText) form.findViewById(R.id.ed_Illness_description);
        // A description of blanks counts as none: it gives a toast and does not open the doctor
        // list.
        description.setText("  ");
        click(form, R.id.textView_suggest_submit);
        assertEquals("请添加您的病情描述", ShadowToast.getTextOfLatestToast());
        description.setText("痘已消退");
        assertEquals("136/140", text(form, R.id.remain_word));
        // Deleting the picture empties img1 in the edited record.
        click(form, R.id.imageview_delete_1);
        click(form, R.id.textView_suggest_submit);
        Casehistoryrecord edited = (Casehistoryrecord) waitForStarted(form, SelectDocActivity.class)
                .getSerializableExtra("casehistoryrecord");
        assertEquals("痘已消退", edited.getSelfstate());
        assertEquals("", edited.getImg1());
    }

    Intent pickIntent;

    /** The pay screen of a text consultation with doctor 王丽, as her clinic page opens it. */
    static SimpleBackActivity payScreen(Activity from) {
        // UIHelper gets id 1 and type 1 for this doctor's text consultation; the screen counts as
        // ready once the order info starts with her name.
        Bundle args = new Bundle();
        args.putInt("id", 1);
        args.putInt("type", 1);
        UIHelper.showPayServiceActivity(from, args);
        SimpleBackActivity pay = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(from, SimpleBackActivity.class)).setup().get();
        waitFor(() -> text(pay, R.id.tv_order_info).startsWith("王丽"));
        return pay;
    }

    /** The record pick screen the pay screen opened, with its rows loaded. */
    SimpleBackActivity pickScreen(SimpleBackActivity pay, int rowCount) {
        // The started intent is kept in pickIntent so the caller can hand the pick back to the pay
        // screen. rowCount is the list's row count, 2 once one record has been added.
        click(pay, R.id.rl_select_casehistory_record);
        pickIntent = waitForStarted(pay, SimpleBackActivity.class);
        SimpleBackActivity pick = Robolectric.buildActivity(SimpleBackActivity.class, pickIntent).setup().get();
        ListView rows = (ListView) pick.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == rowCount);
        shadowOf(rows).populateItems();
        return pick;
    }

    @Test
    public void pickARecordForAConsultationFromThePayScreen() {
        SimpleBackActivity list = myRecordsWithDetails();
        addRecord(list, "脸上起痘两周", null);
        SimpleBackActivity pay = payScreen(list);

        SimpleBackActivity pick = pickScreen(pay, 2);
        ListView rows = (ListView) pick.findViewById(R.id.listview);
        // Before any pick is made, the new record's select mark is off.
        assertFalse(rows.getChildAt(1).findViewById(R.id.iv_item_select).isSelected());
        shadowOf(rows).performItemClick(1);
        Intent formIntent = waitForStarted(pick, SelectMedicalRecordActivity.class);
        SelectMedicalRecordActivity form = Robolectric.buildActivity(SelectMedicalRecordActivity.class, formIntent).setup().get();
        waitFor(() -> "痤疮,湿疹".equals(text(form, R.id.tv_problem_content)));
        click(form, R.id.tv_main_problem);
        // Changing the chips to 1 and 2 in the select form turns the problems into 痤疮,皮炎 on the
        // pay screen.
        pickProblems(form, 1, 2);
        click(form, R.id.tv_ensure);
        waitFor(form::isFinishing);
        shadowOf(pick).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The pick screen finishes as soon as the form's result reaches it.
        assertTrue(pick.isFinishing());
        // The pick screen's own result then goes to the pay screen, which shows the problems and
        // the record's date name.
        shadowOf(pay).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("痤疮,皮炎", text(pay, R.id.tv_casehistory_record));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(pay, R.id.tv_casehistory_record_name));

        ListView again = (ListView) pickScreen(pay, 2).findViewById(R.id.listview);
        // Opened again, the list marks the picked record as selected.
        assertTrue(again.getChildAt(1).findViewById(R.id.iv_item_select).isSelected());
    }

    Casehistoryrecord record;

    /**
     * A record with a picture of the given size, sent with a paid text consultation to doctor 王丽
     * (picked on the pay screen, paid from the balance), with the doctor's advice if given, then
     * opened from "我的" -> 病历卡.
     */
    MedicalRecordDetailActivity paidRecordDetail(int pictureWidth, int pictureHeight, String advice) {
        SimpleBackActivity list = myRecordsWithDetails();
        record = addRecord(list, "脸上起痘两周", cropResult(pictureWidth, pictureHeight));
        // A balance of 100; the assert below expects 70 left, so this consultation costs 30.
        server.creditBalance(memberId, 100);
        SimpleBackActivity pay = payScreen(list);
        SimpleBackActivity pick = pickScreen(pay, 2);
        shadowOf((ListView) pick.findViewById(R.id.listview)).performItemClick(1);
        Intent formIntent = waitForStarted(pick, SelectMedicalRecordActivity.class);
        SelectMedicalRecordActivity form = Robolectric.buildActivity(SelectMedicalRecordActivity.class, formIntent).setup().get();
        // The record is confirmed as it is, with no edits.
        click(form, R.id.tv_ensure);
        waitFor(form::isFinishing);
        shadowOf(pick).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(pay).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        click(pay, R.id.tv_pay_order);
        // The submit button inside the confirm dialog pays the order from the balance.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        // the app has the reply (and has opened the chat) before my center is tapped
        waitForToast("订单支付成功");
        // The balance is compared as a double with zero tolerance.
        assertEquals(70, server.balance(memberId), 0);
        if (advice != null) {
            // Advice is given on the server under this record's id only when the caller passes
            // some.
            assertTrue(server.giveAdvice(record.getId(), advice));
        }

        // The record list opens again from the main screen's my center.
        click(main, R.id.rl_my_center_record);
        SimpleBackActivity records = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(main, SimpleBackActivity.class)).setup().get();
        ListView rows = (ListView) records.findViewById(R.id.listview);
        // the cached page shows first; wait for the server's, where the paid record is locked
        waitFor(() -> rows.getCount() == 2
                && !Integer.valueOf(0).equals(((CasehistoryrecordWrap) rows.getItemAtPosition(1)).getCasehistoryrecord().getCanchange()));
        // The wait takes a canchange that is null or anything but 0, so only a row still marked 0
        // holds it back; the paid record is then opened.
        shadowOf(rows).performItemClick(1);
        return Robolectric.buildActivity(MedicalRecordDetailActivity.class,
                waitForStarted(records, MedicalRecordDetailActivity.class)).setup().get();
    }

    @Test
    public void recordDetailShowsTheDoctorsAdviceAndOpensTheRating() {
        MedicalRecordDetailActivity detail = paidRecordDetail(300, 300, "少吃辛辣");
        // The advice heading carries the doctor's name, and the advice itself sits below it.
        waitFor(() -> "王丽医生建议说:".equals(text(detail, R.id.tv_doc_suggest)));
        assertEquals("少吃辛辣", text(detail, R.id.tv_doc_suggest_content));
        assertTrue(detail.findViewById(R.id.ll_doc_suggest).isShown());
        assertEquals("痤疮,湿疹", text(detail, R.id.tv_problem_content));
        assertEquals("脸上起痘两周", text(detail, R.id.tv_Illness_description));
        // Only the first picture slot shows, as the record holds one picture.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageView_img1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.imageView_img2).getVisibility());
        click(detail, R.id.tv_evaluate);
        Intent ratingIntent = waitForStarted(detail, SimpleBackDialog.class);
        // The rating dialog's arguments carry crid, and the consultation is ended on the server
        // under that id before the rating is sent.
        assertTrue(server.endConsult(1, ratingIntent.getBundleExtra("BUNDLE_KEY_ARGS").getInt("crid")));
        SimpleBackDialog rating = Robolectric.buildActivity(SimpleBackDialog.class, ratingIntent).setup().get();
        // Five stars and a comment; the result is then handed back, so the detail screen marks the
        // consultation as rated.
        click(rating, R.id.profession_star5);
        ((EditText) rating.findViewById(R.id.et_content)).setText("很耐心");
        click(rating, R.id.tv_submit);
        waitFor(rating::isFinishing);
        shadowOf(detail).receiveResult(ratingIntent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        assertEquals("已评价", text(detail, R.id.tv_evaluate));
    }

    /**
     * NATIVE graphics mode decodes and scales real bitmaps, which the size checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStoredPictureOpensFullSizeScaledDown() {
        MedicalRecordDetailActivity detail = paidRecordDetail(2400, 1350, null);
        click(detail, R.id.imageView_img1);
        Intent big = waitForStarted(detail, ShowBigImageActivity.class);
        // The full-size screen gets a path that ends in the stored file name.
        assertTrue(big.getStringExtra("path").endsWith("/" + record.getImg1()));
        ShowBigImageActivity show = Robolectric.buildActivity(ShowBigImageActivity.class, big).setup().get();
        ImageView image = (ImageView) show.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 2400x1350 is shown as 1200x675: both sides are halved, which keeps the 16:9 shape.
        assertEquals(1200, shown.getWidth());
        assertEquals(675, shown.getHeight());
    }
}
