package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while network threads answer. */
public final class MainLooper
{
    private MainLooper()
    {
    }

    public static void idleUntil(BooleanSupplier condition)
    {
        runUntil(condition, false);
    }

    /** The same, moving the main looper's clock on by 100 ms each round, so timers fire. */
    public static void advanceUntil(BooleanSupplier condition)
    {
        runUntil(condition, true);
    }

    private static void runUntil(BooleanSupplier condition, boolean advance)
    {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            if (advance) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
