/*
 * Base application that keeps process-wide static state: a shared list of activities that
 * finishAllActivities walks, and the application context, main thread, its id and a Handler
 * captured in onCreate. The static getters return null until onCreate has run.
 */
package com.telrovan.witdress.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * App基类
 */

public class BaseApp extends MultiDexApplication {
    public static List<Activity> activities = new LinkedList<>();

    public static void finishAllActivities() {

        for (Activity activity : activities) {
            // finish() only asks each activity to close; the loop removes nothing from the list.
            activity.finish();
        }
    }

    // 上下文
    private static Context context;
    // 主线程
    private static Thread mainThread;
    // 主线程ID
    private static long mainThreadId;
    // Handler
    private static Handler mainHandler;

    // 上下文
    public static Context getContext() {
        return context;
    }

    // Handler
    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        // onCreate runs on the main thread, so this no-argument Handler is bound to the main
        // looper.
        mainHandler = new Handler();

    }

}
