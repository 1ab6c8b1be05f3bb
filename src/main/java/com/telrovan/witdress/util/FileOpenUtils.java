/*
 * Holds no members, so it provides no behavior when referenced.
 */
package com.telrovan.witdress.util;

public class FileOpenUtils {

}
