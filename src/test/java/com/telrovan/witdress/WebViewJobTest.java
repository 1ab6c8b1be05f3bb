/*
 * Exercises WebViewActivity under Robolectric by calling the web view's WebViewClient and
 * WebChromeClient directly, as page loads, link taps, file inputs and JS prompts would. Each test
 * first calls open, which builds the activity from an intent and fills the screen and web fields;
 * every other helper reads those fields, and a later open replaces both. Activities the screen
 * starts are read back from its shadow and answered with receiveResult, and idle then runs the
 * work the screen posted to the main thread. State that outlives a test, such as the stub server's
 * user flag or a saved picture, is put back or deleted.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.PayForWebActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.widget.X5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callConstructor;

/** WebViewActivity (and the PayForWebActivity it opens): the page, links, file inputs, the bridge's pictures, back, broadcasts. */
public class WebViewJobTest extends ScreenJobBase {
    private static final String HELP = "http://www.dress-app.example/help.html";
    /**
     * The application under test; WebViewActivity intents, system services and granted permissions
     * all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and replaced by each later open, so assertions always refer to the most
     * recently opened screen.
     */
    private WebViewActivity screen;
    /**
     * The screen's R.id.webview; in payLinksAndAlipayPage it is reassigned to the pay screen's
     * view, so client() then reaches that screen's client.
     */
    private X5WebView web;

    /**
     * setup() runs the activity through create, start and resume, so the page has already been
     * asked to load by the time this returns; the controller is returned for tests that later
     * pause and resume it.
     */
    private ActivityController<WebViewActivity> open(Intent intent) {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        screen = controller.get();
        web = screen.findViewById(R.id.webview);
        return controller;
    }

    /**
     * A null title is passed through as an extra, and titleUrlAndAdBlocking expects the app bar to
     * be gone in that case.
     */
    private ActivityController<WebViewActivity> open(String url, String title) {
        return open(new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /**
     * Read from the shadow on each call rather than cached, so it always follows the current web
     * field.
     */
    private WebViewClient client() {
        return shadowOf(page(web)).getWebViewClient();
    }

    /**
     * A one-slot array holds the answer because the lambda cannot assign a local; the result stays
     * null if the screen never calls back. The picker must already have been started by
     * onShowFileChooser before pick reads it.
     */
    private Uri[] choose(String accept, Intent picked) {
        Uri[][] answer = new Uri[1][];
        shadowOf(page(web)).getWebChromeClient().onShowFileChooser(page(web), value -> answer[0] = value, input(accept));
        pick(picked);
        return answer[0];
    }

    /** The picker the screen started last returns these items; gives its request code. */
    private int pick(Intent picked) {
        // Takes the latest activity started for a result, so only one picker may be pending at a
        // time.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Lets the screen finish handling the result on the main thread before the caller inspects
        // the page.
        idle();
        return pick.requestCode;
    }

    @Test
    public void selectCodePageReadsRegistration() {
        // The user is marked as lacking the station flag only while the screen opens, and the
        // finally block puts it back so later tests see it set.
        StubServer.user(PHONE).station = false;
        try {
            open(login());
        } finally {
            StubServer.user(PHONE).station = true;
        }
        // With the flag cleared, the screen is expected to load the select-code page without an
        // app bar and hand the stored phone and password to the page through the bridge.
        assertEquals("http://www.appmaker.example/com/select_code.html", lastUrl(web));
        assertEquals(View.GONE, screen.findViewById(R.id.appBar).getVisibility());
        assertEquals(PHONE, bridge(web).getRegUserName());
        assertEquals(PASSWORD, bridge(web).getRegUserPwd());
    }

    @Test
    public void titleUrlAndAdBlocking() {
        open(HELP, "帮助");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appBar).getVisibility());
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(HELP, lastUrl(web));
        // An ordinary script gets null, meaning the web view loads it itself.
        assertNull(client().shouldInterceptRequest(page(web), "http://www.dress-app.example/app.js"));
        // A request to the ad host gets a response whose data is null, so nothing is loaded for
        // it.
        assertNull(client().shouldInterceptRequest(page(web), "http://pos.baidu.com/ad.js").getData());

        open(HELP, null);
        assertEquals(View.GONE, screen.findViewById(R.id.appBar).getVisibility());
        // An intent with no url extra makes the screen finish at once.
        open(new Intent(app, WebViewActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void telLinksDialOnMobileDataOnly() {
        open(HELP, "帮助");
        // Returning true means the screen handles the tel: link itself; it first asks for
        // CALL_PHONE.
        assertTrue(client().shouldOverrideUrlLoading(page(web), "tel:4001234567"));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which lets the ACTION_CALL
        // intent go out.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4001234567"), call.getData());
        shadowOf(screen).clearNextStartedActivities();
        // Removing the mobile network info makes the next tel: link show a toast and start
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(client().shouldOverrideUrlLoading(page(web), "tel:4001234567"));
        assertEquals("移动网络不可用", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The Alipay page opens in PayForWebActivity: alipays links go to the app, http loads in place, the return page ends it. */
    @Test
    public void payLinksAndAlipayPage() throws Exception {
        // Registers an activity for the alipays scheme, so that an ACTION_VIEW intent for such a
        // link resolves to an installed app.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.LauncherActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        open(HELP, "帮助");
        shadowOf(page(web)).setCanGoBack(true);
        // A weixin pay page is handed to another activity for a result, and the web page is
        // expected to go back afterwards.
        client().onPageStarted(page(web), "weixin://wap/pay?prepayid=1", null);
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(screen).getNextStartedActivityForResult().intent.getData());
        Thread.sleep(1500);   // the page goes back a second later, on the main thread
        // The delayed goBack is still queued on the main looper after the sleep; it runs only once
        // idle drains it.
        assertEquals(0, shadowOf(page(web)).getGoBackInvocations());
        idle();
        assertEquals(1, shadowOf(page(web)).getGoBackInvocations());
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?id=1";
        // The cashier URL is expected to start PayForWebActivity for a result instead of loading
        // in this screen.
        client().onPageStarted(page(web), cashier, null);

        // The pay screen is built from the exact intent the web screen started, so its page is the
        // cashier URL.
        PayForWebActivity pay = Robolectric.buildActivity(PayForWebActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The pay screen's web view is the first child of linlayout_body, and web is switched to
        // it so that client() now answers for the pay page.
        web = (X5WebView) ((ViewGroup) pay.findViewById(R.id.linlayout_body)).getChildAt(0);
        assertEquals(cashier, lastUrl(web));
        assertTrue(client().shouldOverrideUrlLoading(page(web), "alipays://platformapi/startApp?appId=20000125"));
        Intent alipays = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, alipays.getAction());
        assertEquals(Uri.parse("alipays://platformapi/startApp?appId=20000125"), alipays.getData());
        assertTrue(client().shouldOverrideUrlLoading(page(web), "https://mclient.alipay.com/cashier/next.htm"));
        assertEquals("https://mclient.alipay.com/cashier/next.htm", lastUrl(web));
        assertFalse(pay.isFinishing());
        assertTrue(client().shouldOverrideUrlLoading(page(web), "http://www.dress-app.example/pay/returnback.do?ok=1"));
        assertTrue(pay.isFinishing());
        // Reaching the return page finishes the pay screen with result code 1.
        assertEquals(1, shadowOf(pay).getResultCode());
    }

    @Test
    public void fileInputsPickImagesVideoOrAnyFile() throws Exception {
        // Camera and storage are granted up front so no permission request interrupts the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri stored = Uri.parse("content://media/external/images/media/1");
        // An output stream is registered for the gallery content URI so that the picked picture
        // can be written there; the file input is then expected to receive that URI, not the
        // file's own.
        shadowOf(app.getContentResolver()).registerOutputStream(stored, new java.io.ByteArrayOutputStream()); // the gallery
        open(HELP, "帮助");
        assertArrayEquals(new Uri[]{stored}, choose("image/*", new Intent().setData(Uri.fromFile(picture("a.jpg")))));

        File video = new File(app.getCacheDir(), "v.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 10 * 1024 * 1024 + 1 bytes is one byte over 10 MiB, the smallest file the video
            // input must refuse.
            file.setLength(10 * 1024 * 1024 + 1);
        }
        // A video that is too large gives an empty array together with a toast.
        assertEquals(0, choose("video/*", new Intent().setData(Uri.fromFile(video))).length);
        assertEquals("视频文件不能大于10M", toast());

        Uri doc = Uri.parse("content://downloads/document/3");
        // A non-media accept type returns the picked URI unchanged.
        assertArrayEquals(new Uri[]{doc}, choose(".pdf", new Intent().setData(doc)));
    }

    @Test
    public void avatarAndPicturesGoToPageCallback() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The classmates page is opened from the app's assets and carries sid and cid in its
        // query.
        open("file:///android_asset/alumni/H5/Classmates.html?sid=1&cid=2", "同学录");
        // setParams names the page function to call and the tag passed with it; the screen later
        // loads a javascript: URL built from both.
        bridge(web).setParams("onPicture", "avatar");
        bridge(web).selectAvatar();
        // The avatar picker uses request code 188.
        assertEquals(188, pick(new Intent().setData(Uri.fromFile(picture("a.jpg")))));
        String js = lastUrl(web);
        assertTrue(js.startsWith("javascript:onPicture({") && js.endsWith("},'avatar')"));
        // substring(21, length - 10) removes the 21-character "javascript:onPicture(" prefix and
        // the 10-character ",'avatar')" suffix, leaving the JSON object whose message is a data
        // URL.
        assertTrue(new JSONObject(js.substring(21, js.length() - 10)).getString("message").startsWith("data:image/png;base64,/9j/"));
        File thumbnail = new File(WebViewActivity.photoPath);
        // The thumbnail path kept in the static photoPath must lie under the app's files
        // directory; deleting it also checks that it was written.
        assertTrue(thumbnail.getPath().startsWith("data/data/com.telrovan.witdress/files/") && thumbnail.delete());

        bridge(web).setParams("onPicture", "album");
        bridge(web).selectImages();
        Intent two = new Intent();
        // Two pictures are returned as ClipData items, the form a multi-select picker uses.
        two.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("b.jpg"))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture("c.jpg"))));
        // The multi-image picker uses request code 105.
        assertEquals(105, pick(two));
        js = lastUrl(web);
        assertTrue(js.endsWith("},'album')"));
        // Here the suffix ",'album')" is 9 characters, so the cut is length - 9; the message array
        // holds one entry per picked picture.
        assertEquals(2, new JSONObject(js.substring(21, js.length() - 9)).getJSONArray("message").length());
    }

    @Test
    public void promptAnswersFilesFolderAndClassmatesCodeOpensPage() throws Exception {
        ActivityController<WebViewActivity> controller = open(HELP, "帮助");
        // JsPromptResult takes a JsResult.ResultReceiver, an interface hidden from the SDK, so it
        // is loaded by name and stood up with a proxy whose methods do nothing.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        JsPromptResult result = callConstructor(JsPromptResult.class, from(receiver,
                Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, method, args) -> null)));
        WebChromeClient chrome = shadowOf(page(web)).getWebChromeClient();
        // The "getimagepath" prompt is answered by the screen, which returns true and puts the
        // files-directory URL into the result.
        assertTrue(chrome.onJsPrompt(page(web), HELP, "getimagepath", "", result));
        assertEquals("file:///data/data/com.telrovan.witdress/files/", result.getStringResult());

        // The clipboard text is the prefix "wit_XYL$" followed by Base64 (flags 0) of JSON holding
        // sid 7 and cid 31.
        StringUtils.copyToClipboard(app, "wit_XYL$" + Base64.encodeToString("{\"sid\":\"7\",\"cid\":\"31\"}".getBytes(), 0));
        // Resuming makes the screen read the clipboard; the code found there opens the classmates
        // page with sid=7 and cid=31.
        controller.pause().resume();
        assertEquals("file:///android_asset/alumni/H5/Classmates.html?sid=7&cid=31", lastUrl(web));
        // After use the clipboard is expected to hold empty text, so the same code does not open
        // the page again on the next resume.
        assertEquals("", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void backGoesBackClosesAgreementsOrPressTwiceGoesHome() {
        // On the license page, back is expected to close the screen rather than go back in the
        // page history.
        open("http://www.dress-app.example/com/license.html", "用户协议");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        open(HELP, "帮助");
        // Two history entries make canGoBack true, so the first back press only calls goBack.
        shadowOf(page(web)).pushEntryToHistory(HELP);
        shadowOf(page(web)).pushEntryToHistory("http://www.dress-app.example/help2.html");
        screen.onBackPressed();
        assertEquals(1, shadowOf(page(web)).getGoBackInvocations());
        screen.onBackPressed();
        // With no history left, the first press shows a toast and starts nothing.
        assertEquals("再按一次退出程序", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        // A second press soon after sends the user to the home screen with a CATEGORY_HOME intent
        // while the activity stays open.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void skinFullScreenAndRotationBroadcastsApply() {
        // Signed in first, since the screen's broadcast handling is expected to depend on that.
        login();
        open(HELP, "帮助");
        // The preferences are written before the broadcasts because the screen reads them when
        // each action arrives.
        SPUtils.getInstance(app).putString("color_main", "#3366cc");
        SPUtils.getInstance(app).put("full_screen", true);
        SPUtils.getInstance(app).put("sro_myself", true);
        for (String action : new String[]{"set_skin_bg", "full_screen", "sro_myself"})
            BroadcastManager.getInstance(app).sendBroadcast(action);
        // The broadcasts are handled on the main looper, so idle must run before the window is
        // checked.
        idle();
        assertEquals(Color.parseColor("#3366cc"), ((ColorDrawable) screen.findViewById(R.id.layoutToolbar).getBackground()).getColor());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, screen.getRequestedOrientation());
    }
}
