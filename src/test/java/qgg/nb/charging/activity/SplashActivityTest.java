/*
 * Launches the splash screen, checks its progress text is a one- to three-digit percentage, then
 * polls until it starts the catalogue screen and finishes. The catalogue is then built from that
 * same intent and its grid must be shown. Both stages print a line to standard output.
 */
package qgg.nb.charging.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qgg.nb.charging.R;

/**
 * The start: the launcher shows its progress, then opens the catalogue once the start-up settings
 * are loaded. Run alone, it prints what the two screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsProgressThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String progress = ((TextView) splash.findViewById(R.id.edzclbqlb)).getText().toString();
        // The text itself is the assert message, so a mismatch shows what was displayed.
        assertTrue(progress, progress.matches("\\d{1,3}%"));
        System.out.println("SplashActivity shows " + progress);

        Intent next = null;
        // Up to 500 rounds of a 10 ms real sleep and a looper idle, so work handed back from other
        // threads gets run before each check.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras it passes reach the catalogue screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tykxdrdxyhxh).isShown());
        System.out.println("MainActivity shows its grid");
    }
}
