/*
 * Drives the app under Robolectric as a logged-in member through health articles (read, like,
 * comment, favourite, share), the drug mall (recommended and hot grids, paged lists, classes, name
 * search, details and buy link) and the my-favourites screen. Each test logs in through main or
 * mall and then moves from screen to screen. next builds the SimpleBackActivity the previous
 * screen started, and find digs the wanted fragment out of nested fragment managers. tapRow,
 * rowOf, count and texts locate and tap list rows by their visible text. The helpers are static so
 * DrugsRulesTest reuses them, and main sets the uid field that the buy-link assertion later needs.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.fragment.ChoicenessFragment;
import com.norlavio.users.fragment.HotDrugsFragment;
import com.norlavio.users.fragment.MailClassifyCareFragment;
import com.norlavio.users.fragment.MailClassifyDetailsFragment;
import com.norlavio.users.fragment.MailClassifyDrugFragment;
import com.norlavio.users.fragment.MailClassifyHealthFragment;
import com.norlavio.users.fragment.MailDrugByNameFragment;
import com.norlavio.users.fragment.MailRecommendFragment;
import com.norlavio.users.fragment.MainHomeFragment;
import com.norlavio.users.fragment.MedicineDetailsFragment;
import com.norlavio.users.fragment.MyFavoriteHealthFragment;
import com.norlavio.users.fragment.MyFavoriteMedicineFragment;
import com.norlavio.users.fragment.SkinProtectFragment;
import com.norlavio.users.util.ShowBigImageUtil;
import com.norlavio.users.util.UIHelper;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;

import cn.sharesdk.framework.ShareSDK;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Health article, drug mall and favourites jobs, from the main screen. */
public class DrugsJobsTest extends AppTest {

    /**
     * Member id returned by login in main; searchDrugByNameThenDetailsAndBuyLink builds its
     * expected buy URL from it, so main must run before that assertion.
     */
    int uid;

    /** Logs a member in and opens the main screen on the given tab. */
    MainActivity main(String phone, int tab) {
        // Every caller logs in with the same password and only the phone differs, so each test
        // works as its own member.
        uid = login(phone, "password1");
        // setup() runs the activity through create, start and resume, so the tab host exists
        // before the tab is switched.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) m.findViewById(R.id.tabhost)).setCurrentTab(tab);
        // The condition is already true, so this wait ends at its first check; the call adds only
        // whatever waitFor does before it checks.
        waitFor(() -> true);
        return m;
    }

    /** The first added fragment of a class anywhere under the activity. */
    static <F extends Fragment> F find(FragmentActivity a, Class<F> c) {
        // A lambda may only capture effectively final locals, so the search result is passed out
        // through this one-slot array.
        Object[] found = new Object[1];
        // Retries the whole tree search until a match appears, because fragments are attached
        // asynchronously after a tab switch or activity start.
        waitFor(() -> (found[0] = find(a.getSupportFragmentManager(), c)) != null);
        return c.cast(found[0]);
    }

    /**
     * Depth-first search: within one manager it goes in list order, and a fragment is tested
     * before its own children, so an outer match beats a nested one.
     */
    private static Fragment find(FragmentManager fm, Class<?> c) {
        List<Fragment> fs = fm.getFragments();
        // getFragments may return null when nothing was ever added; the loop guard treats that the
        // same as an empty list.
        for (int i = 0; fs != null && i < fs.size(); i++) {
            Fragment f = fs.get(i);
            // The list can hold null slots or removed fragments; skipping them stops a detached
            // fragment, whose view is gone, from being returned.
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (c.isInstance(f)) {
                return f;
            }
            // Searches this fragment's child manager, which covers tabs and pages nested inside
            // host fragments such as the mall's recommend page.
            Fragment in = find(f.getChildFragmentManager(), c);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** The screen the activity opens next (a SimpleBackActivity). */
    static SimpleBackActivity next(Activity from) {
        // waitForStarted yields the Intent the source activity started; building from that Intent
        // gives the new screen its page and argument extras.
        return Robolectric.buildActivity(SimpleBackActivity.class, waitForStarted(from, SimpleBackActivity.class))
                .setup().get();
    }

    /** Taps the row whose text contains the given text, once the list shows it. */
    static void tapRow(AdapterView<?> list, String text) {
        // Starts at -1 so the wait keeps retrying until rowOf finds the text; the found position
        // is kept for the click.
        int[] pos = {-1};
        waitFor(() -> (pos[0] = rowOf(list, text)) >= 0);
        ListAdapter a = (ListAdapter) list.getAdapter();
        // The row view is built fresh from the adapter instead of taken from the list, so this
        // works even when the row is scrolled off screen.
        list.performItemClick(a.getView(pos[0], null, list), pos[0], a.getItemId(pos[0]));
        waitFor(() -> true);
    }

    /**
     * Returns the first adapter position whose row text contains the given text, or -1 when there
     * is no adapter yet or no row matches.
     */
    static int rowOf(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // A null adapter means the list has not been filled yet, which gives -1 rather than an
        // exception.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** All texts of a view tree, joined. */
    static String texts(View v) {
        // Each TextView adds its text followed by a bar, so a row with two labels reads as "A|B|".
        // A search text ending in a bar then matches a whole label's ending, not just part of it.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // A view that is neither a TextView nor a group, such as an image, contributes an empty
        // string.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void readLikeCommentFavouriteAndShareAnArticle() {
        // Tab 1 is where the skin-care article list is found.
        MainActivity m = main("13800000011", 1);
        SkinProtectFragment skin = find(m, SkinProtectFragment.class);
        tapRow((AdapterView<?>) skin.getView().findViewById(R.id.listview), "春季如何护理敏感肌肤");
        SimpleBackActivity a = next(m);
        // Waits for the read-count label to reach "1", which shows the detail data has loaded,
        // before the title and body are checked.
        waitFor(() -> "1".equals(text(a, R.id.textView_detail_read)));
        assertEquals("春季如何护理敏感肌肤", text(a, R.id.textView_detail_title));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView_detail_content)).getLastLoadDataWithBaseURL().data
                .contains("请温和清洁"));

        // Liking must show the success toast and raise the like count from zero to 1.
        click(a, R.id.imageView_detail_support);
        waitForToast("点赞成功");
        waitFor(() -> "1".equals(text(a, R.id.love_count)));

        ((TextView) a.findViewById(R.id.editText_health_comment)).setText("很有用");
        click(a, R.id.button_health_sumbit);
        waitForToast("添加评论成功");
        waitFor(() -> texts(a.findViewById(R.id.commentLL)).contains("很有用"));
        // The newest comment comes first in the comment area, under this member's display name.
        assertTrue(texts(a.findViewById(R.id.commentLL)).startsWith("用户0011"));

        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_detail_favorite).getVisibility());
        click(a, R.id.iv_detail_favorite);
        waitForToast("收藏成功");
        // The favourite icon's text becomes "1" once the article is kept.
        waitFor(() -> "1".equals(text(a, R.id.iv_detail_favorite)));

        // Clears earlier recorded shares so index 0 below is the share made by this tap.
        ShareSDK.clearShared();
        click(a, R.id.iv_ad_share);
        // The share button opens a chooser dialog; item 0 is the platform whose recorded share is
        // checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("http://203.0.113.10/Article/index/id/1/tbname/healthdoc.html", ShareSDK.getShared().get(0).getUrl());
        assertEquals("春季如何护理敏感肌肤", ShareSDK.getShared().get(0).getTitle());
    }

    /** The drug mall, opened from the home tab's header. */
    SimpleBackActivity mall(String phone) {
        MainActivity m = main(phone, 0);
        find(m, MainHomeFragment.class);
        // The home list's first adapter row is its header view; the mall entry lives in that
        // header, so it is taken from the HeaderViewListAdapter, not from the activity.
        View header = ((HeaderViewListAdapter) ((ListView) m.findViewById(R.id.listview)).getAdapter()).getView(0, null, null);
        header.findViewById(R.id.tv_drug_mail).performClick();
        return next(m);
    }

    /**
     * Counts rows whose joined text contains the given text. With "|" it counts every row holding
     * at least one TextView, which is how the grid sizes below are measured.
     */
    static int count(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        int n = 0;
        for (int i = 0; i < a.getCount(); i++) {
            n += texts(a.getView(i, null, list)).contains(text) ? 1 : 0;
        }
        return n;
    }

    /** A 64 x 48 PNG picture. */
    static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A fresh BufferedImage has all pixels zero, so the PNG holds a plain 64 by 48 picture
        // whose width the big-picture checks compare against 64.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    /** A medicine kept among the favourites on the device. */
    static void keepMedicine(Activity a, int id, String name) {
        MyFavorite kept = new MyFavorite();
        kept.setId(id + "");
        // The favourite type "1" is the one the medicine favourites are read under in
        // DrugsRulesTest; articles use "5".
        kept.setType("1");
        kept.setName(name);
        kept.setTime("1709251200000");
        // Written straight to the device store, with no server call, so the medicine favourites
        // list shows this drug without going through the mall.
        new FavoriteCaseDao(a).saveFavotite(kept);
    }

    static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendedHotAndSelectedDrugsPageAfterPage() {
        // Twenty hot drugs are added so the hot list needs more than one page.
        for (int i = 1; i <= 20; i++) {
            server.addDrug("热销药" + i + "号", 1, 2, null);
        }
        SimpleBackActivity mall = mall("13800000012");
        MailRecommendFragment rec = find(mall, MailRecommendFragment.class);
        AdapterView<?> picks = (AdapterView<?>) rec.getView().findViewById(R.id.show_sys_recommend);
        AdapterView<?> hot = (AdapterView<?>) rec.getView().findViewById(R.id.show_hot);
        // The recommend grid shows 2 cells and the hot grid 6, measured as rows that hold any
        // label.
        waitFor(() -> count(picks, "|") == 2 && count(hot, "|") == 6);
        assertEquals(1, count(picks, "神经酰胺保湿霜|"));
        assertEquals(1, count(hot, "特比萘芬乳膏|"));
        // each cell, half the grid high, shows its name and price inside it (native graphics: real text sizes)
        View cell = picks.getChildAt(0);
        for (int id : new int[] {R.id.drug_name, R.id.drug_price}) {
            View v = cell.findViewById(id);
            // Each label must have a real height and end inside its cell, so neither is clipped
            // below the cell's edge.
            assertTrue(v.getHeight() > 0 && v.getBottom() <= cell.getHeight());
        }

        click(mall, R.id.more_hot);
        SimpleBackActivity hotPage = next(mall);
        HotDrugsFragment hotList = find(hotPage, HotDrugsFragment.class);
        ListView l = list(hotList);
        // The wait for the 18th added drug shows the first page is in before the scroll is
        // simulated.
        waitFor(() -> count(l, "热销药18号|") == 1);
        // Reports the last row as visible (first 0, visible count equal to total), which the
        // fragment treats as reaching the end and answers with the next page.
        hotList.onScroll(l, 0, l.getCount(), l.getCount());
        waitFor(() -> count(l, "热销药20号|") == 1);
        // All 20 added drugs are now listed, besides the existing ones checked next.
        assertEquals(20, count(l, "热销药"));
        assertEquals(1, count(l, "丁酸氢化可的松乳膏|"));
        assertEquals(1, count(l, "特比萘芬乳膏|"));

        // The selected-drugs page is opened from the mall too, not from the hot page.
        click(mall, R.id.more_sys_recommend);
        ListView sel = list(find(next(mall), ChoicenessFragment.class));
        waitFor(() -> count(sel, "阿达帕林凝胶|") == 1);
        assertEquals(1, count(sel, "神经酰胺保湿霜|"));
    }

    @Test
    public void drugClassesTheirSeriesAndTheDrugsInOne() {
        SimpleBackActivity mall = mall("13800000013");
        click(mall, R.id.tv_classify);
        // Each case is the tab view's id name, the row text to tap, and the one drug expected in
        // that series; pages holds the fragment class each tab shows, at the same index.
        String[][] cases = {{"classify_nurse", "保湿", "神经酰胺保湿霜"}, {"classify_drug", "痤疮用药", "阿达帕林凝胶"},
                {"classify_products", "维生素", "复合维生素B片"}};
        Class<?>[] pages = {MailClassifyCareFragment.class, MailClassifyDrugFragment.class, MailClassifyHealthFragment.class};
        for (int i = 0; i < 3; i++) {
            // The tab ids are given as names in cases, so they are looked up at run time through
            // the package's resources.
            click(mall, mall.getResources().getIdentifier(cases[i][0], "id", mall.getPackageName()));
            Fragment page = find(mall, pages[i].asSubclass(Fragment.class));
            tapRow((AdapterView<?>) page.getView().findViewById(R.id.lv_content), cases[i][1]);
            SimpleBackActivity series = next(mall);
            assertEquals(cases[i][1], text(series, R.id.tv_actionbar_title));
            ListView drugs = list(find(series, MailClassifyDetailsFragment.class));
            // Waits for any row first; the series must then hold exactly one drug, and it must be
            // the expected one.
            waitFor(() -> drugs.getCount() > 0);
            assertEquals(1, count(drugs, "|"));
            assertEquals(1, count(drugs, cases[i][2] + "|"));
        }
    }

    @Test
    public void searchDrugByNameThenDetailsAndBuyLink() {
        SimpleBackActivity mall = mall("13800000014");
        EditText box = (EditText) mall.findViewById(R.id.search_hot);
        View results = mall.findViewById(R.id.container);
        // Enter on the search box must show the results container straight away, before any
        // results arrive.
        box.setText("阿达");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, results.getVisibility());
        ListView found = list(find(mall, MailDrugByNameFragment.class));
        waitFor(() -> count(found, "|") == 1);
        tapRow(found, "阿达帕林凝胶");

        SimpleBackActivity d = next(mall);
        waitFor(() -> "阿达帕林凝胶".equals(text(d, R.id.drug_shop_name)));
        assertEquals("38.00", text(d, R.id.drug_price));
        waitFor(() -> shadowOf((WebView) d.findViewById(R.id.drug_details)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) d.findViewById(R.id.drug_details)).getLastLoadDataWithBaseURL().data.contains("寻常型痤疮"));
        click(d, R.id.drug_buy);
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The partner shop link carries the member's phone and uid, with the goods page
        // URL-encoded as the target.
        assertEquals("http://www.drugstore.example/index.php/mobile/openid-user_app_login.html?uname=13800000014&uid=" + uid
                + "&target=http%3A%2F%2Fm.drugstore.example%2Fgoods%2F1.html", buy.getDataString());

        // Clearing the text hides the results at once, and Enter on an empty box leaves them
        // hidden.
        box.setText("");
        assertEquals(View.GONE, results.getVisibility());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void myFavouritesOpenAndRemoveAnArticleAndOpenAMedicineWithItsPicture() throws Exception {
        // The added drug id is used both by the favourite kept below and by the row shown in the
        // medicine favourites.
        int drug = server.addDrug("大图药膏", 1, 0, png());
        MainActivity m = main("13800000015", 2);
        Bundle b = new Bundle();
        b.putInt("id", 2);
        // Opens article 2 the way the app's helper does and waits until the icon reads "0" (not
        // yet kept) before keeping it.
        UIHelper.showHealthDetailActivity(m, b);
        SimpleBackActivity article = next(m);
        waitFor(() -> "0".equals(text(article, R.id.iv_detail_favorite)));
        click(article, R.id.iv_detail_favorite);
        waitForToast("收藏成功");
        // The medicine is kept locally so both favourite tabs have a row.
        keepMedicine(m, drug, "大图药膏");

        click(m, R.id.rl_my_center_collect);
        SimpleBackActivity fav = next(m);
        ListView articles = (ListView) find(fav, MyFavoriteHealthFragment.class).getView().findViewById(R.id.showfavoritecasesLV);
        // The row view is built once and reused: its front part opens the article, and later its
        // delete part removes the favourite.
        View row = articles.getAdapter().getView(rowOf(articles, "长痘了可以挤吗|"), null, articles);
        row.findViewById(R.id.ll_favorite_front).performClick();
        SimpleBackActivity opened = next(fav);
        waitFor(() -> "长痘了可以挤吗".equals(text(opened, R.id.textView_detail_title)));
        assertEquals("详情", text(opened, R.id.tv_actionbar_title));
        // Deleting must remove the row from the list and key "2" from the type "5" store, and a
        // fresh copy of the article must show it as not kept.
        row.findViewById(R.id.tv_favorite_delete).performClick();
        waitForToast("取消收藏成功");
        assertEquals(-1, rowOf(articles, "长痘了可以挤吗|"));
        assertFalse(new FavoriteCaseDao(m).getFavotiteList("5").containsKey("2"));
        // Rebuilt from the same Intent so the article reloads its favourite state instead of
        // reusing the screen opened earlier.
        SimpleBackActivity again = Robolectric.buildActivity(SimpleBackActivity.class, opened.getIntent()).setup().get();
        waitFor(() -> "0".equals(text(again, R.id.iv_detail_favorite)));

        click(fav, R.id.tv_collect_medicine);
        // Switches to the medicine tab of the same favourites screen and taps the locally kept
        // drug, which opens its details inside that screen.
        tapRow((ListView) find(fav, MyFavoriteMedicineFragment.class).getView().findViewById(R.id.showfavoritecasesLV), "大图药膏");
        find(fav, MedicineDetailsFragment.class);
        waitFor(() -> "大图药膏".equals(text(fav, R.id.medicine_name)));
        ImageView shown = (ImageView) fav.findViewById(R.id.medicine_img);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        bigPictureShowsFullWidth(fav);
    }

    /** Taps the drug's picture: the big-picture screen shows the whole 64 px wide picture. */
    static void bigPictureShowsFullWidth(SimpleBackActivity fav) {
        click(fav, R.id.medicine_img);
        // The tap starts a ShowBigImageUtil activity, built here from its Intent.
        ShowBigImageUtil big = Robolectric.buildActivity(ShowBigImageUtil.class, waitForStarted(fav, ShowBigImageUtil.class))
                .setup().get();
        ImageView image = (ImageView) big.findViewById(R.id.iv_big_image_util);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Width 64 shows the whole picture is displayed, not a scaled-down copy.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
