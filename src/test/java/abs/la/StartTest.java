/*
 * Robolectric tests of the way into the app: the activity behind the package's launch intent, the
 * login screen's saved-settings toast, and the login menu's routes into the settings screen. Each
 * test starts from a reset database.
 */
package abs.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.la.activity.LogInActivity;
import abs.la.activity.SettingsActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: the manifest's launcher shows the splash, then the login screen and its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashForOneSecondThenLogin() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, not from a fixed name.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Idling 900 ms and then 100 more proves that login starts at the one-second mark and not
        // earlier; the splash then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LogInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSaysSettingsSavedOnlyWhenAsked() {
        Robolectric.buildActivity(LogInActivity.class).setup();
        // Without the extra, login shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        Intent saved = new Intent(app, LogInActivity.class).putExtra(SettingsActivity.MSG_SAVED_SUCCESSFULLY, true);
        Robolectric.buildActivity(LogInActivity.class, saved).setup();
        // With MSG_SAVED_SUCCESSFULLY set to true, the saved message is shown.
        assertEquals(app.getString(R.string.msgSettingsSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginMenuOpensSettingsInViewAndEditMode() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.action_viewSettings);
        // Each getNextStartedActivity call takes one intent, so the two intents are read in click
        // order.
        Intent view = shadowOf(app).getNextStartedActivity();
        shadowOf(login).clickMenuItem(R.id.action_editSettings);
        Intent edit = shadowOf(app).getNextStartedActivity();

        assertEquals(SettingsActivity.class.getName(), view.getComponent().getClassName());
        // The default 0 comes back when the extra is missing.
        assertEquals(SettingsActivity.ACCESS_MODE_VIEW, view.getIntExtra(SettingsActivity.PARAM_ACCESS_MODE, 0));
        assertEquals(SettingsActivity.ACCESS_MODE_EDIT, edit.getIntExtra(SettingsActivity.PARAM_ACCESS_MODE, 0));
    }
}
