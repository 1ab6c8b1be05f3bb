/*
 * Binds BaseActivity's views in ButterKnife style. The constructor looks up each toolbar view and
 * the main container in the source view by id and assigns them to the target's fields; unbind
 * clears them. findRequiredViewAsType fails when a view is missing or has the wrong type, and the
 * quoted field description names the field in that error. unbind may run only once.
 */
package com.telrovan.witdress.ui.base;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so it also serves as the already-unbound flag.
     */
    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);

        target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.layoutToolbar, "field 'layoutToolbar'", AutoRelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.flToolbar, "field 'mToolbar'", FrameLayout.class);
        target.mToolbarNavigation = Utils.findRequiredViewAsType(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'", ImageView.class);
        target.mLlToolbarTitle = Utils.findRequiredViewAsType(source, R.id.llToolbarTitle, "field 'mLlToolbarTitle'", AutoLinearLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarSubTitle, "field 'mToolbarSubTitle'", TextView.class);

        // R.id.main is bound as a plain ViewGroup, so any container type in the layout fits.
        target.viewMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'viewMain'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later call hits the guard above.
        this.target = null;

        target.mAppBar = null;
        target.layoutToolbar = null;
        target.mToolbar = null;
        target.mToolbarNavigation = null;
        target.mLlToolbarTitle = null;
        target.mToolbarTitle = null;
        target.mToolbarSubTitle = null;
        target.viewMain = null;
    }
}
