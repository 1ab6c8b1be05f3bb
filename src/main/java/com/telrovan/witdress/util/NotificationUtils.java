/*
 * ContextWrapper subclass whose protected constructor passes a null base context.
 */
package com.telrovan.witdress.util;

import android.content.ContextWrapper;

/**
 * DESC：Notification 工具类
 */
public class NotificationUtils extends ContextWrapper {

  protected NotificationUtils() {
    super(null);
  }
  
}
