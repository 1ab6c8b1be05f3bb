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
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.PayForWebActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.widget.X5WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callConstructor;

/** WebViewActivity: the page, its links, file inputs, the bridge's picture requests, back, broadcasts. */
public class WebViewJobTest extends ScreenJobBase {
    private static final String HELP = "http://www.dress-app.example/help.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity screen;
    private X5WebView web;

    private ActivityController<WebViewActivity> open(Intent intent) {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        screen = controller.get();
        web = screen.findViewById(R.id.webview);
        return controller;
    }

    private ActivityController<WebViewActivity> open(String url, String title) {
        return open(new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    private WebViewClient client() {
        return shadowOf(page(web)).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(page(web)).getWebChromeClient();
    }

    @Test
    public void selectCodePageReadsRegistration() {
        StubServer.user(PHONE).station = false;
        try {
            open(login());
        } finally {
            StubServer.user(PHONE).station = true;
        }
        assertEquals("http://www.appmaker.example/com/select_code.html", lastUrl(web));
        assertEquals(PHONE, bridge(web).getRegUserName());
        assertEquals(PASSWORD, bridge(web).getRegUserPwd());
    }

    @Test
    public void titleUrlAndAdBlocking() {
        open(HELP, "帮助");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appBar).getVisibility());
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(HELP, lastUrl(web));
        assertNull(client().shouldInterceptRequest(page(web), "http://www.dress-app.example/app.js"));
        assertNull(client().shouldInterceptRequest(page(web), "http://pos.baidu.com/ad.js").getData());

        open(HELP, null);
        assertEquals(View.GONE, screen.findViewById(R.id.appBar).getVisibility());
        open(new Intent(app, WebViewActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void telLinksDialOnMobileDataOnly() {
        open(HELP, "帮助");
        assertTrue(client().shouldOverrideUrlLoading(page(web), "tel:4001234567"));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(500, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        screen.onRequestPermissionsResult(500, request.requestedPermissions, new int[]{0});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4001234567"), call.getData());
        shadowOf(screen).clearNextStartedActivities();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(client().shouldOverrideUrlLoading(page(web), "tel:4001234567"));
        assertEquals("移动网络不可用", myToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void payLinksGoToTheirApps() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.LauncherActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        open(HELP, "帮助");
        client().onPageStarted(page(web), "https://mclient.alipay.com/cashier/mobilepay.htm?id=1", null);
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(11, pay.requestCode);
        assertEquals(PayForWebActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("https://mclient.alipay.com/cashier/mobilepay.htm?id=1", pay.intent.getStringExtra("url"));

        client().onPageStarted(page(web), "weixin://wap/pay?prepayid=1", null);
        ShadowActivity.IntentForResult wechat = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9, wechat.requestCode);
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), wechat.intent.getData());
    }

    @Test
    public void fileInputsPickImagesVideoOrAnyFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery stores the picture the page gets
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
        open(HELP, "帮助");
        Uri[][] answer = new Uri[1][];
        chrome().onShowFileChooser(page(web), value -> answer[0] = value, input("image/*"));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(107, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("a.jpg"))));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/external/images/media/1")}, answer[0]);
        assertTrue(gallery.size() > 0);

        File video = new File(app.getCacheDir(), "v.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            file.setLength(10 * 1024 * 1024 + 1);
        }
        chrome().onShowFileChooser(page(web), value -> answer[0] = value, input("video/*"));
        pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(0, answer[0].length);
        assertEquals("视频文件不能大于10M", myToast());

        chrome().onShowFileChooser(page(web), value -> answer[0] = value, input(".pdf"));
        pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(4, pick.requestCode);
        assertEquals("*/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/3");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, answer[0]);
    }

    @Test
    public void avatarAndPicturesGoToPageCallback() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        open("file:///android_asset/alumni/H5/Classmates.html?sid=1&cid=2", "同学录");
        bridge(web).setParams("onPicture", "avatar");
        bridge(web).selectAvatar();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("a.jpg"))));
        idle();
        String js = lastUrl(web);
        assertTrue(js.startsWith("javascript:onPicture({") && js.endsWith("},'avatar')"));
        String avatar = new JSONObject(js.substring(21, js.length() - 10)).getString("message");
        assertTrue(avatar.startsWith("data:image/png;base64,/9j/"));
        File thumbnail = new File(WebViewActivity.photoPath);
        assertTrue(thumbnail.getPath().startsWith("data/data/com.telrovan.witdress/files/") && thumbnail.delete());

        bridge(web).setParams("onPicture", "album");
        bridge(web).selectImages();
        pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(105, pick.requestCode);
        ClipData two = ClipData.newRawUri("", Uri.fromFile(picture("b.jpg")));
        two.addItem(new ClipData.Item(Uri.fromFile(picture("c.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle();
        js = lastUrl(web);
        assertTrue(js.endsWith("},'album')"));
        JSONArray album = new JSONObject(js.substring(21, js.length() - 9)).getJSONArray("message");
        assertEquals(2, album.length());
        assertTrue(album.getString(1).startsWith("data:image/png;base64,/9j/"));
    }

    @Test
    public void promptAnswersFilesFolderAndClassmatesCodeOpensPage() throws Exception {
        ActivityController<WebViewActivity> controller = open(HELP, "帮助");
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        JsPromptResult result = callConstructor(JsPromptResult.class, from(receiver,
                Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, method, args) -> null)));
        assertTrue(chrome().onJsPrompt(page(web), HELP, "getimagepath", "", result));
        assertEquals("file:///data/data/com.telrovan.witdress/files/", result.getStringResult());

        StringUtils.copyToClipboard(app, "wit_XYL$" + Base64.encodeToString("{\"sid\":\"7\",\"cid\":\"31\"}".getBytes(), 0));
        controller.pause().resume();
        assertEquals("file:///android_asset/alumni/H5/Classmates.html?sid=7&cid=31", lastUrl(web));
        assertEquals("", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void backGoesBackClosesAgreementsOrPressTwiceGoesHome() {
        open("http://www.dress-app.example/com/license.html", "用户协议");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        open(HELP, "帮助");
        shadowOf(page(web)).pushEntryToHistory(HELP);
        shadowOf(page(web)).pushEntryToHistory("http://www.dress-app.example/help2.html");
        screen.onBackPressed();
        assertEquals(1, shadowOf(page(web)).getGoBackInvocations());
        screen.onBackPressed();
        assertEquals("再按一次退出程序", myToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void skinFullScreenAndRotationBroadcastsApply() {
        login();
        open(HELP, "帮助");
        SPUtils.getInstance(app).putString("color_main", "#3366cc");
        SPUtils.getInstance(app).put("full_screen", true);
        SPUtils.getInstance(app).put("sro_myself", true);
        for (String action : new String[]{"set_skin_bg", "full_screen", "sro_myself"})
            BroadcastManager.getInstance(app).sendBroadcast(action);
        idle();
        assertEquals(Color.parseColor("#3366cc"), ((ColorDrawable) screen.findViewById(R.id.layoutToolbar).getBackground()).getColor());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, screen.getRequestedOrientation());
    }
}
