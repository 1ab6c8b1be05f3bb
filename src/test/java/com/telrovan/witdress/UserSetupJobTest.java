/*
 * Tests the user settings screen as the app reaches it. The page in MainActivity's web view calls
 * the witdress JavaScript bridge, which starts UserSetupActivity for a result, and each test
 * builds that activity from the recorded intent. Every test begins with a fresh login and
 * MainActivity. The tests cover the screen and rotation toggles and their effect on MainActivity
 * and the Unity log, and the scan flow whose result travels back through setup to the page. They
 * also cover the linked screens, model sync into the user's database, the exit popup's three
 * choices, the SMS recommendation and the skin picker.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.telrovan.witdress.model.DressRecord;
import com.telrovan.witdress.model.PerSuit;
import com.telrovan.witdress.model.Perbody;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.LoginSetupActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.RecommendActivity;
import com.telrovan.witdress.ui.activity.ScanActivity;
import com.telrovan.witdress.ui.activity.SkinActivity;
import com.telrovan.witdress.ui.activity.SystemActivity;
import com.telrovan.witdress.ui.activity.UserSetupActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UserSetupActivity as the page opens it from MainActivity, and the screens it leads to (scan, recommend), and the skin screen. */
public class UserSetupJobTest extends SettingsJobBase {
    /**
     * The MainActivity hosting the page; exitPopup replaces it when the account changes.
     */
    private MainActivity main;

    @Before
    public void loggedInMain() {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private X5WebView.JsBridge bridge() {
        // The bridge is registered on the system WebView that X5WebView wraps, under the name the
        // page calls.
        return (X5WebView.JsBridge) shadowOf(systemWebView()).getJavascriptInterface("witdress");
    }

    private WebView systemWebView() {
        return (WebView) ((X5WebView) main.findViewById(R.id.web_view)).getView();
    }

    /** The page's witdress.openSetup(): UserSetupActivity for request 120. */
    private ShadowActivity.IntentForResult openSetup() {
        bridge().openSetup();
        // Returns the recorded start so a test can build the activity or feed its result back.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private UserSetupActivity setup() {
        // Every settings screen in these tests is opened through the bridge, the way the page
        // opens it.
        return Robolectric.buildActivity(UserSetupActivity.class, openSetup().intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> unity() {
        // Unity calls appear as messages logged under the Unity tag; they are collected here for
        // contains checks.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void togglesAreSavedAndMainAppliesThem() {
        UserSetupActivity setup = setup();
        assertEquals("全屏", text(setup, R.id.tv_set_screen));
        assertEquals("自转", text(setup, R.id.tv_set_choice));
        // Cleared so only the messages from the next click count.
        ShadowLog.clear();
        click(setup.findViewById(R.id.tv_set_screen));
        assertTrue(SPUtils.getInstance(main).getBoolean("full_screen", false));
        assertTrue(setup.isFinishing());
        // A toggle closes the screen with result code 1, and MainActivity applies the change at
        // once.
        assertEquals(1, shadowOf(setup).getResultCode());
        // Full screen sets the window flag, hides the navigation bar view and tells Unity.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, main.findViewById(R.id.v_nav_bar).getVisibility());
        assertTrue(unity().contains("prefabRicate.setFullScreen(true)"));

        setup = setup();
        // The labels name the next action, so after switching to full screen the button offers
        // standard screen.
        assertEquals("标屏", text(setup, R.id.tv_set_screen));
        click(setup.findViewById(R.id.tv_set_choice));
        assertTrue(SPUtils.getInstance(main).getBoolean("sro_myself", false));
        // Free rotation maps to SCREEN_ORIENTATION_FULL_SENSOR.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.getRequestedOrientation());
        assertTrue(unity().contains("prefabRicate.setSroMyself(true)"));

        setup = setup();
        assertEquals("锁转", text(setup, R.id.tv_set_choice));
        click(setup.findViewById(R.id.tv_set_screen));
        // The read defaults to true, so false proves the stored value.
        assertFalse(SPUtils.getInstance(main).getBoolean("full_screen", true));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_nav_bar).getVisibility());
        assertTrue(unity().contains("prefabRicate.setFullScreen(false)"));
    }

    @Test
    public void scanResultReachesThePage() throws Exception {
        ShadowActivity.IntentForResult toSetup = openSetup();
        // Setup is started with request code 120.
        assertEquals(120, toSetup.requestCode);
        UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class, toSetup.intent).setup().get();
        click(setup.findViewById(R.id.tv_scan));
        ShadowActivity.IntentForResult toScan = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), toScan.intent.getComponent().getClassName());
        // A scan left without a result keeps the settings screen open.
        shadowOf(setup).receiveResult(toScan.intent, Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        // Scan asks for camera and storage together with code 108.
        assertEquals(108, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        ZBarView zbar = scan.findViewById(R.id.zbarview);
        // The camera callbacks live in QRCodeView's private mDelegate, reached by reflection so
        // brightness and scan results can be sent without a camera.
        Field field = QRCodeView.class.getDeclaredField("mDelegate");
        field.setAccessible(true);
        QRCodeView.Delegate camera = (QRCodeView.Delegate) field.get(zbar);
        camera.onCameraAmbientBrightnessChanged(true);
        // Dark light shows a hint to turn on the flash; bright light clears it to an empty string.
        assertEquals("\n环境过暗，请打开闪光灯", zbar.getScanBoxView().getTipText());
        camera.onCameraAmbientBrightnessChanged(false);
        assertEquals("", zbar.getScanBoxView().getTipText());
        String qr = "http://www.share-host.example/d/tuijiand.html#wit_3Dsuit$42";
        camera.onScanQRCodeSuccess(qr);
        // A successful scan vibrates for 200 ms, then finishes with result 1 and the raw text
        // under "result".
        assertEquals(200, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(scan.isFinishing());
        assertEquals(1, shadowOf(scan).getResultCode());
        assertEquals(qr, shadowOf(scan).getResultIntent().getStringExtra("result"));

        // Results are handed up by hand: scan's result intent to setup, then setup's to main.
        shadowOf(setup).receiveResult(toScan.intent, 1, shadowOf(scan).getResultIntent());
        assertTrue(setup.isFinishing());
        assertEquals(1, shadowOf(setup).getResultCode());
        shadowOf(main).receiveResult(toSetup.intent, 1, shadowOf(setup).getResultIntent());
        idle();
        assertEquals("javascript:get_share('wit\\u005f3Dsuit\\u002442')", shadowOf(systemWebView()).getLastLoadedUrl());
    }

    @Test
    public void opensItsScreens() {
        UserSetupActivity setup = setup();
        click(setup.findViewById(R.id.tv_login_setup));
        ShadowActivity.IntentForResult loginSetup = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(LoginSetupActivity.class.getName(), loginSetup.intent.getComponent().getClassName());
        // Login setup is started with request code 10.
        assertEquals(10, loginSetup.requestCode);
        // Login setup leaves the default database selected; coming back selects the user's again.
        LitePal.useDefault();
        shadowOf(setup).receiveResult(loginSetup.intent, Activity.RESULT_CANCELED, null);
        assertTrue(LitePal.getDatabase().getPath().endsWith("10000001_db.db"));
        click(setup.findViewById(R.id.tv_system_setup));
        assertEquals(SystemActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        click(setup.findViewById(R.id.tv_recommend));
        assertEquals(RecommendActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        click(setup.findViewById(R.id.tv_fwxk));
        Intent web = shadowOf(setup).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.dress-app.example/com/license.html", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));
        // None of these links closes the settings screen.
        assertFalse(setup.isFinishing());
    }

    @Test
    public void modelSyncStoresTheServersLists() throws Exception {
        UserSetupActivity setup = setup();
        click(setup.findViewById(R.id.tv_sys));
        // Waits for any toast beginning with 同步, whether success or failure.
        await(() -> toast() != null && toast().startsWith("同步"));
        assertEquals("同步成功", toast());
        // Synced data goes into the logged-in user's database, not the default one.
        assertTrue(LitePal.getDatabase().getPath().endsWith("10000001_db.db"));
        assertEquals(2, LitePal.findAll(Perbody.class).size());
        assertEquals("m1002", LitePal.findAll(DressRecord.class).get(1).getModel_id());
        assertEquals(3, LitePal.findAll(PerSuit.class).size());

        // The server answers result 0 when it has no model bodies: the app calls that a failure.
        Field field = StubServer.class.getDeclaredField("models");
        field.setAccessible(true);
        // The stub's static models object is edited in place; the finally block puts Perbody back
        // so later syncs see the full data.
        com.alibaba.fastjson.JSONObject models = (com.alibaba.fastjson.JSONObject) field.get(null);
        Object bodies = models.remove("Perbody");
        try {
            click(setup.findViewById(R.id.tv_sys));
            await(() -> "同步失败".equals(toast()));
        } finally {
            models.put("Perbody", bodies);
        }
        // A failed sync leaves the two stored bodies in place.
        assertEquals(2, LitePal.findAll(Perbody.class).size());
        // A failing server ends the wait with the same toast.
        StubServer.failing.add("/model/syncModelData");
        // Toasts are reset so the failure toast must come from this tap.
        ShadowToast.reset();
        click(setup.findViewById(R.id.tv_sys));
        // The wait ends when the progress dialog closes.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("同步失败", toast());
    }

    private void exitChoice(UserSetupActivity setup, int button) {
        click(setup.findViewById(R.id.tv_exit));
        // The choices are buttons in the latest popup window; button is btn1, btn2 or btn3.
        Button choice = shadowOf(setup.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
        // The label fits in the height Wimpopsel gives the button.
        assertTrue(choice.getLineHeight() <= choice.getHeight() - choice.getPaddingTop() - choice.getPaddingBottom());
        click(choice);
    }

    /**
     * Native graphics give the popup's button real text metrics for the line-height check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitPopup() throws Exception {
        UserSetupActivity setup = setup();
        exitChoice(setup, R.id.btn1);
        Intent login = shadowOf(setup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isChangeUser", false));
        assertTrue(setup.isFinishing());
        // btn1 switches user: LoginActivity opens with isChangeUser, and the old guid stays saved.
        assertEquals("10000001", SPMainUtils.getInstance(main).getString("guid", ""));
        // A second account logged in in the same run keeps its settings in its own file.
        main = Robolectric.buildActivity(MainActivity.class, AccountJobBase.logIn(AccountJobBase.newAccount("pw2468", true), "pw2468")).setup().get();
        click(setup().findViewById(R.id.tv_set_screen));
        // Settings files are named guid plus "_common"; only the new account's file gets
        // full_screen.
        assertTrue(main.getSharedPreferences(UIUtils.getGuid() + "_common", 0).getBoolean("full_screen", false));
        assertFalse(main.getSharedPreferences("10000001_common", 0).contains("full_screen"));

        setup = setup();
        exitChoice(setup, R.id.btn3);
        // btn3 closes both the setup screen and main.
        assertTrue(setup.isFinishing() && main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setup = setup();
        exitChoice(setup, R.id.btn2);
        login = shadowOf(setup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isChangeUser", false));
        SPMainUtils prefs = SPMainUtils.getInstance(main);
        // btn2 logs out: is_cancel is set and guid, phone and password are blanked, the same as
        // clearing user data.
        assertTrue(prefs.getBoolean("is_cancel", false));
        assertEquals("", prefs.getString("guid", null) + prefs.getString("user_phone", null) + prefs.getString("user_pwd", null));
    }

    @Test
    public void recommendSendsSms() {
        UserSetupActivity setup = setup();
        click(setup.findViewById(R.id.tv_recommend));
        RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        click(rec.findViewById(R.id.btn_send));
        // An empty phone field stops the send with a prompt, and no SMS is sent.
        assertEquals("请输入手机号", toast());
        assertNull(sms.getLastSentTextMessageParams());
        type(rec.findViewById(R.id.et_tel), "13900139000");
        click(rec.findViewById(R.id.btn_send));
        assertEquals("13900139000", sms.getLastSentTextMessageParams().getDestinationAddress());
        // The message text is fixed; the typed number is used only as the destination.
        assertEquals("单击www.vendor.example/down/app.apk,下载。", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void skinFromThePageRecoloursMain() {
        bridge().openSkin();
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(skin.findViewById(R.id.layout_skin_three));
        // The third swatch stores "#2196F3" as color_main.
        assertEquals("#2196F3", SPUtils.getInstance(main).getString("color_main", ""));
        assertEquals(0xFF2196F3, UIUtils.getMainColor());
        // getMainColor returns that colour with full alpha, and main's toolbar is repainted
        // without being rebuilt.
        assertEquals(0xFF2196F3, ((android.graphics.drawable.ColorDrawable) main.layoutToolbar.getBackground()).getColor());
        assertTrue(skin.isFinishing());
    }
}
