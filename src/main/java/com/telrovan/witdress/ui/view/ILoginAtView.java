package com.telrovan.witdress.ui.view;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovan.witdress.fingerprintrecognition.core.FingerprintCore;
import com.telrovan.witdress.widget.MyDelLayout;

/**
 * Exposes the login screen's widgets, including the saved-account list, the error area and its
 * FingerprintCore, so callers can drive them.
 */
public interface ILoginAtView {
    MyDelLayout getAccountLayout();
    MyDelLayout getPasswordLayout();
    LinearLayout getUserSelectLayout();
    RecyclerView getAccountList();
    LinearLayout getErrorLayout();
    TextView getStatusText();
    FingerprintCore getFingerprintCore();
}
