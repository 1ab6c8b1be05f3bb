package com.telrovan.witdress.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SimTools {

    /**
     * 直接拨打电话，需要 CALL_PHONE 权限
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
