/*
 * Application subclass whose onCreate runs BaseApp's setup, then initializes the LitePal database,
 * starts the QbSdk X5 environment with a logging callback, sets the hidden-API warning flag by
 * reflection, and registers named base domains with RetrofitUrlManager. Any exception in that
 * sequence is printed and skips the remaining steps. Both static exit methods finish the
 * activities held in BaseApp's shared list.
 */
package com.telrovan.witdress.app;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.telrovan.witdress.app.base.BaseApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.litepal.LitePal;

public class MyApp extends BaseApp  {

    /**
     * The first block only makes a hidden PackageParser constructor accessible; the second gets
     * the current ActivityThread and sets its mHiddenApiWarningShown field to true. Each block
     * catches its own exceptions, so a failure in one does not skip the other.
     */
    private void disableHiddenApiWarning() {
        try {
            Class declaringClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = declaringClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Runs first so BaseApp's static context, main thread and handler are set before the setup
        // below.
        super.onCreate();

        try {
            LitePal.initialize(this);
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }
                @Override
                public void onViewInitFinished(boolean b) {
                    // Only this callback does anything: it logs whether view initialization
                    // finished successfully.
                    Log.d("app", " onViewInitFinished is " + b);
                }
            };
            QbSdk.initX5Environment(getApplicationContext() , cb);
            disableHiddenApiWarning();

            RetrofitUrlManager.getInstance().setDebug(true);// 开启调试模式
            // Each key, such as "base", names a base URL that RetrofitUrlManager can substitute
            // into requests tagged with that domain name.
            RetrofitUrlManager.getInstance().putDomain("base", "http://203.0.113.10/");
            RetrofitUrlManager.getInstance().putDomain("witdress", "http://203.0.113.11:54321/");
            RetrofitUrlManager.getInstance().putDomain("witdresslogin", "http://203.0.113.12");

        } catch (Exception e) {
            // Only the message is printed; because every step shares this one try, an exception
            // from LitePal or QbSdk also leaves the Retrofit domains unregistered.
            System.out.println(e.getMessage());
        }

    }

    /**
     * Finishes every open activity.
     */
    public static void exit() {
        finishAllActivities();
    }

    /**
     * 退出整个app: finishes every open activity.
     */
    public static void exitApp() {
        finishAllActivities();
    }

}
