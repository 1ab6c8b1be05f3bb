/*
 * Shared steps for the main-screen and web-screen tests. login walks from AgrActivity to
 * LoginActivity with the seeded account and returns the intent the login starts, and main builds
 * MainActivity from it. The other helpers reach into the system WebView inside X5WebView through
 * Robolectric shadows, collect the messages logged under the Unity tag, and build a picture file
 * and file-chooser parameters.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telrovan.witdress.ui.activity.AgrActivity;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.X5WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the main-screen and web-screen job tests. */
public abstract class ScreenJobBase extends JobBase {

    /** From the launcher: agree, log in with the seeded account; gives the screen the login starts. */
    static Intent login() {
        // Agreeing first makes the login screen open from the intent the agreement screen starts,
        // as it would from the launcher.
        AgrActivity agr = Robolectric.buildActivity(AgrActivity.class).setup().get();
        click(agr.findViewById(R.id.btn_agree));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(agr).getNextStartedActivity()).setup().get();
        // Drains queued main-thread work before the fields are filled.
        idle();
        ((MyDelLayout) login.findViewById(R.id.et_name)).getEditText().setText(PHONE);
        ((MyDelLayout) login.findViewById(R.id.et_pwd)).getEditText().setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        return awaitStarted(login);
    }

    /** Logs in and opens the main screen with the phone-state permission granted. */
    static ActivityController<MainActivity> main() {
        Intent intent = login();
        // Granted before the activity is built, so MainActivity does not ask for it; tests of the
        // denial path build the activity themselves without this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    static View player(MainActivity main) {
        // The first child of frame_layout is the Unity player view.
        return ((ViewGroup) main.findViewById(R.id.frame_layout)).getChildAt(0);
    }

    /** The system WebView the X5 view wraps when no X5 core is present. */
    static WebView page(X5WebView view) {
        // The cast throws ClassCastException if the wrapped view is not a system WebView.
        return (WebView) view.getView();
    }

    /** The object the pages reach as "witdress". */
    static X5WebView.JsBridge bridge(X5WebView view) {
        // Returns null if nothing was registered under that name.
        return (X5WebView.JsBridge) shadowOf(page(view)).getJavascriptInterface("witdress");
    }

    static String lastUrl(X5WebView view) {
        // The last URL passed to loadUrl, including javascript: calls made into the page.
        return shadowOf(page(view)).getLastLoadedUrl();
    }

    /** Messages sent to Unity, as the UnityPlayer stand-in logs them. */
    static List<String> unity() {
        // Only the text of each entry, in the order it was logged.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** A JPEG picture, as a gallery offers it. */
    static File picture(String name) throws Exception {
        // Stored in the app's cache directory; any file of the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x48 ARGB bitmap, compressed as JPEG at quality 90.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What a page's input of type file with this accept attribute hands the web view. */
    static WebChromeClient.FileChooserParams input(String accept) {
        // Minimal parameters: single-file open mode, one accept type and no capture. createIntent
        // returns null, so nothing here supplies a ready chooser intent.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }
}
