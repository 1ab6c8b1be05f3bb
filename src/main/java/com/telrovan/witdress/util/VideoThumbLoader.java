/*
 * Makes video thumbnails and shows them in an ImageView, with an LruCache of bitmaps sized in
 * bytes. extractVideoThumb takes a micro-kind frame thumbnail and scales it to width×height.
 * ThumbnailTask runs it in doInBackground and sets the result in onPostExecute on the main thread,
 * while VideoThumbTask runs it and sends it to handler. Both paths show the bitmap only if the
 * ImageView's tag still matches the expected key, so a view whose tag has changed keeps its image.
 */
package com.telrovan.witdress.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class VideoThumbLoader {
    // LruCache图片缓存,用于加载视频缩略图
    private LruCache<String, Bitmap> bitmapCache;
    private String currentUrl;

    private VideoThumbLoader() {
        // The cache budget is an eighth of the heap limit, counted in bytes by sizeOf; for
        // example, a max heap of 268435456 gives 33554432.
        int limit = (int) Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>(limit) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getBitmapSize(key, value);
            }
        };
    }

    private int getBitmapSize(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    private void cacheBitmap(String key, Bitmap value) {
        // Keeps the first bitmap stored under a key; null values and keys already present are
        // skipped.
        if (getCachedBitmap(key) == null) {
            if (value != null) {
                bitmapCache.put(key, value);
            }
        }
    }

    static Bitmap extractVideoThumb(String path, int width, int height, int kind) {
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame after the scaled copy is made.
        return ThumbnailUtils.extractThumbnail(
                videoThumbnail,
                width,
                height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 生成并显示视频缩略图的异步任务类
     *
     */
    class ThumbnailTask extends AsyncTask {
        private ImageView imageView;
        private int width;
        private int height;
        private String tag;
        VideoThumbLoader loader;

        protected Bitmap decodeThumbnail(String... urls) {
            String url = urls[0];
            Bitmap bitmap = extractVideoThumb(url, width, height,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            if (loader.getCachedBitmap(url) == null) {
                if (bitmap != null) {
                    loader.cacheBitmap(tag, bitmap);
                }
            }
            return bitmap;
        }

        protected void displayThumbnail(Bitmap bitmap) {
            // Guards a view whose tag was changed after this task started, so its current image is
            // not overwritten.
            if (imageView.getTag() != null) {
                if (imageView.getTag().equals(tag)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeThumbnail((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            displayThumbnail((Bitmap) o);
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sets the bitmap only when the view's tag equals currentUrl; msg.what is not checked.
            if (imageView.getTag().equals(currentUrl)) {
                imageView.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    private ImageView imageView;
}
