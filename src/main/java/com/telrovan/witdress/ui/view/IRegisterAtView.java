package com.telrovan.witdress.ui.view;

import android.widget.LinearLayout;

import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

/**
 * Exposes the registration inputs, the send-code button, the auto-station and agreement checks,
 * and the password-again row.
 */
public interface IRegisterAtView {
    MyDelLayout getAccountLayout();
    MyDelLayout getPasswordLayout();
    MyDelLayout getConfirmPasswordLayout();
    MyDelLayout getCodeLayout();
    StateButton getSendCodeButton();
    MyCheckView getAutoStationCheckView();
    MyCheckView getAgreeCheckView();
    LinearLayout getPasswordAgainLayout();
}
