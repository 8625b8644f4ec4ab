/*
 * Gives every Robolectric test its own ClinicServer and a clean app state, and offers ways to
 * drive the app until asynchronous results show up. Before each test, the server is started and
 * its baseUrl is put in the "clinic.server" system property. The app's static singletons and the
 * click timestamp are reset by reflection. After the test, the property is cleared and then the
 * server is stopped. Subclasses call waitFor and its variants to idle the main looper until a
 * screen, toast or started activity appears, and call login to enter through the real Login
 * screen.
 */
package com.norlavio.users;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavio.users.ui.LoginActivity;
import com.norlavio.users.ui.MainActivity;

import clinicserver.ClinicServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the replacement backend in-process, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced in every test by startServer. The static helpers in CommunityJobsTest reach it
     * through their AppTest argument.
     */
    protected ClinicServer server;

    @Before
    public void startServer() throws Exception {
        server = ClinicServer.start(0);
        // The property is set in @Before, so it is in place before any test body builds an
        // activity.
        System.setProperty("clinic.server", server.baseUrl());
    }

    /**
     * Each test is a new app process: the singletons an earlier test left behind (its screens'
     * listeners, its database) go. And every test starts on the same emulated clock, so a click
     * kept from an earlier test would make the first click of this one look like a double click
     * to SomeUtils.isFastClick.
     */
    @Before
    public void freshProcess() throws Exception {
        setStatic(com.norlavio.users.util.SomeUtils.class, "lastClickTime", -1L);
        setStatic(com.norlavio.users.manage.ImDataCenter.class, "instance", null);
        setStatic(com.norlavio.users.db.DbOpenHelper.class, "instance", null);
    }

    /**
     * Writes a static field through reflection, with a null receiver. The field name must match
     * the app's field exactly, or getDeclaredField throws NoSuchFieldException and every test
     * fails in setup. A long field takes the boxed -1L through Field.set's unboxing.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        // The property is removed before the server stops, so nothing can read a URL for a server
        // that is already gone.
        System.clearProperty("clinic.server");
        server.stop();
    }

    /**
     * Idles the main looper until done holds (loopj posts its callbacks there), or fails after
     * about 10 s. Counted in sleeps: Robolectric turns System.nanoTime into its emulated clock.
     */
    public static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of idle plus a 10 ms sleep, which is about 10 s of real time. The
        // sleep gives the HTTP threads time to answer while the looper drains what they have
        // posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle and check after the loop. This catches a result that arrived during the
        // final sleep, and it still idles once when done already held on entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced is
        // never seen.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest start of that activity, waiting for it (Robolectric hands the started ones back newest first). */
    public static Intent waitForStarted(Activity from, Class<?> target) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every round drains all queued starts and keeps the first match, which is the newest.
            // Starts that don't match are consumed as well, so a later call can no longer see
            // them.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A member on the server, logged in through the app's own Login screen; returns the member id.
     * The Login screen is left finished and MainActivity's start intent is consumed.
     */
    protected int login(String phone, String password) {
        // The display name takes the phone from index 7. For "13800000001" that is "用户0001". A
        // phone shorter than 7 characters throws StringIndexOutOfBoundsException.
        int id = server.addMember(phone, "用户" + phone.substring(7), password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_txt_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_txt_password)).setText(password);
        // The click idles the looper once. The login request answers on another thread, so the
        // MainActivity start has to be waited for.
        click(login, R.id.btn_login);
        waitForStarted(login, MainActivity.class);
        return id;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles only the main looper after the click. Work the click hands to other threads is not
     * awaited; callers use waitFor for that.
     */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
