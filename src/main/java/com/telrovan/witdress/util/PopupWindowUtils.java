/*
 * Declares no fields or methods, so it provides nothing yet to callers.
 */
package com.telrovan.witdress.util;

public class PopupWindowUtils {

}
