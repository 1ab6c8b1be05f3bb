/*
 * Logging entry point whose log method does nothing with any message it receives.
 */
package com.telrovan.witdress.fingerprintrecognition.log;

public class FPLog {

    public static void log(String message) {
    }
}
