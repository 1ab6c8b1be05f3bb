/*
 * Presenter for the screen bound to IAgrAtView; it adds nothing beyond BasePresenter's
 * constructor.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IAgrAtView;

public class AgrAtPter extends BasePresenter<IAgrAtView> {

    public AgrAtPter(BaseActivity baseActivity) {
        super(baseActivity);
    }

}
