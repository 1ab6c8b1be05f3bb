/*
 * Holds app-wide constants: a base URL for user images, empty nested groups for preference, user,
 * WeChat, QR code and broadcast values, and four media directory paths.
 */
package com.telrovan.witdress.app;

import com.telrovan.witdress.util.FileUtils;

/**
 * App中常量值
 */

public class AppConst {

    public static String userImageUrl = "http://203.0.113.10/mavenwitlinkweb/source/images/userimg/";

    // 主SharedPreferences
    public static final class MainSP {

    }

    // 用户信息
    public static final class User {

    }

    // WeChat
    public static final class WeChatUrl {

    }

    // 二维码
    public static final class QrCodeCommon {


    }

    // 广播动作相关
    public static final class Broadcast {

    }

    /**
     * These paths are computed during class initialization, so the first use of any AppConst field
     * calls FileUtils.getAppDirectory once for each of the four folders.
     */
    public static final String audioDir = FileUtils.getAppDirectory("audio");
    public static final String videoDir = FileUtils.getAppDirectory("video");
    public static final String photoDir = FileUtils.getAppDirectory("photo");
    public static final String headerDir = FileUtils.getAppDirectory("header");

}
