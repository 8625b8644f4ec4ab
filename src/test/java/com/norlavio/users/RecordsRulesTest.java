/*
 * Robolectric tests that fix the rules the medical record screens depend on. They check the sample
 * size CompRatioUtill picks for pictures of known sizes and for a file that is not a picture. They
 * check that the record forms and the list rows load AppContext's shared expert types again after
 * the tests clear them. They also check that the record list shows the age as plain digits under a
 * German locale. pictureFile writes real PNGs for the first test, and myRecords logs a member in
 * and walks from MainActivity to the record list that the last two tests start from.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.MedicalRecordActivity;
import com.norlavio.users.ui.SelectMedicalRecordActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.util.UIHelper;
import com.renbedor.android.compression.image.CompRatioUtill;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rules the medical record jobs rest on. */
public class RecordsRulesTest extends AppTest {

    /** A picture file of the given size. */
    static String pictureFile(String name, int w, int h) throws Exception {
        // The file goes in the application's cache directory, and calling this again with the same
        // name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream os = new FileOutputStream(f)) {
            // A blank ARGB bitmap is compressed at quality 100, which PNG ignores because it is
            // lossless, so only the width and height matter to the sample-size rule.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getPath();
    }

    /**
     * Native graphics mode makes compress write a real PNG and makes decoding read its true width
     * and height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sampleSizeComparesThePictureWithTheTargetBox() throws Exception {
        // The 3200x1800 picture has almost three times the area of the 800x2600 one, yet it gets 2
        // where the tall one gets 3, so the rule weighs each side against the box rather than the
        // area.
        assertEquals(2, CompRatioUtill.getNativeCompRatioImageSampleSize(pictureFile("large.png", 3200, 1800)));
        assertEquals(3, CompRatioUtill.getNativeCompRatioImageSampleSize(pictureFile("tall.png", 800, 2600)));
        // under half the box on both sides the code gives 0 (the decoder then takes it as 1)
        assertEquals(0, CompRatioUtill.getNativeCompRatioImageSampleSize(pictureFile("small.png", 300, 300)));
        // This file is named .png but holds text that cannot be decoded, and the expected 1 sets
        // this case apart from the 0 that a small real picture gets.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, CompRatioUtill.getNativeCompRatioImageSampleSize(text.getPath()));
    }

    /** A new member's record list ("我的" -> 病历卡), once the personal details it asks for are in. */
    SimpleBackActivity myRecords(String phone) {
        // Logs in with the given phone and a fixed password, and each test passes a phone number
        // of its own.
        login(phone, "password1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        // The record list is opened only after AppContext's expert types are filled, so the tests
        // that clear them start from a loaded list.
        waitFor(() -> !AppContext.getInstance().getExpertTypes().isEmpty());
        click(main, R.id.rl_my_center_record);
        // waitForStarted hands back what MainActivity launched, so SimpleBackActivity is built
        // with the same extras the app sent.
        SimpleBackActivity list = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(main, SimpleBackActivity.class)).setup().get();
        RecordsJobsTest.fillPersonalDetails(list, "李华");
        // The list is returned only once tv_name shows the name just filled in.
        waitFor(() -> "李华".equals(text(list, R.id.tv_name)));
        return list;
    }

    /**
     * The record forms (my records' and the pay screen's) and the record list, opened while the shared expert types are empty (as after the
     * app process was restarted on that screen), load them page by page, each page once.
     */
    @Test
    public void aRecordFormLoadsTheExpertTypesOnce() {
        SimpleBackActivity list = myRecords("13800000031");
        Casehistoryrecord record = RecordsJobsTest.addRecord(list, "手臂发痒", null);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // ListView counts header and footer views too, so 2 means the one added record plus one
        // such view; populateItems then lays the rows out so they can be clicked and read.
        waitFor(() -> rows.getCount() == 2);
        shadowOf(rows).populateItems();

        AppContext.getInstance().getExpertTypes().clear();
        // Position 1 is the added record's row, and clicking it starts MedicalRecordActivity.
        shadowOf(rows).performItemClick(1);
        MedicalRecordActivity form = Robolectric.buildActivity(MedicalRecordActivity.class,
                waitForStarted(list, MedicalRecordActivity.class)).setup().get();
        waitFor(() -> "痤疮,湿疹".equals(text(form, R.id.tv_problem_content)));
        // Six entries means each page went in once, and a page added twice would leave more.
        assertEquals(6, AppContext.getInstance().getExpertTypes().size());

        // the same on the pay screen's record (doctor list -> pay with the new record)
        Bundle args = new Bundle();
        // The pay screen gets id 1, type 1 and the record added above.
        args.putInt("id", 1);
        args.putInt("type", 1);
        args.putSerializable("casehistoryrecord", record);
        // The pay screen is started from the record form, so the wait below watches form for the
        // launch.
        UIHelper.showPayServiceActivity(form, args);
        SimpleBackActivity pay = Robolectric.buildActivity(SimpleBackActivity.class,
                waitForStarted(form, SimpleBackActivity.class)).setup().get();
        // The types are cleared after the pay screen is up and before the record screen opens, so
        // that screen finds them empty.
        AppContext.getInstance().getExpertTypes().clear();
        click(pay, R.id.rl_select_casehistory_record);
        SelectMedicalRecordActivity edit = Robolectric.buildActivity(SelectMedicalRecordActivity.class,
                waitForStarted(pay, SelectMedicalRecordActivity.class)).setup().get();
        waitFor(() -> "痤疮,湿疹".equals(text(edit, R.id.tv_problem_content)));
        assertEquals(6, AppContext.getInstance().getExpertTypes().size());

        // the list's rows, all bound before the types are in, share one load
        AppContext.getInstance().getExpertTypes().clear();
        ((ListBaseAdapter<?>) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // This binds the rows again while the types are empty, so every row needs them at the same
        // time.
        shadowOf(rows).populateItems();
        // Child 1 is the record row, matching position 1 above.
        TextView problems = (TextView) rows.getChildAt(1).findViewById(R.id.tv_problem_content);
        // Blanking the text first makes the wait below pass only after the row is written again.
        problems.setText("");
        waitFor(() -> "痤疮,湿疹".equals(problems.getText().toString()));
        // The count is still six, so the rows bound together did not each add the pages.
        assertEquals(6, AppContext.getInstance().getExpertTypes().size());
    }

    /** The record list works out the patient's age also where decimals are written with a comma. */
    @Test
    public void theRecordListShowsTheAgeUnderACommaLocale() {
        // The default locale is global to the JVM, so it is saved here and put back in finally for
        // the tests that run later.
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, as in 1,5 for one and a half.
        Locale.setDefault(Locale.GERMANY);
        try {
            SimpleBackActivity list = myRecords("13800000032");
            // Only digits pass, and the shown age is the failure message, so a bad value is
            // printed.
            assertTrue(text(list, R.id.tv_age), text(list, R.id.tv_age).matches("\\d+"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
