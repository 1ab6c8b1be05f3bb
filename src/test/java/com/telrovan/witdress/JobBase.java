package com.telrovan.witdress;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrovan.witdress.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the server stand-in runs before the app starts; shared steps (idling, waiting, clicks). */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    /** The account the server stand-in is seeded with. */
    public static final String PHONE = "13800138000", PASSWORD = "abc123";

    @Before
    public void startServer() {
        StubServer.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: replies arrive from the io threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A click on a ButterKnife-bound view, then idling (BUILD.md 8.9). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
