/*
 * Registers broadcast receivers on the application context, keyed by intent action, and sends
 * broadcasts that carry a string extra. A lazily created singleton holds the application context
 * and a map from each action to the receivers registered under it. registerReceiver adds to that
 * map, and unregisterReceiver removes the action's entry and unregisters every receiver in it. The
 * first getInstance call fixes the context, and the argument passed to any later call is ignored.
 */
package com.telrovan.witdress.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide broadcast helper that keeps the receivers of each action so callers can unregister
 * by action string alone.
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    //全局的receivers
    private Map<String, List<BroadcastReceiver>> receivers;

    private Context appContext;

    private BroadcastManager(Context appContext) {
        // Only the application context is kept, so the long-lived singleton holds no Activity or
        // Service alive.
        this.appContext = appContext.getApplicationContext();
        this.receivers = new HashMap<>();
    }

    public static BroadcastManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager(appContext);
                }
            }
        }
        return instance;
    }

    //发送无消息的广播
    public void sendBroadcast(String action) {
        // The empty string is still stored under the "String" extra, so receivers read an empty
        // message, not a missing one.
        sendBroadcastWithMessage(action, "");
    }


    //创建对应的receiver注册
    public void registerReceiver(String action, BroadcastReceiver broadcastReceiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            this.appContext.registerReceiver(broadcastReceiver, intentFilter);
            // A second receiver for the same action joins the first; unregistering the action
            // releases both.
            if (!this.receivers.containsKey(action)) this.receivers.put(action, new ArrayList<BroadcastReceiver>());
            this.receivers.get(action).add(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //发送有消息的广播
    public void sendBroadcastWithMessage(String action, String message) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers read the message back under the extra key "String".
        intent.putExtra("String", message);
        appContext.sendBroadcast(intent);
    }

    //解除对应的广播
    public void unregisterReceiver(String action) {
        if (this.receivers != null) {
            //反注册了就需要再从map中移除
            List<BroadcastReceiver> broadcastReceivers = this.receivers.remove(action);
            // If the action was never registered or was already unregistered, remove returns null
            // and nothing happens.
            if (broadcastReceivers != null) {
                for (BroadcastReceiver broadcastReceiver : broadcastReceivers)
                    appContext.unregisterReceiver(broadcastReceiver);
            }
        }

    }
}
