package com.briteTo.testing;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import backend.StubBackend;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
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

    /**
     * Starts the backend and mounts external storage; the app's background tasks (file downloads)
     * then wait in the returned executor until the test runs them.
     */
    public static PausedExecutorService pausedDownloads() {
        backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        return downloads;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (CI machines are slow). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idleDue(end);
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

    /**
     * Runs the main looper, including tasks delayed by up to the given time, for thirty seconds at
     * most (see idleDue).
     */
    public static void idleFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        long wallEnd = System.currentTimeMillis() + 30_000;
        // Each task runs at its time (a frame moves the clock on), up to the end.
        for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end
                && System.currentTimeMillis() < wallEnd; ) {
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
        idleDue(wallEnd);
    }

    /**
     * Runs the main looper's due tasks, as its idle() does, but for at most ten seconds of the
     * looper's clock (far more than any of the app's animations take) and not past the given
     * wall-clock time. Under Robolectric each animation frame moves that clock on by a frame, so
     * idle() never returns while something reposts itself on every frame, such as a list's
     * smooth scroll (AbsListView's PositionScroller, which the side panel's group clicks start),
     * which reposts itself each frame until a new row comes into view, whether or not its scroll
     * still moves. Here the caller gets control back and its own time limit decides.
     */
    private static void idleDue(long untilWallClock) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long limit = SystemClock.uptimeMillis() + 10_000;
        while (!looper.isIdle() && SystemClock.uptimeMillis() < limit && System.currentTimeMillis() < untilWallClock) {
            looper.runOneTask();
        }
    }
}
