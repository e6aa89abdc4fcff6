/*
 * Wraps android.util.Log under the tag T3L, gated by the public enabled flag, and swallows any
 * exception raised while logging. The caller helpers read the stack trace of a new Throwable,
 * where index 0 is the helper itself and index 1 is the method that called it. startTick and
 * stopTick share one static start time. They pair up as start then stop, and a nested start
 * overwrites the outer one.
 */
package com.welvono.t3lengine.controller.util;

import android.os.SystemClock;
import android.util.Log;

public class T3lLog {
    public static boolean enabled = true;
    private static long lastTickMillis;

    public static void logDebug(String s) {
        if (enabled)
            try {
                Log.d("T3L", s);
            } catch (Exception e) {
            }
    }

    public static void logCaller() {
        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        if ((elements != null) && (elements.length > 1)) {
            logDebug(elements[1].toString());
        }
    }

    public static void startTick() {
        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        if ((elements != null) && (elements.length > 1)) {
            logDebug(elements[1].toString() + " tick");
        }
        // Thread CPU time, so time the thread spends sleeping or blocked is not counted.
        lastTickMillis = SystemClock.currentThreadTimeMillis();
    }

    public static long stopTick() {
        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        // Stays 0 when the stack trace has no caller frame.
        long tack = 0;
        if ((elements != null) && (elements.length > 1)) {
            tack = SystemClock.currentThreadTimeMillis() - lastTickMillis;
            logInfo(elements[1].toString() + " tack = " + tack + "ms");
        }
        return tack;
    }

    public static void logInfo(String s) {
        if (enabled)
            try {
                Log.i("T3L", s);
            } catch (Exception e) {
            }
    }

    /**
     * Formatting errors, such as a mismatched argument, are swallowed. The string is formatted
     * even when logging is disabled.
     */
    public static void logInfoFormat(String format, Object... args) {
        try {
            String msg = String.format(format, args);
            logInfo(msg);
        } catch (Exception e) {
        }
    }

    public static void logException(String s, Exception e) {
        if (enabled)
            try {
                Log.e("T3L", s, e);
            } catch (Exception e1) {
            }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (enabled)
            try {
                Log.e(tag, message);
            } catch (Exception e1) {
            }
    }

    public static void logDebugFormat(String format, Object... args) {
        try {
            String msg = String.format(format, args);
            logDebug(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other error helpers, this one logs whether or not enabled is set.
     */
    public static void logErrorFormat(String format, Object... args) {
        try {
            String msg = String.format(format, args);
            Log.e("T3L", msg);
        } catch (Exception e) {
        }
    }
}
