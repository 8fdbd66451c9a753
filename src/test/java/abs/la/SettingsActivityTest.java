/*
 * Robolectric tests of the settings screen, opened through TestSupport in view or edit mode. Each
 * test drives views and menu items, then checks the stored DevicePreferences row, the latest toast
 * or dialog and the next started activity. The database is reset before every test, so stored() is
 * null until a save happens. The small helpers wrap view lookups by id; select also idles the main
 * looper so that work posted by a spinner selection runs before the test goes on.
 */
package abs.la;

import static abs.la.TestSupport.openSettings;
import static abs.la.TestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.la.activity.LogInActivity;
import abs.la.activity.SettingsActivity;
import abs.la.activity.SettingsActivity.UHFTagReaderType;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.nativec.tools.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The settings screen: its tabs, Save, Cancel and Back, the admin tasks and the ORCA50 reader. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final int EDIT = SettingsActivity.ACCESS_MODE_EDIT;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * Stores and returns a row with recognisable values (REST on, order choice 2, reader MBA5,
     * antenna power 20, debug on), so a test can check what the screen shows and what a save
     * keeps.
     */
    private static DevicePreferences storeRow() {
        DevicePreferences row = new DevicePreferences();
        row.setHostIP("localhost");
        row.setRestWebService(true);
        row.setOrderChoice(2);
        row.setUhfTagReaderType(UHFTagReaderType.objectToCode(UHFTagReaderType.MBA5));
        row.setAntennaPower(20);
        row.setDebugMode(true);
        DatabaseHelper.getInstance().getDevicePreferencesDbManager().createOrUpdate(row);
        return row;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void check(Activity activity, int id, boolean checked) {
        ((Switch) activity.findViewById(id)).setChecked(checked);
    }

    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Lets any work the selection posts to the main looper run before the next step.
        TestSupport.idle();
    }

    /**
     * Each call consumes one recorded intent and returns null when no further activity was
     * started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void viewModeHidesSaveAndDisablesEveryTabEditModeEnables() throws Exception {
        // The same checks run in both modes: view mode must hide Save and Cancel and disable the
        // sample views, and edit mode must show and enable them.
        for (int mode : new int[]{SettingsActivity.ACCESS_MODE_VIEW, EDIT}) {
            SettingsActivity activity = openSettings(mode);
            // The action bar carries four tabs in either mode.
            assertEquals(4, activity.getActionBar().getTabCount());
            Menu menu = shadowOf(activity).getOptionsMenu();
            assertEquals(mode == EDIT, menu.findItem(R.id.action_saveSettings).isVisible());
            assertEquals(mode == EDIT, menu.findItem(R.id.action_cancelSettings).isVisible());
            for (int id : new int[]{R.id.switchMultiread, R.id.editHostIP, R.id.spinnerUhfTagReaderType, R.id.switchDebugMode}) {
                assertEquals(mode == EDIT, activity.findViewById(id).isEnabled());
            }
        }
    }

    @Test
    public void portFilterRefusesOutOfRangeAndHostWatcherSetsSecure() throws Exception {
        SettingsActivity activity = openSettings(EDIT);
        // The field stays empty, so the filter refused the whole text rather than trimming it.
        type(activity, R.id.editPort, "65536");
        assertEquals("", text(activity, R.id.editPort));
        // The host watcher strips the scheme and turns the secure switch on.
        type(activity, R.id.editHostIP, "https://server");
        assertEquals("server", text(activity, R.id.editHostIP));
        assertTrue(((Switch) activity.findViewById(R.id.switchSecureConnection)).isChecked());
    }

    @Test
    public void storedRowIsShownInTheTabsAndSavedBackAsOneRow() throws Exception {
        DevicePreferences row = storeRow();
        SettingsActivity activity = openSettings(EDIT);
        // The stored row's values must appear in the fields of the different tabs before anything
        // is changed.
        assertEquals("localhost", text(activity, R.id.editHostIP));
        assertTrue(((Switch) activity.findViewById(R.id.switchWsType)).isChecked());
        assertEquals("2", text(activity, R.id.editOrderChoice));
        assertEquals("20", text(activity, R.id.editAntennaPower));
        assertEquals(UHFTagReaderType.MBA5, ((Spinner) activity.findViewById(R.id.spinnerUhfTagReaderType)).getSelectedItem());

        // Only port and auto sync change; the asserts below expect the stored row's other values
        // to survive the save unchanged.
        type(activity, R.id.editPort, "9090");
        check(activity, R.id.switchAutoSync, true);
        shadowOf(activity).clickMenuItem(R.id.action_saveSettings);
        DevicePreferences saved = stored();
        assertEquals(9090, saved.getPortNumber());
        assertTrue(saved.isAutoSync() && saved.isRestWebService() && saved.isDebugMode());
        assertEquals(row.getOrderChoice(), saved.getOrderChoice());
        assertEquals(row.getUhfTagReaderType(), saved.getUhfTagReaderType());
        assertEquals(row.getAntennaPower(), saved.getAntennaPower());
        // The save also updates the app-wide preferences, not only the database.
        assertEquals(9090, LinenAssistantApp.getDevicePreferences().getPortNumber());
        // A successful save starts the next screen with the saved flag; StartTest checks that
        // login then shows the saved message.
        assertTrue(nextStarted().getBooleanExtra(SettingsActivity.MSG_SAVED_SUCCESSFULLY, false));

        // A second save over the existing row, this time changing the reader to NONE, must update
        // that row in place, so the table still holds one row.
        activity = openSettings(EDIT);
        select(activity, R.id.spinnerUhfTagReaderType, UHFTagReaderType.NONE.ordinal());
        shadowOf(activity).clickMenuItem(R.id.action_saveSettings);
        assertEquals(UHFTagReaderType.NONE, UHFTagReaderType.codeToObject(stored().getUhfTagReaderType()));
        assertEquals(1, DatabaseHelper.getInstance().getDao(DevicePreferences.class).countOf());
    }

    @Test
    public void saveShowsEachValidationMessageAndStoresNothing() throws Exception {
        SettingsActivity activity = openSettings(EDIT);
        // With these switches on, the custom path check and the check of multiread against
        // scan-product take part in validation.
        for (int id : new int[]{R.id.switchCustomURL, R.id.switchCustomWebPath, R.id.switchMultiread, R.id.switchScanProductFmSize}) {
            check(activity, id, true);
        }
        // Each pair holds the message the next Save is expected to show and the field the test
        // then fills so that Save gets past that check. The pairs are in the order in which the
        // checks are met.
        Object[][] steps = {{R.string.msgEmptyHostIP, R.id.editHostIP}, {R.string.msgEmptyPort, R.id.editPort},
                {R.string.msgEmptyCustomPath, R.id.editCustomPath}, {R.string.msgMultiReadScanProduct, R.id.switchMultiread}};
        for (Object[] step : steps) {
            shadowOf(activity).clickMenuItem(R.id.action_saveSettings);
            assertEquals(activity.getString((Integer) step[0]), ShadowToast.getTextOfLatestToast());
            // On the final step the target is the multiread switch, where setText changes only its
            // label; the conflict is cleared afterwards by unchecking the switch.
            type(activity, (Integer) step[1], "80");
        }
        check(activity, R.id.switchMultiread, false);
        // With spinner position 2 and no reader ID entered, Save is expected to stop on the reader
        // ID message.
        select(activity, R.id.spinnerBarcodeReaderType, 2);
        shadowOf(activity).clickMenuItem(R.id.action_saveSettings);
        assertEquals(activity.getString(R.string.msgBCReaderID), ShadowToast.getTextOfLatestToast());
        // None of the refused saves stored a row or left the screen.
        assertNull(stored());
        assertNull(nextStarted());
    }

    @Test
    public void multireadWithoutBluetoothDeviceShowsTheWarningDialogWhoseYesKeepsTheData() throws Exception {
        DevicePreferences row = storeRow();
        SettingsActivity activity = openSettings(EDIT);
        // No UHF reader together with multiread is the combination expected to raise the Bluetooth
        // warning instead of saving.
        select(activity, R.id.spinnerUhfTagReaderType, UHFTagReaderType.NONE.ordinal());
        check(activity, R.id.switchMultiread, true);
        shadowOf(activity).clickMenuItem(R.id.action_saveSettings);
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msgWarningBluetoothDevice), shadowOf(dialog).getMessage());
        // After Yes the stored row must still carry MBA5 and no screen may start, so Yes keeps the
        // stored data and leaves the user on settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(row.getUhfTagReaderType(), stored().getUhfTagReaderType());
        assertNull(nextStarted());
    }

    @Test
    public void cancelAndBackReturnToLoginWithoutSavingWhenNoOrca50IsConnected() throws Exception {
        SettingsActivity activity = openSettings(EDIT);
        // ORCA50 is chosen while no ORCA50 serial device exists, and Cancel must still return to
        // login without storing anything.
        select(activity, R.id.spinnerUhfTagReaderType, UHFTagReaderType.ORCA50.ordinal());
        shadowOf(activity).clickMenuItem(R.id.action_cancelSettings);
        Intent cancel = nextStarted();
        // Back is sent as a key-down event to a freshly opened screen.
        openSettings(EDIT).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (Intent intent : new Intent[]{cancel, nextStarted()}) {
            assertEquals(LogInActivity.class.getName(), intent.getComponent().getClassName());
            assertFalse(intent.hasExtra(SettingsActivity.MSG_SAVED_SUCCESSFULLY));
        }
        assertNull(stored());
    }

    @Test
    public void orca50SwitchesBarcodeScanningAndCancelStoresOnlyAntennaAndSound() throws Exception {
        // The test creates an empty file at this relative path before starting the screen; with
        // the file present, the module reports UHF on right after setup.
        File serial = new File("dev/ttyS4");
        serial.getParentFile().mkdirs();
        serial.createNewFile();
        try {
            DevicePreferences row = storeRow();
            ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                    new Intent().putExtra(SettingsActivity.PARAM_ACCESS_MODE, EDIT)).setup();
            assertTrue(ModuleManager.newInstance().getUHFStatus());
            // Pausing the screen must turn the UHF module off; resume then brings the same screen
            // back.
            controller.pause();
            assertFalse(ModuleManager.newInstance().getUHFStatus());
            SettingsActivity activity = controller.resume().get();
            TestSupport.idle();

            select(activity, R.id.spinnerUhfTagReaderType, UHFTagReaderType.ORCA50.ordinal());
            type(activity, R.id.editAntennaPower, "12");
            check(activity, R.id.switchSoundNotification, true);
            type(activity, R.id.editHostIP, "changed");
            shadowOf(activity).clickMenuItem(R.id.action_cancelSettings);
            // Cancel with ORCA50 selected stores antenna power and sound but not host or reader
            // type, which keep the values from storeRow.
            DevicePreferences saved = stored();
            assertEquals(12, saved.getAntennaPower());
            assertTrue(saved.isSoundNotification());
            assertEquals(row.getHostIP(), saved.getHostIP());
            assertEquals(row.getUhfTagReaderType(), saved.getUhfTagReaderType());
        } finally {
            // The file and its folder are removed in finally, so later tests never find them, even
            // when an assertion fails.
            serial.delete();
            serial.getParentFile().delete();
        }
    }

    @Test
    public void clearDatabaseAsksAndClearsOnlyOnYes() throws Exception {
        storeRow();
        SettingsActivity activity = openSettings(EDIT);
        // No is pressed first, so the row must still exist on the second pass; only Yes clears it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertNotNull(stored());
            activity.findViewById(R.id.btnClearDatabase).performClick();
            TestSupport.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            TestSupport.idle();
        }
        assertNull(stored());
    }

    @Test
    public void exportCopiesTheDatabaseFileOrSaysItFailed() throws Exception {
        storeRow();
        SettingsActivity activity = openSettings(EDIT);
        // The toast count is taken before the click, so waitForToast waits for a toast shown after
        // it, since the export finishes on a background task.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btnExportDatabase).performClick();
        File copy = new File(activity.getExternalFilesDir(null), DatabaseHelper.DATABASE_NAME);
        assertEquals(activity.getString(R.string.msgDatabaseExported, copy.getPath()), TestSupport.waitForToast(shown));
        byte[] database = Files.readAllBytes(activity.getDatabasePath(DatabaseHelper.DATABASE_NAME).toPath());
        // The copy must match the database file byte for byte.
        assertTrue(Arrays.equals(database, Files.readAllBytes(copy.toPath())));

        // A source that does not exist makes the copy fail, so the next toast must be the failure
        // message.
        activity.startExportingDatabase(new File(copy.getParentFile(), "missing.db").getPath());
        assertEquals(activity.getString(R.string.msgDatabaseExportFailed), TestSupport.waitForToast(shown + 1));
    }
}
