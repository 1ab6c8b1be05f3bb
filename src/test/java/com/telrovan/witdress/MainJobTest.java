/*
 * Robolectric tests for MainActivity reached through ScreenJobBase.login. They cover hosting the
 * Unity player and the local web page, the system-info message sent to Unity, saved settings
 * applied at start, the denial of the phone-state permission, the main_reload broadcast, the JS
 * bridge relay, clipboard share codes and the file chooser. Messages to Unity are read back
 * through unity(), and page actions through the web view shadow's last loaded URL.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.widget.X5WebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity after login: Unity and the web page, system info, saved settings, reload, relays, file chooser. */
public class MainJobTest extends ScreenJobBase {
    /**
     * The Robolectric application, used for granting permissions, reaching system services and
     * checking started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hostsUnityAndPageAndSendsSystemInfo() throws Exception {
        Intent intent = login();
        // Granted before the activity is built, so it can read the device id when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123045678901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(player(main) instanceof UnityPlayer);
        // The player stays invisible until the page calls showUnity.
        assertEquals(View.INVISIBLE, player(main).getVisibility());
        assertEquals("file:///android_asset/d/webgl0.html", lastUrl(main.findViewById(R.id.web_view)));
        // The page, once loaded, shows the 3D view.
        bridge(main.findViewById(R.id.web_view)).showUnity();
        idle();
        assertEquals(View.VISIBLE, player(main).getVisibility());

        // Everything before the Base64 payload; the userguid and token come from the login.
        String prefix = "prefabRicate.SetAndroidURL(http://203.0.113.20/mavenapp/source/down.do?userguid=10000001&token="
                + SPMainUtils.getInstance(main).getString("token", "") + "&filetype=android&objjson=";
        // get() throws NoSuchElementException, failing the test, if no such message was sent.
        String message = unity().stream().filter(m -> m.startsWith(prefix)).findFirst().get();
        assertTrue(message.endsWith("&filename={0})"));
        // Cuts off the prefix and the 14-character trailer "&filename={0})", Base64-decodes with
        // flags 0 (DEFAULT), and parses the UTF-8 text as JSON.
        JSONObject sys = new JSONObject(new String(Base64.decode(message.substring(prefix.length(), message.length() - 14), 0), "UTF-8"));
        assertEquals(Build.BRAND, sys.getString("phonecompany"));
        assertEquals(Build.VERSION.RELEASE, sys.getString("systemversion"));
        assertEquals("866123045678901", sys.getString("systemimei"));
        // user_guid and user_phone are numbers in the JSON, so they are read as longs.
        assertEquals(10000001L, sys.getLong("user_guid"));
        assertEquals(13800138000L, sys.getLong("user_phone"));
    }

    @Test
    public void savedSettingsAppliedAndPhoneStateDenialToasts() {
        Intent intent = login();
        // Both settings are saved before the activity is built, so its start-up reads them.
        SPUtils.getInstance(app).put("full_screen", true);
        SPUtils.getInstance(app).put("sro_myself", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // full_screen sets FLAG_FULLSCREEN and hides the navigation-bar view, while sro_myself
        // gives full-sensor orientation. Each setting is also forwarded to Unity, one message
        // apiece.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, main.findViewById(R.id.v_nav_bar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.getRequestedOrientation());
        assertEquals(2, unity().size());
        assertTrue(unity().containsAll(java.util.Arrays.asList("prefabRicate.setFullScreen(true)", "prefabRicate.setSroMyself(true)")));

        // The permission is not granted in this test, so the activity asked for it. Answering -1
        // (PERMISSION_DENIED) gives a toast and opens this app's details in the system settings.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals("请先开启读取系统权限", toast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.telrovan.witdress"), settings.getData());
        // After the denial no further message reaches Unity, so the system info is not sent.
        assertEquals(2, unity().size());
    }

    @Test
    public void mainReloadReloadsPageAndReshowsUnity() {
        MainActivity main = main().get();
        X5WebView web = main.findViewById(R.id.web_view);
        // Sent by name through the app's BroadcastManager.
        BroadcastManager.getInstance(main).sendBroadcast("main_reload");
        idle();
        assertEquals(1, shadowOf(page(web)).getReloadInvocations());
        // The player hides during the reload, is shown again within three seconds, and the page is
        // then called through SendUnityMsg.
        assertEquals(View.GONE, player(main).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, player(main).getVisibility());
        assertEquals("javascript:SendUnityMsg()", lastUrl(web));
    }

    @Test
    public void androidfunRelaysAndShareCodeGoesToGetShare() {
        ActivityController<MainActivity> main = main();
        X5WebView web = main.get().findViewById(R.id.web_view);
        // The first cvsfullscreen call leaves the page as the last URL; only the second one
        // reaches the page, as a call with argument 1.
        bridge(web).androidfun("cvsfullscreen");
        idle();
        assertEquals("file:///android_asset/d/webgl0.html", lastUrl(web));
        bridge(web).androidfun("cvsfullscreen");
        idle();
        assertEquals("javascript:cvsfullscreen(1)", lastUrl(web));
        // A "name,argument" string reaches the page as name('argument').
        bridge(web).androidfun("showMsg,你好");
        idle();
        assertEquals("javascript:showMsg('你好')", lastUrl(web));

        StringUtils.copyToClipboard(app, "看看这套 wit_3Dsuit$S-42");
        main.pause().resume();
        assertEquals("javascript:get_share('S\\u002d42')", lastUrl(web));
        assertEquals("", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void fileChooserReturnsPickedImageToPage() {
        MainActivity main = main().get();
        WebView view = page(main.findViewById(R.id.web_view));
        // A one-element array lets the lambda hand out the value the callback receives.
        Uri[][] answer = new Uri[1][];
        // Calls the chrome client's file chooser directly, as a page's image input would.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> answer[0] = value, input("image/*"));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("选择相册", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri image = Uri.parse("content://media/external/images/media/5");
        // Feeds the picked image back as the activity's result, which ends up in the chooser
        // callback.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, answer[0]);
    }
}
