/*
 * Builds a micro-kind thumbnail of path at width×height and sends it as msg.obj to loader.handler,
 * whose handleMessage puts it on the loader's image view.
 */
package com.telrovan.witdress.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.provider.MediaStore;

class VideoThumbTask implements Runnable {
    int width;
    int height;
    String path;
    VideoThumbLoader loader;


    /**
     * 生成视频缩略图并交给 handler 显示
     */
    @Override
    public void run() {
        Bitmap bitmap = VideoThumbLoader.extractVideoThumb(path, width, height,
                MediaStore.Images.Thumbnails.MICRO_KIND);
        Message msg = new Message();
        msg.obj = bitmap;
        msg.what = 1001;
        loader.handler.sendMessage(msg);
    }
}
