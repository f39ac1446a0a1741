package com.briteTo.testing;

import android.os.Looper;

import backend.StubBackend;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in backend, and waiting for work that the app does on other
 * threads (HTTP calls, database tasks) while the paused main looper runs what they post back.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in backend (once per test JVM) and returns it. */
    public static StubBackend backend() {
        return StubBackend.start();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (CI machines are slow). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, including tasks delayed by up to the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
