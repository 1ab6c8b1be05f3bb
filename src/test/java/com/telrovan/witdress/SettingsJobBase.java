package com.telrovan.witdress;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.util.MyToast;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Settings jobs: each test starts from a fresh process state and logs in through LoginActivity first. */
public abstract class SettingsJobBase extends JobBase {

    /** The app's singletons outlive a test in the shared sandbox; a new process starts without them. */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[]{"util.SPMainUtils", "util.SPUtils", "manager.BroadcastManager"}) {
            Field f = Class.forName("com.telrovan.witdress." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        org.litepal.LitePal.useDefault();
        Field toast = MyToast.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        com.telrovan.witdress.app.MyApp.activities.clear();
    }

    /** The text of the latest toast: the app's toasts are MyToast views, which ShadowToast keeps no text of. */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The server login of the seeded account, as a user does it; leaves the logged-in state. */
    public static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        type(login.findViewById(R.id.et_name), PHONE);
        type(login.findViewById(R.id.et_pwd), PASSWORD);
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    public static void type(View view, String text) {
        (view instanceof MyDelLayout ? ((MyDelLayout) view).getEditText() : (EditText) view).setText(text);
    }
}
