/*
 * Gates every log call on the static isDebug flag. The many aliases go through write, which picks
 * a logcat level and tag, or through throwable, which prints a stack trace at error level under
 * TAG. A message may be any Object: a Throwable becomes its stack trace, and anything else goes
 * through String.valueOf, so null prints as "null". Turn logging on with setDebug before logging;
 * calls made while it is off do nothing.
 */
package com.dz.lib.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The app's logger. Messages go to logcat only while debug logging is on (test mode turns it on,
 * see AppState.initTestMode); the methods below are grouped by the logcat level they write at.
 */
public class ALog {

    public static final String TAG = "ALog";

    public static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebugMode() {
        return isDebug;
    }

    /**
     * String.valueOf keeps a null message from throwing, and a Throwable is expanded to its full
     * stack trace instead of its toString.
     */
    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    private static void write(int level, String tag, Object msg) {
        if (!isDebug) {
            return;
        }
        // A null tag falls back to TAG.
        Log.println(level, tag == null ? TAG : tag, text(msg));
    }

    private static void throwable(Throwable e) {
        // Null throwables are ignored, so every throwable alias accepts null.
        if (!isDebug || e == null) {
            return;
        }
        Log.e(TAG, Log.getStackTraceString(e));
    }

    // ---- verbose
    public static void v(Object msg) { write(Log.VERBOSE, TAG, msg); }
    public static void verbose(Object msg) { write(Log.VERBOSE, TAG, msg); }
    public static void logVerbose(Object msg) { write(Log.VERBOSE, TAG, msg); }
    public static void trace(Object msg) { write(Log.VERBOSE, TAG, msg); }
    /**
     * The tag overloads pass the caller's tag through, and write replaces a null tag with TAG.
     */
    public static void trace(String tag, Object msg) { write(Log.VERBOSE, tag, msg); }
    public static void logTrace(Object msg) { write(Log.VERBOSE, TAG, msg); }

    // ---- debug
    public static void d(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void debugTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logDebug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logTagged(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logWithTag(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void tagged(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void printLog(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void print(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void note(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void markTag(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void logMessage(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void printStack(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void logFile(Object msg) { write(Log.DEBUG, TAG, msg); }

    /**
     * Formats with String.format before logging.
     */
    public static void debugFormat(String format, Object... args) {
        // Checked here as well as in write, so the format call, and any exception a bad format
        // string throws, happens only while debug logging is on.
        if (isDebug) {
            // Formatting follows the device locale, so "%,d" of 1234567 prints as 1,234,567 in an
            // English locale.
            write(Log.DEBUG, TAG, String.format(Locale.getDefault(), format, args));
        }
    }

    // ---- info
    public static void i(Object msg) { write(Log.INFO, TAG, msg); }
    public static void info(Object msg) { write(Log.INFO, TAG, msg); }
    public static void info(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void logInfo(Object msg) { write(Log.INFO, TAG, msg); }

    // ---- warn
    public static void warn(Object msg) { write(Log.WARN, TAG, msg); }
    public static void warn(String tag, Object msg) { write(Log.WARN, tag, msg); }

    // ---- error
    public static void e(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void error(Object msg) { write(Log.ERROR, TAG, msg); }

    public static void error(String msg, Throwable e) {
        // Writes the message at error level, then the throwable's stack trace as a second entry;
        // either one may be null.
        write(Log.ERROR, TAG, msg);
        throwable(e);
    }

    // ---- throwables
    public static void printStackTrace(Throwable e) { throwable(e); }
    public static void printException(Throwable e) { throwable(e); }
    public static void printThrowable(Throwable e) { throwable(e); }
    public static void logException(Throwable e) { throwable(e); }
    public static void logThrowable(Throwable e) { throwable(e); }
    public static void logError(Throwable e) { throwable(e); }

    /**
     * Frames of the calling thread's stack as "class.method(file:line)", starting {@code skip}
     * frames above the caller of this method, at most {@code max} of them.
     */
    public static String[] getCallStack(int skip, int max) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 = getStackTrace, 1 = getCallStack, 2 = the caller
        int from = Math.min(stack.length, 2 + Math.max(0, skip));
        // With skip 1 and max 3 on a 10-frame stack, from is 3 and count is min(3, 7) = 3, so
        // frames 3 to 5 are returned. A skip past the stack's end clamps from to its length and
        // yields an empty array, and a negative max gives count 0 instead of a negative array
        // size.
        int count = Math.max(0, Math.min(max, stack.length - from));
        String[] frames = new String[count];
        for (int n = 0; n < count; n++) {
            frames[n] = stack[from + n].toString();
        }
        return frames;
    }
}
