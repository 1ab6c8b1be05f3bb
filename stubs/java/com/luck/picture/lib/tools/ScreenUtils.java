// Stand-in for PictureSelector's ScreenUtils (com.luck.picture.lib.tools, only an AndroidX build is served).
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    /** Height in pixels of the system status bar, 0 when the platform does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
