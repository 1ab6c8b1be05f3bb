/*
 * Butter Knife binding for RecommendActivity. The base binding runs first, then the constructor
 * finds the four annotated views in the source view by id and assigns them to the activity's
 * fields.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsoluteLayout;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public RecommendActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws an exception naming the quoted field if the layout lacks that id or
        // the view has another class. The layout ids and the field types must therefore stay in
        // step.
        target.abslaySet = Utils.findRequiredViewAsType(source, R.id.abslay_set, "field 'abslaySet'", AbsoluteLayout.class);
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", MyDelLayout.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", StateButton.class);
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", MyDelLayout.class);
    }
}
