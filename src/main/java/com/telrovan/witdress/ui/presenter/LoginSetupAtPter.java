/*
 * Holds the fingerprint and keyguard helpers for the login setup screen and reports whether
 * fingerprint login can be offered.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.fingerprintrecognition.KeyguardLockScreenManager;
import com.telrovan.witdress.fingerprintrecognition.core.FingerprintCore;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.ILoginSetupAtView;

public class LoginSetupAtPter
        extends BasePresenter<ILoginSetupAtView> {

    private FingerprintCore fingerprintCore;
    private KeyguardLockScreenManager keyguardManager;

    public LoginSetupAtPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Must run before isFingerprintAvailable, because that method dereferences fingerprintCore and
     * would throw while it is still null.
     */
    public void initManagers() {
        fingerprintCore = new FingerprintCore(activity);
        keyguardManager = new KeyguardLockScreenManager(activity);
    }

    /**
     * True only when fingerprint hardware is detected and at least one fingerprint is enrolled.
     */
    public boolean isFingerprintAvailable() {
        if (fingerprintCore.isHardwareDetected()) {
            if (!fingerprintCore.hasEnrolledFingerprints()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
