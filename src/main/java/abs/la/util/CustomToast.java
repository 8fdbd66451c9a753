/*
 * Each helper builds a platform toast and shows it at once, with the short or the long duration;
 * the long one takes either a string resource id or ready text. The private constructor leaves the
 * class static-only.
 */
package abs.la.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts, short or long, from a string resource or a text.
 */
public final class CustomToast {
    private CustomToast() {}

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
