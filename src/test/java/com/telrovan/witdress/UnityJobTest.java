/*
 * Replaces UnityPlayer with a Robolectric shadow that records every call in one static list, which
 * is cleared before each test. The tests then check that UnityPlayerActivity and MainActivity
 * forward lifecycle, focus, low-memory and input events to the player. Each test compares the
 * exact order of calls across a whole activity lifecycle, so an extra, missing or reordered
 * forward fails it.
 */
package com.telrovan.witdress;

import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The Unity player's hosts forward lifecycle, focus, memory and input to it. */
@Config(instrumentedPackages = "com.unity3d.player", shadows = UnityJobTest.Player.class)
public class UnityJobTest extends ScreenJobBase {

    /**
     * The shadow methods replace UnityPlayer's own, so each call only appends its name instead of
     * running the player.
     */
    @Implements(UnityPlayer.class)
    public static class Player extends ShadowViewGroup {
        /**
         * Static so the shadow and the tests share one log; clearCalls empties it before each
         * test.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation protected void start() { calls.add("start"); }
        @Implementation protected void resume() { calls.add("resume"); }
        @Implementation protected void pause() { calls.add("pause"); }
        @Implementation protected void stop() { calls.add("stop"); }
        @Implementation protected void quit() { calls.add("quit"); }
        @Implementation protected void lowMemory() { calls.add("lowMemory"); }
        @Implementation protected void windowFocusChanged(boolean focus) { calls.add("focus " + focus); }

        @Implementation
        protected boolean injectEvent(InputEvent event) {
            // Records KeyEvent or MotionEvent by class name and reports the event as handled,
            // which the hosts' dispatch methods then return.
            calls.add(event.getClass().getSimpleName());
            return true;
        }
    }

    @Before
    public void clearCalls() {
        Player.calls.clear();
    }

    @Test
    public void unityPlayerActivityHostsPlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // The player must be the first child of the activity's content view.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        controller.windowFocusChanged(true);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Level 15 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL; at this level the host
        // must pass lowMemory to the player.
        activity.onTrimMemory(15);
        controller.pause().stop().destroy();
        // Destroying the host shows up as quit at the end.
        assertEquals(Arrays.asList("start", "resume", "focus true", "KeyEvent", "MotionEvent", "lowMemory", "pause", "stop", "quit"), Player.calls);
    }

    @Test
    public void mainActivityForwardsToPlayer() {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        controller.windowFocusChanged(true);
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.onLowMemory();
        controller.pause().stop().destroy();
        // MainActivity resumes the player once before start, and then the usual start and resume
        // follow.
        assertEquals(Arrays.asList("resume", "start", "resume", "focus true", "KeyEvent", "lowMemory", "pause", "stop", "quit"), Player.calls);
    }
}
