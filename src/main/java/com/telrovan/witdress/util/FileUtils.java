/*
 * Builds storage paths under external storage or the app cache and does small file jobs: copy,
 * rename, delete, size lookup, JPEG and Base64 writes, and starting a download. getAppDirectory
 * and getDownloadDir build on getExternalAppDirectory, which rests on ANDROID_DATA_DIR, and
 * getAppDirectory falls back to getCacheDirPath when no card is mounted. User folders sit under
 * WitDress/UserFiles keyed by a guid, and saveFileFromUrlOrBase64 picks between decoding inline
 * Base64 and a DUtil download into getUserDirectory.
 */
package com.telrovan.witdress.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.othershe.dutil.DUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DESC：文件操作工具类
 */
public class FileUtils {

    /**
     * This is evaluated at class load, so UIUtils.getPackageName() must already work when
     * FileUtils is first touched.
     */
    public static final String ANDROID_DATA_DIR = "Android/data/"
            + UIUtils.getPackageName();

    /**
     * 获取文件的大小
     */
    public static long getFileSize(File file) throws Exception {
        // Returns 0 when the file is missing; otherwise the byte count available() reports on a
        // newly opened stream.
        FileInputStream fis = null;
        long size = 0;
        if (file.exists()) {
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }

        return size;
    }

    public static String saveBitmap(Bitmap bitmap, String filePath,
            String file_name) throws IOException {

        File directory = new File(filePath);
        if (!directory.exists()) {
            directory.mkdirs();

        }
        // Joined without a separator, so filePath must end with one; an existing file of that name
        // is removed before writing.
        String filename = filePath + file_name;

        File delF = new File(filename);
        delF.delete();
        File f = new File(filename);

        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(f));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();

        return filename;

    }

    /**
     * 当前应用专属存储路径下的自定义文件夹(无SD卡时用缓存目录), 入参为自定义文件夹名
     */
    public static String getAppDirectory(String dirName) {
        String dirPath = null;

        // External storage wins when mounted, else the app cache; with dirName "img" the result
        // ends in "img/", and null means the directory could not be created.
        if (isSdCardMounted()) {
            dirPath = getExternalAppDirectory();
        } else {
            dirPath = getCacheDirPath();
        }
        dirPath += (dirName + File.separator);

        if (createDirIfNotExists(dirPath)) {
            return dirPath;
        } else {
            return null;
        }
    }

    public static void renameFile(String oldName, String newName) {
        File oldFile = new File(oldName);
        File newFile = new File(newName);
        oldFile.renameTo(newFile);
    }

    public static void saveFileFromUrlOrBase64(String url_path, String filename, String downloadName) {
        // Chosen by substring: input containing "base64" has everything after its first comma
        // decoded into filename; otherwise input with "http" is downloaded by DUtil into the user
        // directory as downloadName with 3 child tasks; anything else does nothing, and Base64
        // errors are only printed.
        if (url_path.contains("base64")) {
            try {
                writeBase64ToFile(url_path.substring(url_path.indexOf(",") + 1, url_path.length()), filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url_path.contains("http")) {
            DUtil.init(UIUtils.getAppContext()).url(url_path)
                    .path(getUserDirectory() + "/")
                    .name(downloadName)
                    .childTaskCount(3)
                    .build().start(url_path);
        }
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean isSdCardMounted() {
        // A read-only mount is not MEDIA_MOUNTED, so it counts as no card.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the source is missing or any read or write fails; the destination is
     * overwritten, and the source is deleted only after a full copy with isMove set.
     */
    public static boolean copyFile(String from, String to, boolean isMove) {
        boolean copied = false;
        File source = new File(from);
        if (!source.exists()) {
            return copied;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File dest = new File(to);

        try {

            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = fis.read(temp)) != -1) {
                fos.write(temp, 0, i);
                fos.flush();
            }
            copied = true;
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(fos);
        }

        if (copied && isMove) {
            source.delete();
        }
        return copied;

    }

    /**
     * 获取app内部 files 路径 [ data/data/<package_name>/files ]
     */
    public static String getInternalFilesDir() {
        // Built by string from the package name; nothing is created or checked.
        return "data/data/" + UIUtils.getPackageName() + "/files";
    }

    /**
     * 将 base64 数据解码后写入文件
     */
    public static void writeBase64ToFile(String base64, String path) throws Exception {
        // Overwrites path with the decoded bytes; malformed Base64 makes decode throw
        // IllegalArgumentException.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(data);
        fos.close();
    }

    /**
     * 创建目录
     */
    public static boolean createDirIfNotExists(String path) {
        File file = new File(path);

        // 指定的搜索路径是一个文件夹，直接返回true
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    public static String getUserDirectory() {
        String uuid = SPMainUtils.getInstance(UIUtils.getAppContext()).getString("guid", "");
        String uuidMd5 = MD5Utils.md5(uuid);
        // Uses the stored "guid" preference, default empty, giving .../WitDress/UserFiles// when
        // none is stored; unlike getPersuitDirectory it creates nothing.
        return Environment.getExternalStorageDirectory().getPath() + "/WitDress/UserFiles/" + uuid + "/";
    }

    /**
     * 删除指定文件
     */
    public static void deleteFile(String path) {
        // Any exception is swallowed and the caller gets no result.
        try {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
        }
    }

    // persuit 文件夹路径，不存在时创建
    public static String getPersuitDirectory() {
        // The guid here comes from UIUtils.getGuid(), not the stored preference read by
        // getUserDirectory, so the two paths match only when those agree.
        String path = Environment.getExternalStorageDirectory().getPath() + "/WitDress/UserFiles/" + UIUtils.getGuid() + "/persuit/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 当前应用专属SD卡存储路径 [ /sdcard/Android/data/<package_name>/ ] 删除应用后自动删除
     */
    public static String getExternalAppDirectory() {
        // Ends with a separator so getDownloadDir and getAppDirectory can append names directly.
        return android.os.Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + ANDROID_DATA_DIR
                + File.separator;
    }


    /**
     * 下载目录 [ /sdcard/Android/data/<package_name>/download ]
     */
    public static String getDownloadDir() {
        return getExternalAppDirectory() + "download";
    }

    /**
     * 获取app自带的缓存文件路径,卸载应用自动删除 [ /data/data/<package_name>/cache/ ]
     */
    public static String getCacheDirPath() {
        File file = UIUtils.getAppContext().getCacheDir();
        // The trailing slash lets getAppDirectory append dirName; null when the cache directory is
        // unavailable.
        return (file == null) ? null : (file.getAbsolutePath() + "/");
    }


}
