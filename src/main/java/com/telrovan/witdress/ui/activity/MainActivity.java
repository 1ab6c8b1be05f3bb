/*
 * Hosts a Unity 3D player and an X5 web page in one screen and relays calls between them. initView
 * creates the UnityPlayer and loads the local page. initData applies the saved full-screen and
 * orientation preferences, then asks for READ_PHONE_STATE, whose success sends Unity a download
 * URL. The page calls androidfun, which runs JavaScript back in the page and checks the clipboard
 * for a shared suit. Broadcast receivers registered in init replay the preference logic at run
 * time and are removed in onDestroy. Every lifecycle and input callback is forwarded to the
 * UnityPlayer, so it must exist before those callbacks fire.
 */
package com.telrovan.witdress.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.unity3d.player.UnityPlayer;
import com.telrovan.witdress.R;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.manager.JsonMananger;
import com.telrovan.witdress.model.SystemInfo;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.presenter.MainAtPter;
import com.telrovan.witdress.ui.view.IMainAtView;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.ScreenShotHelper;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.SystemUtil;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.X5WebView;
import com.telrovan.witdress.witdiv.CSSwit;
import com.zhy.autolayout.AutoFrameLayout;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

public class MainActivity extends BaseActivity<IMainAtView, MainAtPter> implements IMainAtView {
    /**
     * Request code for the multi-URI file chooser callback that onShowFileChooser stores.
     * onActivityResult matches on it.
     */
    private final int FILECHOOSER_RESULTCODE_5 = 50;
    /**
     * Request code for the single-URI callback mUploadMessage, handled in its own branch of
     * onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 60;
    /**
     * Created in initView. The input, lifecycle and broadcast handlers all dereference it.
     */
    UnityPlayer mUnityPlayer;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> umUploadMessages;
    WebChromeClient.FileChooserParams mfileChooserParams;
    @BindView(R.id.v_nav_bar)
    View navBar;
    @BindView(R.id.web_view)
    X5WebView mWebView;
    @BindView(R.id.frame_layout)
    AutoFrameLayout layoutBody;

    /**
     * Reset to false on the UI thread only after a cropped screenshot has been handed to the page.
     * It is static, so it is shared by every instance.
     */
    public static boolean isCaptureing = false;
    /**
     * Becomes true the first time the page calls androidfun with a function name. From then on
     * onResume re-checks the clipboard for shares.
     */
    boolean udLoad = false;
    /**
     * Toggle for the cvsfullscreen call. It starts at 1, so the first call flips it to 0.
     */
    int fs = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainAtPter createPresenter() {
        return new MainAtPter(this);
    }

    //-----获取系统信息-----
    private void getSystemInfo() {
        // Results arrive in the methods annotated with request code 400 below.
        PermissionGen.with(this)
                .addRequestCode(400)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE)
                .request();
    }

    @PermissionSuccess(requestCode = 400)
    public void requestSysSuccess() {
        // Builds the device description that Unity receives.
        SystemInfo sys = new SystemInfo();
        sys.setId(0);
        sys.setCityname("");
        sys.setDoname("http://203.0.113.10");
        sys.setFilename("");
        sys.setFilepath("/u3d/colthmodel/");
        // Long.parseLong throws NumberFormatException if the guid or the stored phone is not
        // numeric. The phone falls back to "0", which parses to 0.
        sys.setUser_guid(Long.parseLong(UIUtils.getGuid()));
        sys.setUser_name("");
        sys.setUser_phone(Long.parseLong(SPMainUtils.getInstance(this).getString("user_phone", "0")));
        sys.setIpaddress("");
        sys.setPhonecompany(SystemUtil.getBrand());
        sys.setSystemname("android");
        sys.setSystemimei(SystemUtil.getDeviceId(getApplicationContext()));
        sys.setSystemversion(SystemUtil.getReleaseVersion());
        Log.e("WitDress", JsonMananger.toJson(sys));

        String base64 = StringUtils.base64Encode(JsonMananger.toJson(sys));
        // The query carries the guid, the saved token, filetype=android and the base64 of the
        // JSON. The literal {0} after filename= is not filled in here.
        String url = "http://203.0.113.20/mavenapp/source/down.do?userguid=" + UIUtils.getGuid() + "&token=" + SPMainUtils.getInstance(UIUtils.getAppContext()).getString("token", "") + "&filetype=android&objjson=" + base64 + "&filename={0}";
        // The URL goes to the prefabRicate object's SetAndroidURL method in Unity.
        UnityPlayer.UnitySendMessage("prefabRicate", "SetAndroidURL", url);
    }

    @PermissionFail(requestCode = 400)
    public void requestSysFail() {
        // On denial the user is sent to the app settings screen.
        UIUtils.showToast("请先开启读取系统权限");
        UIUtils.openAppSettings(UIUtils.getAppContext());
    }

    /**
     * 处理分享
     */
    private void shareSuit(){
        // Any exception, such as unreadable clipboard contents, is swallowed and nothing is sent
        // to the page.
        try {
            String text = StringUtils.getClipboardText(MainActivity.this);
            // The clipboard is cleared before the call. That way the same share text is not
            // replayed on every later onResume.
            if(text!=null && text.contains("wit_3Dsuit$") ){
                StringUtils.copyToClipboard(MainActivity.this, "");
                // The argument is everything after the first '$'. For example "x wit_3Dsuit$AB12"
                // passes 'AB12' to get_share.
                String jscode = "javascript:get_share(" + toJsString(text.substring(text.indexOf("$") + 1, text.length())) + ")";
                System.out.println("-----------------------------------------" + jscode);
                // loadUrl must run on the UI thread, and shareSuit can be reached from other
                // threads.
                runOnUiThread(() -> mWebView.loadUrl(jscode));
            }
        } catch (Exception e) { }
    }

    private static String toJsString(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * js调用java方法
     * @param str
     */
    public void androidfun(String str){
        // The page sends either "cvsfullscreen" or "functionName,argument".
        if(str.equals("cvsfullscreen")){
            // The JS call is only made when fs is 1, so the page always receives cvsfullscreen(1).
            // When fs is 0, only the Unity layout is reset to fill its parent.
            fs = fs==0 ? 1 : 0;
            runOnUiThread(fs==0 ? ()->{
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                mUnityPlayer.setLayoutParams(layoutParams);
            } : ()->{
                mWebView.loadUrl("javascript:cvsfullscreen(" + fs + ")");
            });
        }else{
            // Only the first two comma-separated parts are used. "onReady,abc" runs onReady('abc')
            // and "onReady" alone runs onReady('').
            String[] parm = str.split(",");
            runOnUiThread(()->{
                String js = "javascript:"+parm[0]+"('"+(parm.length>1?parm[1]:"")+"')";
                mWebView.loadUrl(js);
                // Setting udLoad lets onResume check for shares later. shareSuit then runs right
                // away, since the page is now able to answer get_share.
                udLoad = true;
                shareSuit();
            });
        }
    }

    @Override
    public void init() {
        try {
            // On main_reload the Unity view is hidden while the page reloads. After a fixed 3000
            // ms it is shown again and the reloaded page's SendUnityMsg is called. The wait is not
            // tied to the page actually finishing its load.
            BroadcastManager.getInstance(this).registerReceiver("main_reload", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mUnityPlayer.setVisibility(View.GONE);
                    mWebView.reload();

                    UIUtils.postDelayed(()->{
                        mUnityPlayer.setVisibility(View.VISIBLE);
                        mWebView.loadUrl("javascript:SendUnityMsg()");
                    }, 3000);
                }
            });

            BroadcastManager.getInstance(this).registerReceiver("set_skin_bg", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reapplies the current main colour to the status bar and toolbar.
                    StatusBarUtil.setColor(MainActivity.this, UIUtils.getMainColor(), 10);
                    layoutToolbar.setBackgroundColor(UIUtils.getMainColor());
                }
            });

            // Reads the preference at broadcast time, so the sender must save full_screen before
            // broadcasting. The branches match the startup logic in initData.
            BroadcastManager.getInstance(this).registerReceiver("full_screen", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (SPUtils.getInstance(MainActivity.this).getBoolean("full_screen", false)) {
                        getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        UnityPlayer.UnitySendMessage("prefabRicate", "setFullScreen", "true");
                        navBar.setVisibility(View.GONE);
                    }else{
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        UnityPlayer.UnitySendMessage("prefabRicate", "setFullScreen", "false");
                        navBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A true sro_myself lets the screen rotate with the sensor. Otherwise the current
            // orientation is locked, and Unity is told either way.
            BroadcastManager.getInstance(this).registerReceiver("sro_myself", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(SPUtils.getInstance(MainActivity.this).getBoolean("sro_myself", false)){
                        //开启重力感应
                        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        UnityPlayer.UnitySendMessage("prefabRicate", "setSroMyself", "true");
                    }else{
                        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        UnityPlayer.UnitySendMessage("prefabRicate", "setSroMyself", "false");
                    }
                }
            });
        } catch (Exception e) {
            // A failure while registering any receiver closes the activity.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Applies the saved window mode on startup with the same steps the full_screen receiver
        // uses, defaulting to not full screen.
        if (SPUtils.getInstance(this).getBoolean("full_screen", false)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            UnityPlayer.UnitySendMessage("prefabRicate", "setFullScreen", "true");
            navBar.setVisibility(View.GONE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            UnityPlayer.UnitySendMessage("prefabRicate", "setFullScreen", "false");
            navBar.setVisibility(View.VISIBLE);
        }

        if(SPUtils.getInstance(this).getBoolean("sro_myself", false)){
            //开启重力感应
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            UnityPlayer.UnitySendMessage("prefabRicate", "setSroMyself", "true");
        }else{
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            UnityPlayer.UnitySendMessage("prefabRicate", "setSroMyself", "false");
        }

        // The permission request comes last, after the window and orientation state have been sent
        // to Unity.
        getSystemInfo();
    }

    @Override
    public void initView() {
        // navBar acts as a spacer as tall as the status bar. It is hidden when full screen is
        // saved.
        navBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        if (SPUtils.getInstance(this).getBoolean("full_screen", false)) {
            navBar.setVisibility(View.GONE);
        }

        //Unity初始化
        mUnityPlayer = new UnityPlayer(this);
        // The stored gles_mode defaults to 1 when unset.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);
        mUnityPlayer.resume();
        // The drawing cache is turned on for the Unity view right after it starts.
        mUnityPlayer.setDrawingCacheEnabled(true);
        mUnityPlayer.buildDrawingCache(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutBody.addView(mUnityPlayer, layoutParams);
        // The player is added to fill layoutBody but starts invisible. The main_reload receiver is
        // one place that makes it visible again.
        mUnityPlayer.setVisibility(View.INVISIBLE);

        // The web view is given this activity and the player so it can reach them directly.
        mWebView.setmActivity(MainActivity.this);
        mWebView.setmUnityPlayer(mUnityPlayer);
        mWebView.loadUrl("file:///android_asset/d/webgl0.html");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                umUploadMessages = filePathCallback;
                mfileChooserParams = fileChooserParams;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra("return-data", true);
                intent.setType("image/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(intent, "选择相册"),FILECHOOSER_RESULTCODE_5);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Returning false leaves alerts to the default handling.
                return false;
            }

            @Override
            public void onCloseWindow(WebView webView) {
                // Closing a window steps back in history if possible. Otherwise it ends the
                // activity with result code 10.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    MainActivity.this.setResult(10);
                    finish();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE_5) {
            if (umUploadMessages == null) {
                return;
            }

            // A cancelled or data-less result is reported as an empty array, never null.
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            if (result != null) {
                umUploadMessages.onReceiveValue(new Uri[]{result});
            } else {
                umUploadMessages.onReceiveValue(new Uri[0]);
            }
            // Cleared so that a later result cannot call a callback that has already been
            // answered.
            umUploadMessages = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            // With no data the callback gets null; otherwise it gets the picked URI, or null
            // unless the result was RESULT_OK.
            if (data == null) {
                mUploadMessage.onReceiveValue(null);
            } else {
                result = (data == null || resultCode != RESULT_OK) ? null
                        : data.getData();
                mUploadMessage.onReceiveValue(result);
            }
            mUploadMessage = null;
        } else if (requestCode == 120 && data != null) {
            try {
                String result = data.getStringExtra("result");
                // Only results containing tuijiand.html# are used. The part after the first '#'
                // goes, escaped, to get_share. For example ".../tuijiand.html#k9" calls
                // get_share('k9').
                if (result != null && result.contains("tuijiand.html#")) {
                    String jscode = "javascript:get_share(" + toJsString(result.substring(result.indexOf("#") + 1, result.length())) + ")";
                    System.out.println("-----------------------------------------" + jscode);
                    runOnUiThread(() -> mWebView.loadUrl(jscode));
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 110) {
            if (resultCode == RESULT_OK && data != null) {
                // ScreenShotHelper captures the screen and calls back with the bitmap. The crop
                // starts at the player's on-screen position shifted by movex on each axis and is
                // reducex smaller in width and height. For example a player at (0,200) sized
                // 1080x1500 with movex 10 and reducex 20 gives a 1060x1480 crop at (10,210).
                new ScreenShotHelper(this, resultCode, data, (bitmap) -> {
                    try{
                        int[] onScreen = new int[2];
                        mUnityPlayer.getLocationOnScreen(onScreen);
                        if(bitmap!=null)
                            bitmap = Bitmap.createBitmap(bitmap,
                                onScreen[0] + CSSwit.getInstance().movex,
                                onScreen[1] + CSSwit.getInstance().movex,
                                mUnityPlayer.getWidth() - CSSwit.getInstance().reducex,
                                mUnityPlayer.getHeight() - CSSwit.getInstance().reducex);

                        String path = FileUtils.getUserDirectory() + "dress/";
                        FileUtils.saveBitmap(bitmap, path, "dress.jpg");

                        JSONObject live800 = new JSONObject();
                        live800.put("status", "0");
                        live800.put("result", 1);
                        live800.put("message", "file://" + path);
                        String jscode = "javascript:dressimg(" + live800.toString() + ")";
                        System.out.println(jscode);
                        runOnUiThread(() -> {
                            mWebView.loadUrl(jscode);
                            isCaptureing = false;
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }).captureScreen();
            }
        }
    }

    /********** start Unity **********/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity. Other key events take the normal path
        // and reach onKeyDown or onKeyUp when no view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are handed to Unity and super is never called. The Activity's default key
        // handling, back included, does not run from here.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Touches not taken by any view go to Unity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity is paused, resumed, started and stopped together with the activity.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        // Text copied in another app while this one was in the background is picked up on return,
        // once the page has called in.
        if(udLoad) shareSuit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical trim level is passed on to Unity.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Unity is shut down first. All four receivers from init are then unregistered by name.
        mUnityPlayer.quit();
        super.onDestroy();
        BroadcastManager.getInstance(this).unregisterReceiver("sro_myself");
        BroadcastManager.getInstance(this).unregisterReceiver("set_skin_bg");
        BroadcastManager.getInstance(this).unregisterReceiver("full_screen");
        BroadcastManager.getInstance(this).unregisterReceiver("main_reload");
    }
}
