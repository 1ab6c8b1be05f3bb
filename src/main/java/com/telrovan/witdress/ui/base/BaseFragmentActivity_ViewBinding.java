/*
 * Binds BaseFragmentActivity's toolbar views from the source view by id and clears them in unbind.
 * It has no layoutToolbar or main container, so only these six ids must exist in the layout.
 * findRequiredViewAsType fails on a missing or wrongly typed view. A second unbind call throws
 * IllegalStateException.
 */
package com.telrovan.witdress.ui.base;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.zhy.autolayout.AutoLinearLayout;

public class BaseFragmentActivity_ViewBinding<T extends BaseFragmentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseFragmentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // mAppBar is protected in the activity and is reached here because both classes share a
        // package.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.flToolbar, "field 'mToolbar'", FrameLayout.class);
        target.mToolbarNavigation = Utils.findRequiredViewAsType(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'", ImageView.class);
        target.mLlToolbarTitle = Utils.findRequiredViewAsType(source, R.id.llToolbarTitle, "field 'mLlToolbarTitle'", AutoLinearLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarSubTitle, "field 'mToolbarSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes unbind work only once.
        this.target = null;

        target.mAppBar = null;
        target.mToolbar = null;
        target.mToolbarNavigation = null;
        target.mLlToolbarTitle = null;
        target.mToolbarTitle = null;
        target.mToolbarSubTitle = null;
    }
}
