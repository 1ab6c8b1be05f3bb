/*
 * Static Bitmap helpers for shrinking and storing images: a fixed 120 by 120 thumbnail, JPEG
 * quality stepping toward a size limit in KB, downsampled decoding from a file, full-quality JPEG
 * writes to disk and Base64 encoding. compressAndSave chains resizeThumbnail with the same quality
 * loop that compressToSize uses, then writes the bytes to a file instead of decoding them. The
 * methods keep no shared state.
 */
package com.telrovan.witdress.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompreImgUtils {

    /**
     * 缩略图.
     *
     * @param bitMap 从文件读取到内存中创建的Bitmap
     * @return 新量纲尺寸的Bitmap
     */
    public static Bitmap resizeThumbnail(Bitmap bitMap) {
        // 取得图片的量纲
        int bmpWidth = bitMap.getWidth();
        int bmpHeight = bitMap.getHeight();

        // 设定缩略图的量纲
        int ThumbnailSize = 120;

        // 计算缩放比例
        Matrix matrix = new Matrix();
        // Width and height get separate factors, so the aspect ratio is not kept: a 480 by 240
        // bitmap scales by 0.25 and 0.5 and comes out 120 by 120.
        matrix.postScale((float) ThumbnailSize / bmpWidth, (float) ThumbnailSize / bmpHeight);

        return Bitmap.createBitmap(bitMap, 0, 0, bmpWidth, bmpHeight, matrix,
                true);
    }

    /**
     * 让Bitmap的大小不超过maxSize KB.
     */
    public static Bitmap compressToSize(Bitmap image, int maxSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;

        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Quality starts at 100 and drops by 10 per pass, stopping at 0 even if still too large;
        // integer division means 51300 bytes counts as 50 KB, which already passes a maxSize of
        // 50.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片大于maxSize KB,则循环压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The compressed JPEG is decoded back, so the result keeps the original pixel size; only
        // its encoded form was held under maxSize.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap decodeSampledFile(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // After the bounds-only pass above, a landscape image wider than 480 or a portrait one
        // taller than 800 gets a truncated factor, e.g. 2000 by 1000 gives 2000/480 = 4; square
        // images keep 1, and the decoder rounds other values down to a power of two.
        if(width > height && width > 480){
            inSampleSize = (int) ((float)options.outWidth / 480);
        }else if(width < height && height > 800){
            inSampleSize = (int) ((float)options.outHeight / 800);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;

        // Second, real decode at the chosen sample size; null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static String saveBitmap(Bitmap bmp, String path, String name) throws IOException {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // path and name are joined with no separator, so path must end with one; any existing file
        // is deleted before the JPEG is written.
        String filename = path + name;
        File delF = new File(filename);
        delF.delete();
        File f = new File(filename);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();

        return filename;

    }

    /**
     * 先缩放为120*120的缩略图，再质量压缩至不超过maxSize KB并写入文件
     *
     * @param outPath     压缩后的存储路径
     */
    public static void compressAndSave(Bitmap bitmap, String outPath, int maxSize) throws IOException {
        Bitmap imgThumbnail = resizeThumbnail(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;

        imgThumbnail.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Same stepping as compressToSize, but the division is done on a double: 51300 bytes is
        // 50.1 KB here and keeps compressing when maxSize is 50.
        while (Math.floor(baos.toByteArray().length) / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片大于maxSize KB,则循环压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            imgThumbnail.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        try (FileOutputStream out = new FileOutputStream(outPath)) {
            out.write(baos.toByteArray());
            out.flush();
        }
    }

    public static String encodeToBase64(Bitmap bmp) {
        ByteArrayOutputStream baos = null;
        String base64 = null;
        if (bmp != null) {
            try {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works;
                // DEFAULT Base64 wraps lines, and null is returned for a null bitmap or an
                // IOException.
                base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return base64;
    }
}
