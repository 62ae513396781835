/*
 * Writes a one-line trace to the Android log: where an Exception was created, a key supplied by
 * the caller, and a severity prefix. Every public overload funnels into log(String, Exception,
 * Object, String). Callers pass a fresh new Exception(), so its top stack frame is their own
 * method. Output happens only while the DEBUG constant is true, and it is set to false.
 */
package kh.gov.mef.lexicon.tools;

import android.util.Log;

public class DebugUtil {
    public static final boolean DEBUG = false;
    public static final String TAG = "ParkCafe";

    public enum DEBUG_TYPE {
        Info, Warning, Error, Debug
    }


    public static void log(Exception exception) {
        log(TAG, exception, "", DEBUG_TYPE.Debug.toString());
    }

    public static void logError(Exception exception, Object key) {
        log(TAG, exception, key, DEBUG_TYPE.Error.toString());
    }

    public static void logWarning(Exception exception, Object key) {
        log(TAG, exception, key, DEBUG_TYPE.Warning.toString());
    }

    public static void logInfo(Exception exception, Object key) {
        log(TAG, exception, key, DEBUG_TYPE.Info.toString());
    }

    public static void logDebug(Exception exception, Object key) {
        log(TAG, exception, key, DEBUG_TYPE.Debug.toString());
    }



    public static void log(Exception e, Object key) {
        log(TAG, e, key, DEBUG_TYPE.Debug.toString());
    }

    public static void log(Exception e, Object key, String type) {
        log(TAG, e, key, type);
    }

    public static void log(String tag, Exception e, Object key, String type) {
        // Frame 0 is where e was constructed, which gives a Class.method[lineNumber, key] prefix;
        // this string is built even when DEBUG is false.
        String log = e.getStackTrace()[0].getClassName() + "."
                + e.getStackTrace()[0].getMethodName() + "[" + e.getStackTrace()[0].getLineNumber() + ", " + key + "]: \t";
        if (DEBUG) {
            String str = "";
            // The type only picks the prefix. Every message is printed at INFO level, and an
            // unknown type gets no prefix.
            switch (type) {
                case "Info":
                    str = "info=";
                    break;
                case "Error":
                    str = "error=";
                    break;
                case "Warning":
                    str = "warning=";
                    break;
                case "Debug":
                    str = "debug=";
                    break;
            }
            Log.println(Log.INFO, tag, str + log);

        }
    }
}
