package com.telrovan.witdress.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号，如 "9"
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备 IMEI，需要 READ_PHONE_STATE 权限。Returns "" when the device has no phone or does not
     * give the IMEI (Android 10 and later give null to apps targeting API 28).
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm == null ? null : tm.getDeviceId();
        return id == null ? "" : id;
    }
}
