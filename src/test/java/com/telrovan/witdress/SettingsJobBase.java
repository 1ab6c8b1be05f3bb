/*
 * Gives settings tests one shared login that drives the real LoginActivity with the seeded phone
 * and password. It asserts that MainActivity starts next, so subclasses can call login() first and
 * then build their screens as a logged-in user.
 */
package com.telrovan.witdress;


import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;

import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;

/** Settings jobs: each test logs in through LoginActivity first. */
public abstract class SettingsJobBase extends JobBase {

    /** The server login of the seeded account, as a user does it; leaves the logged-in state. */
    public static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the work queued during activity setup before any typing, so the fields are in their
        // final state.
        idle();
        type(login.findViewById(R.id.et_name), PHONE);
        type(login.findViewById(R.id.et_pwd), PASSWORD);
        click(login.findViewById(R.id.btn_login));
        // awaitStarted waits for the activity that login launches; anything other than
        // MainActivity means the login failed.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }
}
