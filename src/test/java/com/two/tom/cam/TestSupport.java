/*
 * Gives the tests one way to start the backend, and one way to wait for work finishing off the
 * main thread by repeatedly draining the main looper.
 */
package com.two.tom.cam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: starts the backend stand-in and waits for work that runs off the main thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The condition is checked up to 501 times, with a 20 ms sleep between checks. The 500
        // sleeps make up the ten-second limit, not counting the time spent idling.
        for (int i = 0; ; i++) {
            // The looper is drained before every check, so results posted back to the main thread
            // are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i == 500) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
