/*
 * Checks rules behind the article, drug mall and favourites screens, reusing DrugsJobsTest's
 * static helpers. article opens an article detail screen by id through UIHelper, and comment posts
 * a comment, optionally anonymous. The tests cover how comment writers are named, including for
 * visitors, liking on and off, refusing empty comments, the medicine favourite toggle and its
 * picture without a cached copy, and buy links for each kind of shop. Each test logs in first,
 * because article builds MainActivity under whoever is logged in.
 */
package com.norlavio.users;

import static com.norlavio.users.DrugsJobsTest.bigPictureShowsFullWidth;
import static com.norlavio.users.DrugsJobsTest.find;
import static com.norlavio.users.DrugsJobsTest.next;
import static com.norlavio.users.DrugsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.WebImageCache;
import com.norlavio.users.dao.FavoriteCaseDao;
import com.norlavio.users.fragment.MyFavoriteMedicineFragment;
import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.SimpleBackActivity;
import com.norlavio.users.util.UIHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rules the article, drug mall and favourites jobs rest on. */
public class DrugsRulesTest extends AppTest {

    /** The article page of the given id, opened as the skin-care list opens it. */
    SimpleBackActivity article(int id) {
        // No login happens here; the caller's latest login decides whose screen this is.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putInt("id", id);
        UIHelper.showHealthDetailActivity(m, b);
        SimpleBackActivity a = next(m);
        // A non-empty title shows the detail data has loaded.
        waitFor(() -> text(a, R.id.textView_detail_title).length() > 0);
        return a;
    }

    void comment(SimpleBackActivity a, String text, boolean anonymous) {
        if (anonymous) {
            // Anonymity is a switch set before the text, so one tap makes this comment anonymous.
            click(a, R.id.linearLayout_healthNews_anonymity);
        }
        ((TextView) a.findViewById(R.id.editText_health_comment)).setText(text);
        click(a, R.id.button_health_sumbit);
        // Returns only once the new comment shows, so the next login cannot start before this one
        // is posted.
        waitFor(() -> texts(a.findViewById(R.id.commentLL)).contains(text));
    }

    /** Each comment stands under its writer's name, masked when the writer chose anonymity; visitors see them too. */
    @Test
    public void commentsShowTheirWritersNames() {
        login("13800000021", "password1");
        // The first member's comment is posted under their own name.
        comment(article(2), "别挤痘", false);
        login("13800000022", "password1");
        SimpleBackActivity a = article(2);
        comment(a, "同意", true);
        String shown = texts(a.findViewById(R.id.commentLL));
        // Newest first: the second member's anonymous comment leads with a masked name, then the
        // first member's comment follows under their display name and closes the text.
        assertTrue(shown, shown.startsWith("用***2 "));
        assertTrue(shown, shown.contains("|\t同意||用户0021 "));
        assertTrue(shown, shown.endsWith("|\t别挤痘||"));

        // After logout in visitor mode the same article must show exactly the same comment text.
        AppContext.getInstance().logout();
        AppConfig.setVisitor(true);
        SimpleBackActivity v = article(2);
        waitFor(() -> texts(v.findViewById(R.id.commentLL)).equals(shown));
    }

    /** The medicine page adds and removes its favourite, and shows the full picture even before it is cached. */
    @Test
    public void medicineFavouriteToggleAndPictureWithoutCachedCopy() throws Exception {
        // Stored with a PNG so the details screen has a picture to show.
        int drug = server.addDrug("大图药膏", 1, 0, DrugsJobsTest.png());
        login("13800000023", "password1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrugsJobsTest.keepMedicine(m, drug, "大图药膏");
        UIHelper.showMyCollectActivity(m);
        SimpleBackActivity fav = next(m);
        click(fav, R.id.tv_collect_medicine);
        DrugsJobsTest.tapRow((ListView) find(fav, MyFavoriteMedicineFragment.class).getView()
                .findViewById(R.id.showfavoritecasesLV), "大图药膏");
        waitFor(() -> "大图药膏".equals(text(fav, R.id.medicine_name)));

        // The drug starts as kept, so the first tap removes it from the type "1" store and the
        // second puts it back, with the id stored as a string.
        click(fav, R.id.mark_Btn);
        waitForToast("取消收藏成功");
        assertFalse(new FavoriteCaseDao(m).getFavotiteList("1").containsKey(drug + ""));
        click(fav, R.id.mark_Btn);
        waitForToast("收藏成功");
        assertTrue(new FavoriteCaseDao(m).getFavotiteList("1").containsKey(drug + ""));

        ImageView shown = (ImageView) fav.findViewById(R.id.medicine_img);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        // Deletes the image cache's file for the drug's picture URL, so the big-picture screen
        // must load the picture without a cached copy.
        new File(new WebImageCache(fav).getFilePath("http://img.skincare.example:8083/images/drug_" + drug + ".png")).delete();
        bigPictureShowsFullWidth(fav);
    }

    /** A like is taken back by the second tap; an empty comment is not sent. */
    @Test
    public void likeTogglesAndEmptyCommentIsRefused() {
        login("13800000024", "password1");
        SimpleBackActivity a = article(1);
        // Starts from zero likes; the first tap adds one and the second takes it back with its own
        // toast.
        waitFor(() -> "0".equals(text(a, R.id.love_count)));
        click(a, R.id.imageView_detail_support);
        waitFor(() -> "1".equals(text(a, R.id.love_count)));
        click(a, R.id.imageView_detail_support);
        waitForToast("取消点赞");
        waitFor(() -> "0".equals(text(a, R.id.love_count)));

        ((TextView) a.findViewById(R.id.editText_health_comment)).setText("   ");
        click(a, R.id.button_health_sumbit);
        assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_health_empty).getVisibility());
    }

    /** The buy link: none gives a notice, the partner shop goes through its login (with the doctor's phone), others open as they are. */
    @Test
    public void buyLinkByKindOfShop() {
        int uid = login("13800000025", "password1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each case is drug id, doctor id (docuid) and expected buy URL. A null URL expects the
        // no-purchase-info toast, a plain shop opens its URL unchanged, and the partner shop's
        // login link gains the doctor's phone when a doctor id is given.
        String[][] cases = {{"2", null, null}, {"3", null, "http://www.pharmacy.example/item/3"},
                {"1", "1", "http://www.drugstore.example/index.php/mobile/openid-user_app_login.html?uname=13800000025&uid=" + uid
                        + "&target=http%3A%2F%2Fm.drugstore.example%2Fgoods%2F1.html&dmobile=13900000001"}};
        for (String[] c : cases) {
            Bundle b = new Bundle();
            b.putInt("id", Integer.parseInt(c[0]));
            b.putString("docuid", c[1]);
            UIHelper.showDrugDetailsActivity(m, b);
            SimpleBackActivity d = next(m);
            // An empty shop name means the details have not loaded yet.
            waitFor(() -> !"".equals(text(d, R.id.drug_shop_name)));
            click(d, R.id.drug_buy);
            if (c[2] == null) {
                waitForToast("暂无该药品购买信息");
            } else {
                Intent[] started = new Intent[1];
                // getNextStartedActivity takes the Intent off the queue, so the null check stops a
                // later retry from overwriting the Intent already caught.
                waitFor(() -> started[0] != null || (started[0] = shadowOf(d).getNextStartedActivity()) != null);
                Intent open = started[0];
                assertEquals(Intent.ACTION_VIEW, open.getAction());
                assertEquals(c[2], open.getDataString());
            }
        }
    }
}
