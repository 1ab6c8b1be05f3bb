/*
 * Wraps the system KeyguardManager: the constructor looks it up once through getKeyguardManager,
 * which returns null instead of throwing when the service lookup fails.
 */
package com.telrovan.witdress.fingerprintrecognition;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardLockScreenManager {
    private KeyguardManager keyguardManager;

    public KeyguardLockScreenManager(Context context) {
        keyguardManager = getKeyguardManager(context);
    }

    public static KeyguardManager getKeyguardManager(Context context) {
        try {
            return (KeyguardManager) context.getSystemService(
                    Context.KEYGUARD_SERVICE);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
