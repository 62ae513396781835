/*
 * Robolectric tests of the splash screen's timed hand-off. The first test advances the main
 * looper's virtual clock in two steps around the delay. It checks that MainActivity is started
 * only at the second step and that the splash finishes. It then builds MainActivity from that very
 * intent and waits for the home tab's list to load. The second test presses back during the splash
 * and checks that nothing is started even after the delay has passed.
 */
package kh.gov.mef.lexicon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kh.gov.mef.lexicon.Await;
import kh.gov.mef.lexicon.R;
import kh.gov.mef.lexicon.db.entity.LexiconEntity;
import kh.gov.mef.lexicon.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * J1, and the README's start: the splash opens the main screen after 2.5 s, which lists the entries.
     */
    @Test
    public void splashOpensMainScreenAfterItsTimeOut() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // 2400 ms is 100 ms short of the 2500 ms delay, so no activity may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The extra 100 ms brings the virtual clock to exactly 2500 ms, the moment the start must
        // have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the captured intent runs it with whatever extras the splash
        // put in, not with a fresh launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        HomeFragment home = (HomeFragment) MainActivityTest.shownTab(main);
        // The home list is filled asynchronously, so the test polls until it is non-null before
        // printing or counting it.
        Await.until(() -> home.entityLists != null);
        System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\", "
                + ((TextView) home.requireView().findViewById(R.id.tvCount)).getText());
        for (LexiconEntity entity : home.entityLists) {
            System.out.println("  " + entity.getTitle());
        }
        assertEquals(6, home.entityLists.size());
    }

    @Test
    public void backDuringSplashStartsNothing() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        controller.get().onBackPressed();
        // Three seconds is past the 2.5 s delay, so a start that the back press failed to cancel
        // would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
