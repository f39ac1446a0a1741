package com.briteTo.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Logging wrapper that writes to logcat and, when enabled, to a log file.
 *
 */
public class AppLogger {

    /**
     * Fixed at ERROR, so only error() reaches logcat. Lower levels still go to the file when file
     * logging is on.
     */
    private static final int logLevel = defaultLogLevel();
    private static boolean fileLogEnabled;
    private static Context appContext;

    private static int defaultLogLevel() {
        return Log.ERROR;
    }

    @Deprecated
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Writes the message to the log file when a context is set and file logging is enabled
     *
     * @param str
     */
    private synchronized static void writeToFile(String str) {
        // File output needs both a context from setContext and fileLogEnabled. Otherwise entries
        // go only to logcat.
        if (appContext != null && fileLogEnabled) {
            File file = new File(FileStorage.getBaseDirPath(appContext) + File.separator + "log.txt");
            FileStorage.appendToFile(file, str);
        }
    }

    /**
     * Provides Verbose level of logging
     *
     * @param tag
     * @param str
     */
    public static synchronized int verbose(String tag, String str) {
        // The leading newline separates entries in the file and is also part of the logcat
        // message.
        str = "\n" + str;
        writeToFile(str);
        if (logLevel <= Log.VERBOSE) {
            // Tags get the "com.briteTo." prefix. The return value is Log's result, or 0 when
            // filtered out.
            return Log.v("com.briteTo." + tag, str);
        }
        return 0;
    }

    /**
     * Provides debug level of logging
     *
     * @param tag
     * @param str
     */
    public static synchronized int debug(String tag, String str) {
        str = "\n" + str;
        writeToFile(str);
        if (logLevel <= Log.DEBUG) {
            return Log.d("com.briteTo." + tag, str);
        }
        return 0;
    }

    /**
     * Provides general level of logging
     *
     * @param tag
     * @param str
     */
    public static synchronized int info(String tag, String str) {
        str = "\n" + str;
        writeToFile(str);
        if (logLevel <= Log.INFO) {
            return Log.i("com.briteTo." + tag, str);
        }
        return 0;
    }

    public static synchronized int warn(String tag, String str) {
        str = "\n" + str;
        writeToFile(str);
        if (logLevel <= Log.WARN) {
            return Log.w("com.briteTo." + tag, str);
        }
        return 0;
    }

    /**
     * Used to log warn, that is a potential problem
     *
     * @param tag
     * @param throwable
     * @return
     */
    public static synchronized int warn(String tag, Throwable throwable) {
        // Only the throwable's message goes to the file. The stack trace goes only to logcat.
        writeToFile(throwable.getMessage());
        if (logLevel <= Log.WARN) {
            return Log.w("com.briteTo." + tag, throwable);
        }
        return 0;
    }

    /**
     * Used to log errors that have occurred.
     *
     * @param tag
     * @param str
     */
    public static synchronized int error(String tag, String str) {
        str = "\n" + str;
        writeToFile(str);
        if (logLevel <= Log.ERROR) {
            return Log.e("com.briteTo." + tag, str);
        }
        return 0;
    }
}
