package com.telrovan.witdress.fingerprintrecognition.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.telrovan.witdress.fingerprintrecognition.log.FPLog;

/**
 * 指纹识别核心类：封装 FingerprintManager 的检测、认证与取消，结果通过 IFingerprintResultListener 回调。
 * Below Android 6.0 there is no FingerprintManager, so every check reports false.
 */
public class FingerprintCore {

    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mFpResultListener;
    private boolean mAuthenticating = false;

    public FingerprintCore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    /**
     * The listener is told at once whether the device supports fingerprints.
     */
    public void setFingerprintResultListener(IFingerprintResultListener listener) {
        mFpResultListener = listener;
        if (mFpResultListener != null) {
            mFpResultListener.onSupportChecked(isSupport());
        }
    }

    public boolean isSupport() {
        return isHardwareDetected();
    }

    public boolean isHardwareDetected() {
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isAuthenticating() {
        return mAuthenticating;
    }

    /**
     * 开始指纹认证。Does nothing without hardware or enrolled fingerprints.
     */
    public void startAuthenticate() {
        if (!isSupport() || !hasEnrolledFingerprints()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        mAuthenticating = true;
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                FPLog.log("onAuthenticationError " + errMsgId + " " + errString);
                mAuthenticating = false;
                if (mFpResultListener != null) {
                    mFpResultListener.onAuthenticateError(errMsgId);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                FPLog.log("onAuthenticationHelp " + helpMsgId + " " + helpString);
                if (mFpResultListener != null) {
                    mFpResultListener.onAuthenticateHelp(helpMsgId);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mAuthenticating = false;
                if (mFpResultListener != null) {
                    mFpResultListener.onAuthenticateSuccess();
                }
            }

            // A finger that does not match: the sensor keeps listening.
            @Override
            public void onAuthenticationFailed() {
                FPLog.log("onAuthenticationFailed");
            }
        }, null);
    }

    public void cancelAuthenticate() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        mAuthenticating = false;
    }

    public interface IFingerprintResultListener {
        void onSupportChecked(boolean isSupportFingerprint);

        void onAuthenticateError(int errMsgId);

        void onAuthenticateHelp(int helpMsgId);

        void onAuthenticateSuccess();
    }
}
