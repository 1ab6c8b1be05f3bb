/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.telrovan.witdress.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * md5加密方法
     */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] digest = md.digest(s.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking gives 0 to 255, and a single hex digit gets a leading zero: 0x0a becomes
                // "0a".
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable.
        return "";
    }
}
