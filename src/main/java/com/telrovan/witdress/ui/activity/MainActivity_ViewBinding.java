/*
 * Binds the MainActivity views onto its fields after the base binding has run. navBar is a plain
 * View, so it uses the untyped findRequiredView. Each lookup throws IllegalStateException, naming
 * the field, if its id is missing from the layout.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.X5WebView;
import com.zhy.autolayout.AutoFrameLayout;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.navBar = Utils.findRequiredView(source, R.id.v_nav_bar, "field 'navBar'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.layoutBody = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'layoutBody'", AutoFrameLayout.class);
  }
}
