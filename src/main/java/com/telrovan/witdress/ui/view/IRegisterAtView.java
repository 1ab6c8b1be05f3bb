package com.telrovan.witdress.ui.view;

import android.widget.LinearLayout;

import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

/**
 * Exposes the registration inputs, the register button, the agreement and subscribe checks, and
 * the agreement area.
 */
public interface IRegisterAtView {
    MyDelLayout getAccountLayout();
    MyDelLayout getPasswordLayout();
    MyDelLayout getConfirmPasswordLayout();
    MyDelLayout getCodeLayout();
    StateButton getRegisterButton();
    MyCheckView getAgreeCheckView();
    MyCheckView getSubscribeCheckView();
    LinearLayout getAgreementLayout();
}
