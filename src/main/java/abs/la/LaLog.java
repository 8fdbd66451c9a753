/*
 * Forwards debug and error messages, with an optional throwable, to android.util.Log under the
 * caller's tag.
 */
package abs.la;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under the caller's tag.
 */
public final class LaLog {
    private LaLog() {}

    public static void d(String tag, String message, Throwable throwable) {
        // String.valueOf turns a null message, such as a null getMessage() result, into the word
        // null.
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
