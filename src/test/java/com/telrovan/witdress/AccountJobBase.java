/*
 * Static helpers the account tests share: building screens under Robolectric, typing into views
 * and reading them, the app's preferences, the simulated network state, and accounts on
 * StubServer. The server helpers reach StubServer both through the app's own API and by reading
 * its stored codes and users directly, so an account made by newAccount is ready for logIn.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.widget.MyDelLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account jobs: starting screens, typing, server accounts. */
public abstract class AccountJobBase extends JobBase {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before idle() runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static String started(Intent intent) {
        // Gives the class name of the screen an intent targets, or null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    public static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // MyDelLayout wraps its field, so the text is read from getEditText() rather than from the
        // layout itself.
        return ((TextView) (v instanceof MyDelLayout ? ((MyDelLayout) v).getEditText() : v)).getText().toString();
    }

    public static SPMainUtils prefs() {
        return SPMainUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void network(int type, boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The same flag is passed for available and connected, so a disconnected network is also
        // reported as unavailable.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, connected, connected));
    }

    /** Waits for the server stand-in to send this phone a code other than the one before, and returns it. */
    public static String newCode(String phone, String before) {
        // Passing null as before accepts the first code sent.
        await(() -> StubServer.lastCode(phone) != null && !StubServer.lastCode(phone).equals(before));
        return StubServer.lastCode(phone);
    }

    /** A phone the server stand-in does not know yet. */
    public static String freshPhone() {
        String phone;
        // Math.random() * 1e8 truncates to 0..99999999 and %08d pads it, e.g. 4321 gives
        // "13900004321"; a number StubServer already holds is drawn again.
        do phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        while (StubServer.user(phone) != null);
        return phone;
    }

    /** Registers an account on the server stand-in through the app's API, with or without a station. */
    public static String newAccount(String password, boolean station) throws Exception {
        String phone = freshPhone();
        // The code must be sent before lastCode is read below; each response is closed once it has
        // arrived.
        NetWorkManager.getApi().sendVerifyCode(phone).blockingFirst().close();
        Map<String, String> fields = new HashMap<>();
        fields.put("userphone", phone);
        fields.put("userpassword", password);
        fields.put("checksmscode", StubServer.lastCode(phone));
        if (station) fields.put("autowitnum", "1");
        NetWorkManager.getApi().register(fields).blockingFirst().close();
        return phone;
    }

    public static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, password);
        click(login.findViewById(R.id.btn_login));
    }

    /** Logs in through a new login screen; returns what it starts. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        // Activities started while the screen came up are dropped, so awaitStarted sees only what
        // the login click starts.
        shadowOf(login).clearNextStartedActivities();
        login(login, phone, password);
        return awaitStarted(login);
    }
}
