/*
 * Hosts the app's web pages in an X5 WebView with JavaScript on and a bridge object registered for
 * them. The host screen must hand in its Activity, and for showUnity its UnityPlayer, before pages
 * call the bridge, because the bridge methods use those fields directly. Each bridge call does one
 * of three things: it posts work to the UI thread, it starts a screen or permission request whose
 * result returns to that Activity by request code, or it reads or writes state kept in this view.
 */
package com.telrovan.witdress.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.SkinActivity;
import com.telrovan.witdress.ui.activity.UserSetupActivity;
import com.unity3d.player.UnityPlayer;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * X5 web view of the app pages. Pages reach the app through the object "witdress", e.g.
 * witdress.openSetup().
 */
public class X5WebView extends WebView {
    private Activity mActivity;
    private UnityPlayer mUnityPlayer;
    // 页面回调函数名和参数
    private JSONObject mParams = new JSONObject();
    private String regUserName = "";
    private String regUserPwd = "";

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Both constructors come here, so every instance carries the bridge, and JavaScript is
     * switched on before the object is added.
     */
    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "witdress");
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setmUnityPlayer(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
    }

    public void setRegValue(String name, String pwd) {
        regUserName = name;
        regUserPwd = pwd;
    }

    /**
     * Holds the callback name and parameter from the last page call to setParams; each call
     * replaces both keys, so only the latest pair is kept.
     */
    public JSONObject getmParams() {
        return mParams;
    }

    /**
     * Methods the pages call. They run on the JavaScript thread, not the UI thread.
     */
    public class JsBridge {

        /**
         * Forwards the string to MainActivity.androidfun on the UI thread; when the host is
         * another Activity, the call does nothing.
         */
        @JavascriptInterface
        public void androidfun(String s) {
            if (mActivity instanceof MainActivity) {
                mActivity.runOnUiThread(() -> ((MainActivity) mActivity).androidfun(s));
            }
        }

        @JavascriptInterface
        public void setParams(String callBackFun, String callBackParam) {
            try {
                mParams.put("callBackFun", callBackFun);
                mParams.put("callBackParam", callBackParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Asks for camera and storage access; the outcome reaches mActivity under request code 99.
         */
        @JavascriptInterface
        public void selectAvatar() {
            PermissionGen.with(mActivity).addRequestCode(99).permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        }

        /**
         * Same flow as selectAvatar, with the two storage permissions and request code 100.
         */
        @JavascriptInterface
        public void selectImages() {
            PermissionGen.with(mActivity).addRequestCode(100).permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).request();
        }

        @JavascriptInterface
        public void openSetup() {
            mActivity.startActivityForResult(new Intent(mActivity, UserSetupActivity.class), 120);
        }

        /**
         * The flag is raised before the system screen-capture consent opens; the answer reaches
         * mActivity's onActivityResult with request code 110.
         */
        @JavascriptInterface
        public void captureDress() {
            MainActivity.isCaptureing = true;
            MediaProjectionManager manager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mActivity.startActivityForResult(manager.createScreenCaptureIntent(), 110);
        }

        /**
         * Visibility changes must happen on the UI thread, so the call is posted there from the
         * JavaScript thread.
         */
        @JavascriptInterface
        public void showUnity() {
            mActivity.runOnUiThread(() -> mUnityPlayer.setVisibility(View.VISIBLE));
        }

        @JavascriptInterface
        public void openSkin() {
            mActivity.startActivity(new Intent(mActivity, SkinActivity.class));
        }

        @JavascriptInterface
        public String getRegUserName() {
            return regUserName;
        }

        @JavascriptInterface
        public String getRegUserPwd() {
            return regUserPwd;
        }
    }
}
