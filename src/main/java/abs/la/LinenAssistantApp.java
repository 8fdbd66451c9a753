/*
 * Keeps the application context and a cached copy of the stored device preferences in static
 * fields, both filled once in onCreate. The database helper reads this context when it is first
 * created, so onCreate must set the context before asking for the preferences.
 */
package abs.la;

import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds the application context and the app-wide copy of the stored device preferences.
 */
public class LinenAssistantApp extends Application {
    private static final String TAG = LinenAssistantApp.class.getName();

    private static Context context;
    private static DevicePreferences devicePreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // This is null when the table has no row yet; later callers replace it through
        // setDevicePreferences.
        devicePreferences = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();
    }

    public static Context getContext() {
        return context;
    }

    public static DevicePreferences getDevicePreferences() {
        return devicePreferences;
    }

    public static void setDevicePreferences(DevicePreferences devicePreferences) {
        LinenAssistantApp.devicePreferences = devicePreferences;
    }

    /**
     * Returns the package's versionName, or logs and returns null if the package manager cannot
     * find this package.
     */
    public static String retrieveApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LaLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }
}
