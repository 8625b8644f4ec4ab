package com.norlavio.users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.norlavio.users.ui.MainActivity;
import com.norlavio.users.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Account jobs, from the launcher. */
public class AccountJobsTest extends AppTest {

    /** Welcome after the first-run guide, its buttons shown once the opening animation ends. */
    static WelcomeActivity welcome() {
        AppConfig.isShowWelcome(true);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return w;
    }

    @Test
    public void visitorOpensMainScreenWithThreeTabs() {
        WelcomeActivity w = welcome();
        assertEquals(View.VISIBLE, w.findViewById(R.id.button_visiter).getVisibility());
        click(w, R.id.button_visiter);
        assertTrue(AppConfig.isVisitor());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(w, MainActivity.class))
                .setup().get();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            titles[i] = tabs.getCurrentTabTag();
        }
        assertArrayEquals(new String[] {"首页", "发现", "我的"}, titles);
    }

    @Test
    public void goodPasswordLogsInAndSignsInToChat() {
        int id = login("13800000001", "password1");
        assertEquals(id, (int) AppContext.getInstance().getUser_2().getId());
        assertEquals("user_" + id, AppContext.getInstance().getUserName());
        assertEquals("user_" + id, com.easemob.chat.EMChatManager.getInstance().getCurrentUser());
    }
}
