/*
 * Holds the steps the Robolectric tests share. resetDatabase clears DatabaseHelper's static field
 * instance by reflection, so call it before stored() or anything else that reads through
 * DatabaseHelper.getInstance(). openSettings builds a SettingsActivity for an access mode and
 * blocks until a new toast appears. waitUntil drives the main looper in 10 ms steps and fails the
 * test after 10 s.
 */
package abs.la;

import static org.robolectric.Shadows.shadowOf;

import abs.la.activity.SettingsActivity;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: a fresh database, the settings screen, waiting for async work. */
public final class TestSupport {
    private TestSupport() {}

    /** Each test has its own files, so the database singleton must open the new one. */
    public static void resetDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver is accepted because the field is static; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        instance.set(null, null);
    }

    /** Opens the settings screen and waits for its MBA5 initialisation, which fails here. */
    public static SettingsActivity openSettings(int accessMode) throws InterruptedException {
        // The count is read before the activity is built, so a toast shown earlier in the same
        // test does not end the wait.
        int shown = ShadowToast.shownToastCount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.PARAM_ACCESS_MODE, accessMode);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        waitForToast(shown);
        return activity;
    }

    public static DevicePreferences stored() {
        return DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested first, so a condition that already holds returns without idling;
        // otherwise the deadline is checked, the looper is idled, and the thread sleeps 10 ms
        // before the next test.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /**
     * Returns the latest toast's text; if two toasts arrived before the check, this is the second
     * one.
     */
    public static String waitForToast(int shownBefore) throws InterruptedException {
        waitUntil(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }
}
