/*
 * Binds WebViewActivity's annotated view fields from the inflated layout after the base class
 * binds its own views; each lookup fails when the id is missing or its view has a different type.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.X5WebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public WebViewActivity_ViewBinding(T target, View source) {
        super(target, source);

        // The quoted field names are used only in that failure message.
        target.mIbToolbarMore = Utils.findRequiredViewAsType(source, R.id.ibToolbarMore, "field 'mIbToolbarMore'", ImageButton.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
        target.layoutBody = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'layoutBody'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'progressBar'", ProgressBar.class);
    }
}
