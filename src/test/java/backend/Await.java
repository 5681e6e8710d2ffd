/*
 * Polls a condition up to 2000 times, idling the main looper and sleeping 10 ms between checks, so
 * a wait gives up after about 20 s of sleeping.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work of the app's background threads, running the main looper meanwhile. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
