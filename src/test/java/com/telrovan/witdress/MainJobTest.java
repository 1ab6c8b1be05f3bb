package com.telrovan.witdress;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity after login: Unity and the web page, system info, saved settings, reload, relays, file chooser. */
public class MainJobTest extends ScreenJobBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hostsUnityAndPageAndSendsSystemInfo() throws Exception {
        Intent intent = login();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123045678901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        View player = ((ViewGroup) main.findViewById(R.id.frame_layout)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(View.INVISIBLE, player.getVisibility());
        assertEquals("file:///android_asset/d/webgl0.html", lastUrl(main.findViewById(R.id.web_view)));

        String prefix = "prefabRicate.SetAndroidURL(http://203.0.113.20/mavenapp/source/down.do?userguid=10000001&token="
                + SPMainUtils.getInstance(main).getString("token", "") + "&filetype=android&objjson=";
        String message = unity().stream().filter(m -> m.startsWith(prefix)).findFirst().get();
        assertTrue(message.endsWith("&filename={0})"));
        JSONObject sys = new JSONObject(new String(Base64.decode(message.substring(prefix.length(), message.length() - 14), 0), "UTF-8"));
        assertEquals(Build.BRAND, sys.getString("phonecompany"));
        assertEquals(Build.VERSION.RELEASE, sys.getString("systemversion"));
        assertEquals("866123045678901", sys.getString("systemimei"));
        assertEquals(10000001L, sys.getLong("user_guid"));
        assertEquals(13800138000L, sys.getLong("user_phone"));
    }

    @Test
    public void phoneStateDenialToastsAndOpensAppSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(400, request.requestCode);
        main.onRequestPermissionsResult(400, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请先开启读取系统权限", myToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.telrovan.witdress"), settings.getData());
        assertTrue(unity().stream().noneMatch(m -> m.contains("SetAndroidURL")));
    }

    @Test
    public void savedFullScreenAndRotationAppliedAtStart() {
        Intent intent = login();
        SPUtils.getInstance(app).put("full_screen", true);
        SPUtils.getInstance(app).put("sro_myself", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, main.findViewById(R.id.v_nav_bar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.getRequestedOrientation());
        assertTrue(unity().contains("prefabRicate.setFullScreen(true)"));
        assertTrue(unity().contains("prefabRicate.setSroMyself(true)"));
    }

    @Test
    public void mainReloadReloadsPageAndReshowsUnity() {
        MainActivity main = main();
        X5WebView web = main.findViewById(R.id.web_view);
        View player = ((ViewGroup) main.findViewById(R.id.frame_layout)).getChildAt(0);
        BroadcastManager.getInstance(main).sendBroadcast("main_reload");
        idle();
        assertEquals(1, shadowOf(page(web)).getReloadInvocations());
        assertEquals(View.GONE, player.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("javascript:SendUnityMsg()", lastUrl(web));
    }

    @Test
    public void androidfunRelaysAndShareCodeGoesToGetShare() {
        Intent intent = login();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        X5WebView web = controller.get().findViewById(R.id.web_view);
        X5WebView.JsBridge page = bridge(web);
        page.androidfun("cvsfullscreen");
        idle();
        assertEquals("file:///android_asset/d/webgl0.html", lastUrl(web));
        page.androidfun("cvsfullscreen");
        idle();
        assertEquals("javascript:cvsfullscreen(1)", lastUrl(web));
        page.androidfun("showMsg,你好");
        idle();
        assertEquals("javascript:showMsg('你好')", lastUrl(web));

        StringUtils.copyToClipboard(app, "看看这套 wit_3Dsuit$S-42");
        controller.pause().resume();
        assertEquals("javascript:get_share('S\\u002d42')", lastUrl(web));
        assertEquals("", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void fileChooserReturnsPickedImageToPage() {
        MainActivity main = main();
        android.webkit.WebView view = page(main.findViewById(R.id.web_view));
        Uri[][] answer = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> answer[0] = value, input("image/*"));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(50, pick.requestCode);
        assertEquals("选择相册", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/media/5");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, answer[0]);

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> answer[0] = value, input("image/*"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, answer[0].length);
    }
}
