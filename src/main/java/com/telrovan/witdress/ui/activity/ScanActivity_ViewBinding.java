/*
 * Butter Knife binding for ScanActivity. After the base binding, it finds the ZBarView with id
 * zbarview and assigns it to mZBarView, throwing an exception if the layout lacks that id or the
 * view has another type.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;

public class ScanActivity_ViewBinding<T extends ScanActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ScanActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
    }
}
