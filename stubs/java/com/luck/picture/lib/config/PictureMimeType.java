// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config, only an AndroidX build is served).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
