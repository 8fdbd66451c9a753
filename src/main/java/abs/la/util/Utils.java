/*
 * Static helpers used by activities: they hide the keyboard, show a progress dialog, parse numbers
 * typed into fields, and switch views on or off according to the settings screen's access modes.
 */
package abs.la.util;

import abs.la.activity.SettingsActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class Utils {
    private Utils() {}

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        // The last argument makes the dialog indeterminate; the caller keeps the returned dialog
        // so it can dismiss it.
        return ProgressDialog.show(context, title, message, true);
    }

    /** The number in a text field, or defaultValue when it holds none. */
    public static int toInt(CharSequence text, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; null text becomes "null" and
            // falls back to defaultValue.
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** View mode disables the views, edit mode enables them; other modes leave them as they are. */
    public static void setAccessMode(int accessMode, View... views) {
        if (accessMode == SettingsActivity.ACCESS_MODE_VIEW || accessMode == SettingsActivity.ACCESS_MODE_EDIT) {
            for (View view : views) {
                view.setEnabled(accessMode == SettingsActivity.ACCESS_MODE_EDIT);
            }
        }
    }
}
