/*
 * Declares WXUtil, a public class with no members.
 */
package com.telrovan.witdress.util;

public class WXUtil
{
}
