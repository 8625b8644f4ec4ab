/*
 * Drives the community feature end to end. Questions, answers and praises are seeded straight on
 * the ClinicServer through call. The test then logs in, opens the discovery tab, and reads rows
 * from the laid-out list. Detail, ask and search pages are opened in SimpleBackActivity, and each
 * test checks both the screen and what the server stored. The helpers are static and take the
 * AppTest as an argument so that CommunityRulesTest can reuse them. Server data is always seeded
 * before loggedIn, so the list's first load already holds it. Lookups go through find, list and
 * column, usually inside waitFor.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.fragment.CommunityDetailsListFragment;
import com.norlavio.users.fragment.CommunityListFragment;
import com.norlavio.users.fragment.SearchCommunityListFragment;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Community jobs from the discovery tab. */
public class CommunityJobsTest extends AppTest {

    // ------------------------------------------------------------------ helpers (also used by CommunityRulesTest)

    /** A form POST (or GET when form is null) straight to the replacement server. */
    static JSONObject call(AppTest t, String path, String form) {
        try {
            // The path may carry its own query string for a GET. No status check is made: for a
            // 4xx or 5xx reply, getInputStream throws an IOException, which becomes an
            // AssertionError.
            HttpURLConnection c = (HttpURLConnection) new URL(t.server.baseUrl() + "/api//" + path).openConnection();
            if (form != null) {
                // Writing through getOutputStream turns the default GET into a POST. The form goes
                // out as the UTF-8 bytes of the string exactly as given, with nothing encoded.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                // The whole reply is parsed as one JSON object. Callers dig their result out of
                // its "body".
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another member asks a question on the server; returns its id. */
    static int ask(AppTest t, int uid, int type, String title) {
        // The content is "c" plus the title, so asking "脸上起疹子" stores the content "c脸上起疹子", which
        // the detail test checks. The new id is read from body.communityquestionsv2.id.
        return call(t, "othercommunityquestionsv2/add", "uid=" + uid + "&uname=x&type=" + type + "&title=" + title
                + "&content=c" + title).getJSONObject("body").getJSONObject("communityquestionsv2").getIntValue("id");
    }

    static int praises(AppTest t, int qid) {
        // Counts praises with type=9 and intype=3, the same pair the favorite/add call in
        // CommunityRulesTest writes. The count is the first element of the body array.
        return call(t, "favorite/counterByCon?refid=" + qid + "&type=9&intype=3", null).getJSONArray("body").getIntValue(0);
    }

    /** The main screen (from its start intent) on the discovery tab. */
    static MainActivity discovery(Intent start) {
        // setup() takes the activity through create, start and resume. Tab 1 is then selected, and
        // the wait lasts until a CommunityListFragment exists anywhere in the fragment tree.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        waitFor(() -> find(main.getSupportFragmentManager(), CommunityListFragment.class) != null);
        return main;
    }

    static MainActivity loggedIn(AppTest t, String phone) {
        // login consumes the MainActivity start it caused, so the main screen is built from a
        // plain intent.
        t.login(phone, "password1");
        return discovery(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        List<Fragment> all = fm.getFragments();
        if (all == null) {
            return null;
        }
        for (Fragment f : all) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return (F) f;
            }
            F inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static ListView list(Fragment f) {
        // Needs the fragment's view to exist already, or getView() is null and this throws
        // NullPointerException.
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    /** Lays the list out as a screen does and returns the texts of this view id in the rows shown. */
    static List<String> column(ListView l, int id) {
        // Nothing lays the ListView out by itself here, so it is measured and laid out at 480×1600
        // px whenever a layout is pending or the height differs. That creates the child rows for
        // the items in view. Only those attached rows are read, so after setSelection(24) the rows
        // read are the last ones.
        if (l.isLayoutRequested() || l.getHeight() != 1600) {
            l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            l.layout(0, 0, 480, 1600);
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            View v = l.getChildAt(i).findViewById(id);
            // Rows whose view is invisible or gone are left out. Only the view's own visibility
            // counts, not its parents'.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Rows of data the list holds. */
    static int size(ListView l) {
        // The number of items the adapter holds, whether or not their rows are laid out. On the
        // first page, for example, this is 20 while far fewer rows are shown.
        return ((ListBaseAdapter<?>) l.getAdapter()).getDataSize();
    }

    /** Opens the SimpleBack page the given activity started last. */
    static SimpleBackActivity opened(Activity from) {
        // The page is built from the intent the app itself started, so its arguments reach it.
        return Robolectric.buildActivity(SimpleBackActivity.class, waitForStarted(from, SimpleBackActivity.class)).setup().get();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void browsePagesAndPraiseOnce() {
        int other = server.addMember("13900000009", "提问者", "password1");
        // Twenty-four plain questions plus one with a single picture makes 25. The newest, 问题25,
        // comes first in the list.
        for (int i = 1; i <= 24; i++) {
            ask(this, other, 1, "问题" + i);
        }
        int qid = call(this, "othercommunityquestionsv2/add", "uid=" + other + "&type=1&title=问题25&content=c&img2=one.png")
                .getJSONObject("body").getJSONObject("communityquestionsv2").getIntValue("id");
        MainActivity main = loggedIn(this, "13800000001");
        CommunityListFragment lf = find(main.getSupportFragmentManager(), CommunityListFragment.class);
        ListView l = list(lf);
        waitFor(() -> column(l, R.id.ask_title).size() > 0);
        assertEquals("问题25", column(l, R.id.ask_title).get(0));
        // its one picture shows big, without the three-picture group
        assertTrue(l.getChildAt(0).findViewById(R.id.community_pic).isShown());
        assertFalse(l.getChildAt(0).findViewById(R.id.rl_pics).isShown());
        assertFalse(l.getChildAt(1).findViewById(R.id.community_pics).isShown());
        // The first page holds 20 items out of the 25.
        assertEquals(20, size(l));
        // scrolled to the end, the next page comes
        l.setSelection(20);
        // column re-lays the list after each idle, so the scroll to the end takes effect. The wait
        // ends once the second page has brought the count to 25.
        waitFor(() -> !column(l, R.id.ask_title).isEmpty() && size(l) == 25);
        l.setSelection(24);
        List<String> titles = column(l, R.id.ask_title);
        // The last row in view is the oldest question.
        assertEquals("问题1", titles.get(titles.size() - 1));
        l.setSelection(0);
        // Scrolls back and re-lays, so that child 0 is 问题25 (qid) before it is clicked.
        column(l, R.id.ask_title);
        l.performItemClick(l.getChildAt(0), 0, 0);
        SimpleBackActivity detail = opened(main);
        waitFor(() -> "0".equals(text(detail, R.id.community_praise)));
        click(detail, R.id.community_praise);
        // The praise reaches the server first, and then the list row for qid shows the new count.
        waitFor(() -> praises(this, qid) == 1);
        waitFor(() -> "1".equals(column(l, R.id.community_praise_values).get(0)));

        // a second visit shows the new count; the same user's second praise is refused
        detail.finish();
        l.performItemClick(l.getChildAt(0), 0, 0);
        SimpleBackActivity again = opened(main);
        waitFor(() -> "1".equals(text(again, R.id.community_praise)));
        click(again, R.id.community_praise);
        // The refusal toast is expected within the click's own looper idle, without waiting for
        // the server, and the server count stays 1.
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, praises(this, qid));
    }

    @Test
    public void detailShowsAnswersAndTakesAReplyFromTheEmojiKeyboard() {
        int other = server.addMember("13900000009", "提问者", "password1");
        int qid = ask(this, other, 2, "脸上起疹子");
        call(this, "othercommunityanswersv2/add", "qid=" + qid + "&uid=" + other + "&content=第一条回答");
        call(this, "othercommunityanswersv2/add", "qid=" + qid + "&uid=" + other + "&content=第二条回答");
        MainActivity main = loggedIn(this, "13800000001");
        ListView l = list(find(main.getSupportFragmentManager(), CommunityListFragment.class));
        // Exactly one row, since only one question was asked.
        waitFor(() -> column(l, R.id.ask_title).size() == 1);
        l.performItemClick(l.getChildAt(0), 0, 0);
        SimpleBackActivity detail = opened(main);
        ListView answers = list(find(detail.getSupportFragmentManager(), CommunityDetailsListFragment.class));
        // The wait covers both the answer list and the question header, which load separately.
        waitFor(() -> column(answers, R.id.content).size() == 2 && "提问者".equals(text(detail, R.id.user_name)));
        assertEquals("脸上起疹子", text(detail, R.id.ask_title));
        assertEquals("c脸上起疹子", text(detail, R.id.ask_content));
        assertEquals("2", text(detail, R.id.community_comment));
        assertEquals(List.of("第一条回答", "第二条回答"), column(answers, R.id.content));

        ((EditText) detail.findViewById(R.id.kj_emoji_edit)).setText("谢谢大家");
        click(detail, R.id.kj_emoji_send);
        waitForToast("回复成功!");
        // The new answer is appended last, and the comment count goes from 2 to 3 with it.
        waitFor(() -> column(answers, R.id.content).size() == 3);
        assertEquals("谢谢大家", column(answers, R.id.content).get(2));
        assertEquals("3", text(detail, R.id.community_comment));
        assertEquals("", text(detail, R.id.kj_emoji_edit));
        // The server holds the two seeded answers plus the reply.
        assertEquals(3, call(this, "othercommunityanswersv2/findbycondition?qid=" + qid, null).getJSONArray("body").size());
    }

    /** Takes the picture flow of one slot of the new-question screen: gallery pick, then crop. */
    static void pickPicture(SimpleBackActivity a, int slotId) {
        click(a, slotId);
        // Item 0 of the dialog the slot opens is taken. getNextStartedActivityForResult returns
        // null if nothing was started, and .intent then throws.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The pick result carries a content Uri, and the app answers it by starting a crop
        // request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands back a 30×30 bitmap in the "data" extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void askAQuestionWithTagAndThreePictures() {
        MainActivity main = loggedIn(this, "13800000001");
        click(main, R.id.new_invitation);
        SimpleBackActivity ask = opened(main);
        ViewGroup tags = (ViewGroup) ask.findViewById(R.id.tagview);
        // Six tags are shown. Tag 1, "湿疹", is the one the server later stores as type 2.
        assertEquals(6, tags.getChildCount());
        assertEquals("湿疹", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        ((EditText) ask.findViewById(R.id.et_title)).setText("手上脱皮怎么办");
        ((EditText) ask.findViewById(R.id.et_content)).setText("反复脱皮两周了");
        int[] slots = {R.id.imageView_img1, R.id.imageView_img2, R.id.imageView_img3};
        int[] dels = {R.id.imageview_delete_1, R.id.imageview_delete_2, R.id.imageview_delete_3};
        for (int i = 0; i < 3; i++) {
            pickPicture(ask, slots[i]);
            // Copied into a local because the lambda can't capture the changing loop index.
            int del = dels[i];
            // The slot's delete icon becomes visible once the cropped picture is held.
            waitFor(() -> ask.findViewById(del).getVisibility() == View.VISIBLE);
        }
        click(ask, R.id.publish);
        // Publishing finishes the page only after the server has accepted the question.
        waitFor(ask::isFinishing);
        assertTrue(ShadowToast.showedToast("发帖成功"));

        // findByNew lists the newest first, so element 0 is the question just published.
        JSONObject q = call(this, "othercommunityquestionsv2/findByNew", null).getJSONArray("body").getJSONObject(0)
                .getJSONObject("communityquestionsv2");
        assertEquals("手上脱皮怎么办", q.getString("title"));
        assertEquals("反复脱皮两周了", q.getString("content"));
        assertEquals(2, q.getIntValue("type"));
        for (String img : new String[] {"img1", "img2", "img3"}) {
            // Each of the three pictures is stored under a name ending in ".png".
            assertTrue(img, q.getString(img).endsWith(".png"));
        }
        ListView l = list(find(main.getSupportFragmentManager(), CommunityListFragment.class));
        waitFor(() -> column(l, R.id.ask_title).contains("手上脱皮怎么办"));
        for (int id : new int[] {R.id.community_pic1, R.id.community_pic2, R.id.community_pic3}) {
            assertTrue(l.getChildAt(0).findViewById(id).isShown());
        }
        // With three pictures the row shows the three small views and hides the single big one.
        assertFalse(l.getChildAt(0).findViewById(R.id.community_pic).isShown());
    }

    @Test
    public void searchByTagAndByTitleWords() {
        int other = server.addMember("13900000009", "提问者", "password1");
        ask(this, other, 1, "痘痘反复");
        ask(this, other, 2, "湿疹瘙痒");
        ask(this, other, 2, "湿疹用药");
        MainActivity main = loggedIn(this, "13800000001");
        click(main, R.id.iv_search);
        SimpleBackActivity search = opened(main);
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.fl_search_item);
        // The tag's label holds a space, while the search box ends up with "湿疹" without one.
        assertEquals("湿 疹", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        ListView l = list(find(search.getSupportFragmentManager(), SearchCommunityListFragment.class));
        waitFor(() -> column(l, R.id.ask_title).size() == 2);
        // The two questions asked third and second, newest first.
        assertEquals(List.of("湿疹用药", "湿疹瘙痒"), column(l, R.id.ask_title));
        assertEquals("湿疹", text(search, R.id.stv_search));

        EditText box = (EditText) search.findViewById(R.id.stv_search);
        assertTrue(box.isShown());
        box.setText("痘痘");
        // iv_search is the page's own search button here, sharing its id with the button on the
        // main screen.
        click(search, R.id.iv_search);
        waitFor(() -> column(l, R.id.ask_title).equals(List.of("痘痘反复")));
    }
}
