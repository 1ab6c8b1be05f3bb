/*
 * Declares no fields or static methods besides the private constructor.
 */
package com.telrovan.witdress.util;

public class MimeTypeUtils {

  /** 不允许构造工具类 */
  private MimeTypeUtils() {}

}
