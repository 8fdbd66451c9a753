/*
 * Opens the app's SQLite database through OrmLite as a lazily made singleton. It creates the
 * device_preferences table on first open and drops and recreates it on any version change. It
 * hands out one DevicePreferencesDbManager, built on first request, and can empty the table.
 */
package abs.la.db;

import abs.la.LaLog;
import abs.la.LinenAssistantApp;
import abs.la.dao.DevicePreferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's one database. SQL errors are logged, never thrown to the callers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getName();
    public static final String DATABASE_NAME = "linenassistant.db";
    /**
     * Raising this number runs onUpgrade on the next open, which discards the stored preferences.
     */
    public static final int DATABASE_VERSION = 22;

    private static DatabaseHelper instance;
    private DevicePreferencesDbManager devicePreferencesDbManager;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Needs LinenAssistantApp.getContext to be set already, which is why the application's
     * onCreate sets the context first; synchronized keeps two threads from building two helpers.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(LinenAssistantApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DevicePreferences.class);
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DevicePreferences.class, true);
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
        }
        // Recreates the table after the drop, so after an upgrade the table has the current
        // columns and no stored row.
        onCreate(database, connectionSource);
    }

    /**
     * Returns null if getDao fails; the field then stays null, so the next call tries again.
     */
    public synchronized DevicePreferencesDbManager getDevicePreferencesDbManager() {
        if (devicePreferencesDbManager == null) {
            try {
                devicePreferencesDbManager = new DevicePreferencesDbManager(getDao(DevicePreferences.class));
            } catch (SQLException e) {
                LaLog.e(TAG, e.getMessage(), e);
            }
        }
        return devicePreferencesDbManager;
    }

    /**
     * device_preferences is the only table this helper creates, so clearing it empties the
     * database; the table itself stays.
     */
    public void clearAllTables() {
        try {
            TableUtils.clearTable(getConnectionSource(), DevicePreferences.class);
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
        }
    }
}
