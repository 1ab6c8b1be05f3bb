package com.telrovan.witdress.fingerprintrecognition;

/**
 * 指纹工具类
 */

public class FingerprintUtil {
}
