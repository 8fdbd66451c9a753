/*
 * Builds the preferences tab of ten switches and four number fields: the widgets are found, put
 * under the activity's access mode, then filled from the stored row. When the activity collects
 * values it calls setValuesForActivity, which copies each widget into the matching activity
 * setter; nothing here writes to the database. The widgets must exist before either mapping runs,
 * so onCreateView keeps that order.
 */
package abs.la.activity.adapters;

import abs.la.R;
import abs.la.activity.SettingsActivity;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;
import abs.la.util.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

/**
 * Preferences tab of SettingsActivity: how the app's screens behave.
 */
public class ActivityScreenPreferencesFragment extends Fragment {

    private View rootView = null;

    /**
     * Each switch mirrors one boolean of DevicePreferences, though the names differ in places,
     * such as switchRememberCredentials for rememberCredentialsAllowed.
     */
    private Switch switchMultiread, switchRememberCredentials, switchProductSequenceChanges, switchShowNormStockLevel,
            switchScanProductFmSize, switchAutoDownloadUpload, switchShowStandardDeliveryQty, switchPhysicalKeyboard,
            switchStockCountScan, switchAutoSync;
    /**
     * The four fields show int settings as text and are parsed back when the activity collects
     * values.
     */
    private EditText editOrderChoice, editConfirmOrders, editDownloadStockRotationInfo, editReceiveFromLaundry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activity_settings_screen_0, container, false);
        initializePreferencesTab();
        // Every widget of the tab is listed here, so a new widget must be added here as well as to
        // both mapping methods, or setAccessMode will not receive it.
        Utils.setAccessMode(((SettingsActivity) getActivity()).getAccessMode(), switchMultiread,
                switchRememberCredentials, switchProductSequenceChanges, switchShowNormStockLevel,
                switchScanProductFmSize, switchAutoDownloadUpload, switchShowStandardDeliveryQty,
                switchPhysicalKeyboard, switchStockCountScan, switchAutoSync, editOrderChoice, editConfirmOrders,
                editDownloadStockRotationInfo, editReceiveFromLaundry);
        // Runs after setAccessMode, so values are filled in whatever mode the widgets were given.
        mapObjectToView();
        return rootView;
    }

    /**
     * Finds each widget in the inflated view; it must run after rootView is set in onCreateView,
     * since findViewById is called on it.
     */
    private void initializePreferencesTab() {
        switchMultiread = rootView.findViewById(R.id.switchMultiread);
        switchRememberCredentials = rootView.findViewById(R.id.switchRememberCredentials);
        switchProductSequenceChanges = rootView.findViewById(R.id.switchProductSequenceChanges);
        switchShowNormStockLevel = rootView.findViewById(R.id.switchShowNormStockLevel);
        switchScanProductFmSize = rootView.findViewById(R.id.switchScanProductFmSize);
        switchAutoDownloadUpload = rootView.findViewById(R.id.switchAutoDownloadUpload);
        switchShowStandardDeliveryQty = rootView.findViewById(R.id.switchShowStandardDeliveryQty);
        switchPhysicalKeyboard = rootView.findViewById(R.id.switchPhysicalKeyboard);
        switchStockCountScan = rootView.findViewById(R.id.switchStockCountScan);
        switchAutoSync = rootView.findViewById(R.id.switchAutoSync);
        editOrderChoice = rootView.findViewById(R.id.editOrderChoice);
        editConfirmOrders = rootView.findViewById(R.id.editConfirmOrders);
        editDownloadStockRotationInfo = rootView.findViewById(R.id.editDownloadStockRotationInfo);
        editReceiveFromLaundry = rootView.findViewById(R.id.editReceiveFromLaundry);
    }

    private void mapObjectToView() {
        // Reads the row straight from the database rather than the app-wide cached copy, so it
        // shows what is stored whether or not the cache was replaced.
        DevicePreferences devicePref = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();

        // With no stored row the switches and fields keep their layout defaults.
        if (devicePref != null) {
            switchMultiread.setChecked(devicePref.isMultiread());
            switchRememberCredentials.setChecked(devicePref.isRememberCredentialsAllowed());
            switchProductSequenceChanges.setChecked(devicePref.isProductSequenceChangesAllowed());
            switchShowNormStockLevel.setChecked(devicePref.isShowNormStockLevel());
            switchScanProductFmSize.setChecked(devicePref.isScanProductFmSize());
            switchAutoDownloadUpload.setChecked(devicePref.isAutoDownloadUpload());
            switchShowStandardDeliveryQty.setChecked(devicePref.isShowStandardDeliveryQty());
            switchPhysicalKeyboard.setChecked(devicePref.isPhysicalKeyboard());
            switchStockCountScan.setChecked(devicePref.isStockCountScan());
            switchAutoSync.setChecked(devicePref.isAutoSync());
            // String.valueOf shows a stored 0 as the text 0, never as an empty field.
            editOrderChoice.setText(String.valueOf(devicePref.getOrderChoice()));
            editConfirmOrders.setText(String.valueOf(devicePref.getConfirmOrders()));
            editDownloadStockRotationInfo.setText(String.valueOf(devicePref.getDownloadStockRotationInfo()));
            editReceiveFromLaundry.setText(String.valueOf(devicePref.getReceiveFromLaundry()));
        }
    }

    /**
     * Copies the current field values into the host activity; an empty number field gives 0.
     */
    public void setValuesForActivity() {
        // The cast requires the host to be SettingsActivity, and the method needs onCreateView to
        // have run, because it reads the widget fields.
        SettingsActivity activity = (SettingsActivity) getActivity();
        activity.setMultiread(switchMultiread.isChecked());
        activity.setRememberCredentials(switchRememberCredentials.isChecked());
        activity.setProductSequenceChangesAllowed(switchProductSequenceChanges.isChecked());
        activity.setShowNormStockLevel(switchShowNormStockLevel.isChecked());
        activity.setScanProductFmSize(switchScanProductFmSize.isChecked());
        activity.setAutoDownloadUpload(switchAutoDownloadUpload.isChecked());
        activity.setShowStandardDeliveryQty(switchShowStandardDeliveryQty.isChecked());
        activity.setPhysicalKeyboard(switchPhysicalKeyboard.isChecked());
        activity.setStockCountScan(switchStockCountScan.isChecked());
        activity.setAutoSync(switchAutoSync.isChecked());
        // The fallback 0 matches the value a new DevicePreferences holds for these ints, since
        // Java starts int fields at 0.
        activity.setOrderChoice(Utils.toInt(editOrderChoice.getText(), 0));
        activity.setConfirmOrders(Utils.toInt(editConfirmOrders.getText(), 0));
        activity.setDownloadStockRotationInfo(Utils.toInt(editDownloadStockRotationInfo.getText(), 0));
        activity.setReceiveFromLaundry(Utils.toInt(editReceiveFromLaundry.getText(), 0));
    }
}
