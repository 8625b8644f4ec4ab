/*
 * Renders the launcher's WelcomeActivity under Robolectric and lets its opening animation run out.
 * It then draws the whole window into a bitmap, saves it as target/screenshots/start.png and
 * prints the path. Finally it checks that the three entry buttons come out in the same colour by
 * reading one pixel from each through edgePixel.
 */
package com.norlavio.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.norlavio.users.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The start command: the manifest's launcher under Robolectric, its screen saved as a PNG. */
public class StartTest extends AppTest {

    /**
     * Native graphics mode is needed for draw and compress to give real pixels and a real PNG
     * file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsItsScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // past the opening animation, which ends with the entry buttons
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View decor = welcome.getWindow().getDecorView();
        // drawn at this frame's time, as the device draws: the finished fade-ins then show full and come off
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // The bitmap is sized from the decor view, which covers the whole window, so window
        // coordinates are also bitmap coordinates.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs returning false because the
        // folder already exists does no harm.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, "start.png");
        try (OutputStream os = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screen saved as " + png.getAbsolutePath());
        // the three entry buttons show alike, none left faint
        int register = edgePixel(bitmap, welcome.findViewById(R.id.button_register));
        // The packed ARGB values must match exactly, so any difference in alpha or colour fails.
        assertEquals(register, edgePixel(bitmap, welcome.findViewById(R.id.button_login)));
        assertEquals(register, edgePixel(bitmap, welcome.findViewById(R.id.button_visiter)));
    }

    /** The colour just inside a view's left edge, halfway down. */
    static int edgePixel(Bitmap bitmap, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For a button at (40, 600) with height 120, the pixel read is at (48, 660); getPixel
        // throws if the point falls outside the bitmap.
        return bitmap.getPixel(at[0] + 8, at[1] + v.getHeight() / 2);
    }
}
