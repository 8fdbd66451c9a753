/*
 * Gives the rest of the app one-call access to the single preferences row through the OrmLite Dao
 * that DatabaseHelper supplies.
 */
package abs.la.db;

import abs.la.LaLog;
import abs.la.dao.DevicePreferences;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Reads and writes the device_preferences table; SQL errors are logged and give null.
 */
public class DevicePreferencesDbManager {
    private static final String TAG = DevicePreferencesDbManager.class.getName();
    private final Dao<DevicePreferences, Integer> dao;

    /**
     * Package-private, so only code in abs.la.db, such as DatabaseHelper, can build one.
     */
    DevicePreferencesDbManager(Dao<DevicePreferences, Integer> dao) {
        this.dao = dao;
    }

    /** The stored row, or null when there is none. */
    public DevicePreferences getDevicePreferences() {
        try {
            // queryForFirst takes the first row in whatever order the database returns, so only a
            // single stored row gives a predictable result.
            return dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public void deleteAllRecords() {
        try {
            // A delete with no where clause removes every row.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Inserts when the object's id matches no row and otherwise updates that row; it returns null
     * on SQL error.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(DevicePreferences devicePreferences) {
        try {
            return dao.createOrUpdate(devicePreferences);
        } catch (SQLException e) {
            LaLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }
}
