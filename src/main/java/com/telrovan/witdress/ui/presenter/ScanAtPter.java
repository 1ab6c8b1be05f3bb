/*
 * Presenter for the IScanAtView screen; it adds nothing beyond passing the activity to
 * BasePresenter.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IScanAtView;

public class ScanAtPter extends BasePresenter<IScanAtView> {

    public ScanAtPter(BaseActivity _activity) {
        super(_activity);
    }
}
