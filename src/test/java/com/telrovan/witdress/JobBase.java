/*
 * Base class for the job tests, run under Robolectric. freshProcess runs before every test. It
 * starts StubServer with version code 1 and no failing paths, and makes uncaught errors fail the
 * test. It also nulls the static instance fields of the preference and broadcast singletons and
 * MyToast's toast, points LitePal at the default database and empties MyApp.activities, so no
 * state leaks from the previous test. The static helpers drive the main looper and the views the
 * way a user would.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.widget.MyDelLayout;

import com.telrovan.witdress.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test is a fresh start of the app (the singletons of the last test's process are dropped)
 * with the server stand-in running; shared steps (idling, waiting, clicks, typing, the toast shown).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    /** The account the server stand-in is seeded with. */
    public static final String PHONE = "13800138000", PASSWORD = "abc123";

    @Before
    public void freshProcess() {
        StubServer.start();
        // Version 1 is the baseline; LoginJobTest raises it to 2 to reach the update path.
        StubServer.setVersionCode(1);
        StubServer.failing.clear();
        // An error that no code handles ends the app on a device: here it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError("uncaught", e);
        });
        // Class names are resolved relative to the app package. Each class needs a static field
        // named instance, or setStaticField throws.
        for (String name : new String[]{"util.SPMainUtils", "util.SPUtils", "manager.BroadcastManager"})
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "com.telrovan.witdress." + name), "instance", null);
        ReflectionHelpers.setStaticField(com.telrovan.witdress.util.MyToast.class, "toast", null);
        // A previous test may have left LitePal on a per-user database.
        LitePal.useDefault();
        MyApp.activities.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: replies arrive from the io threads. */
    public static void await(BooleanSupplier condition) {
        // Gives the condition 15 seconds before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                // The short sleep gives io threads time to post their replies between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A click on a ButterKnife-bound view, then idling. */
    public static void click(View view) {
        // performClick runs the listener synchronously; idling then runs anything it posted.
        view.performClick();
        idle();
    }

    /** The text of the toast shown last: the app's toasts are MyToast views, which ShadowToast keeps no text of. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet. Otherwise the text is read from the R.id.message
        // view inside the toast's custom view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    public static void type(View view, String text) {
        (view instanceof MyDelLayout ? ((MyDelLayout) view).getEditText() : (EditText) view).setText(text);
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one seen by the passing
        // check is kept in the array. A plain local could not be assigned inside the lambda.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
