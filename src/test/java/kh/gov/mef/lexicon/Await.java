package kh.gov.mef.lexicon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Room and AsyncTask work runs on background threads: idles the main looper until it is done.
 */
public class Await {

    public static void until(BooleanSupplier done) {
        // At most 200 rounds of 20 ms, about four seconds, before failing.
        for (int i = 0; i < 200; i++) {
            // Idle first so posted LiveData values reach their observers before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
