package com.telrovan.witdress;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the account jobs: a fresh app process per test, typing, the shown toast, server accounts. */
public abstract class AccountJobBase extends JobBase {

    /** Each test is a new start of the app: the singletons of the last test's process are dropped. */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{SPMainUtils.class, SPUtils.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        LitePal.useDefault();
        MyApp.activities.clear();
        StubServer.setVersionCode(1);
    }

    /** The text of the toast shown last (MyToast puts it in its own view). */
    public static String shown() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        View v = activity.findViewById(id);
        if (v instanceof MyDelLayout) ((MyDelLayout) v).getEditText().setText(text);
        else ((TextView) v).setText(text);
    }

    public static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof MyDelLayout ? ((MyDelLayout) v).getEditTextValue() : ((TextView) v).getText().toString();
    }

    public static SPMainUtils prefs(android.content.Context activity) {
        return SPMainUtils.getInstance(activity);
    }

    /** A phone the server stand-in does not know yet. */
    public static String freshPhone() {
        String phone;
        do phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        while (StubServer.user(phone) != null);
        return phone;
    }

    /** Registers an account on the server stand-in through the app's API, with or without a station. */
    public static String newAccount(String password, boolean station) throws Exception {
        String phone = freshPhone();
        NetWorkManager.getApi().sendVerifyCode(phone).blockingFirst().close();
        Map<String, String> fields = new HashMap<>();
        fields.put("userphone", phone);
        fields.put("userpassword", password);
        fields.put("checksmscode", StubServer.lastCode(phone));
        if (station) fields.put("autowitnum", "1");
        NetWorkManager.getApi().register(fields).blockingFirst().close();
        return phone;
    }
}
