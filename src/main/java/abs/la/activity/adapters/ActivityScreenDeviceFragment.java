/*
 * Builds the device tab: three spinners filled from the reader-type enums, a spinner of paired
 * Bluetooth devices headed by a None entry, the antenna power field and the sound switch. After
 * the widgets are found and given the activity's access mode, mapObjectToView selects the stored
 * values. From then on the UHF type goes to the activity on every selection, and
 * setValuesForActivity copies the rest when the activity collects them. Spinner positions equal
 * enum ordinals because each adapter is built from values() in order.
 */
package abs.la.activity.adapters;

import abs.la.LaLog;
import abs.la.R;
import abs.la.activity.SettingsActivity;
import abs.la.activity.SettingsActivity.BarcodeReaderType;
import abs.la.activity.SettingsActivity.UHFTagReaderType;
import abs.la.dao.BlueToothDevice;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;
import abs.la.util.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Device tab of SettingsActivity: the readers, the Bluetooth device, antenna power and sound.
 */
public class ActivityScreenDeviceFragment extends Fragment {
    private static final String TAG = ActivityScreenDeviceFragment.class.getName();

    private View rootView = null;

    /**
     * The DN spinner holds its own BarcodeReaderType, stored separately as barcodeReaderTypeDN.
     */
    private Spinner spinnerUhfTagReaderType, spinnerBarcodeReaderType, spinnerBarcodeReaderTypeDN, spinnerBluetoothDevice;
    private EditText editAntennaPower;
    private Switch switchSoundNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activity_settings_screen_2, container, false);
        // The widgets and adapters must exist before setAccessMode and mapObjectToView touch them.
        initializeDeviceTab();
        Utils.setAccessMode(((SettingsActivity) getActivity()).getAccessMode(), spinnerUhfTagReaderType,
                spinnerBarcodeReaderType, spinnerBarcodeReaderTypeDN, spinnerBluetoothDevice, editAntennaPower,
                switchSoundNotification);
        mapObjectToView();

        // The activity reads the UHF reader type when leaving, without asking this tab first.
        spinnerUhfTagReaderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // values()[position] relies on the adapter order matching values(); position 2, for
            // example, gives the third constant.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((SettingsActivity) getActivity()).setUhfTagReaderType(UHFTagReaderType.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    private void initializeDeviceTab() {
        spinnerUhfTagReaderType = rootView.findViewById(R.id.spinnerUhfTagReaderType);
        spinnerBarcodeReaderType = rootView.findViewById(R.id.spinnerBarcodeReaderType);
        spinnerBarcodeReaderTypeDN = rootView.findViewById(R.id.spinnerBarcodeReaderTypeDN);
        spinnerBluetoothDevice = rootView.findViewById(R.id.spinnerBluetoothDevice);
        editAntennaPower = rootView.findViewById(R.id.editAntennaPower);
        switchSoundNotification = rootView.findViewById(R.id.switchSoundNotification);

        spinnerUhfTagReaderType.setAdapter(newAdapter(UHFTagReaderType.values()));
        spinnerBarcodeReaderType.setAdapter(newAdapter(BarcodeReaderType.values()));
        spinnerBarcodeReaderTypeDN.setAdapter(newAdapter(BarcodeReaderType.values()));

        List<BlueToothDevice> devices = new ArrayList<>();
        // Position 0 is the None entry with a null address; it stays selected when the stored
        // address matches no paired device.
        devices.add(new BlueToothDevice(getString(R.string.txtNone), null));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth permission getBondedDevices throws SecurityException; it is logged,
        // and the list keeps None plus any devices added before the throw.
        try {
            // getDefaultAdapter returns null on hardware without Bluetooth, which also leaves only
            // None.
            if (bluetoothAdapter != null) {
                for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                    devices.add(new BlueToothDevice(device.getName(), device.getAddress()));
                }
            }
        } catch (SecurityException e) {
            LaLog.e(TAG, e.getMessage(), e);
        }
        // The adapter shows each device through BlueToothDevice.toString, which returns its name.
        spinnerBluetoothDevice.setAdapter(newAdapter(devices.toArray(new BlueToothDevice[0])));
    }

    /**
     * Wraps an array in the platform's simple spinner layouts; all four spinners share it.
     */
    private <T> ArrayAdapter<T> newAdapter(T[] items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void mapObjectToView() {
        DevicePreferences devicePref = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();

        // With no stored row every widget keeps its layout default, yet the UHF type currently
        // selected is still pushed to the activity after this block.
        if (devicePref != null) {
            // Stored values are codes, not positions: codeToObject maps the code to a constant,
            // whose ordinal is the spinner position.
            spinnerUhfTagReaderType.setSelection(UHFTagReaderType.codeToObject(devicePref.getUhfTagReaderType()).ordinal());
            spinnerBarcodeReaderType.setSelection(BarcodeReaderType.codeToObject(devicePref.getBarcodeReaderType()).ordinal());
            spinnerBarcodeReaderTypeDN.setSelection(BarcodeReaderType.codeToObject(devicePref.getBarcodeReaderTypeDN()).ordinal());
            // The loop starts at 1 to skip the None entry, whose null address would throw on
            // getAddress().equals; it does not stop at a match, so the last matching position
            // wins.
            for (int i = 1; i < spinnerBluetoothDevice.getCount(); i++) {
                BlueToothDevice device = (BlueToothDevice) spinnerBluetoothDevice.getItemAtPosition(i);
                if (device.getAddress().equals(devicePref.getBlueToothDeviceAddress())) {
                    spinnerBluetoothDevice.setSelection(i);
                }
            }
            // Shows the stored number as text; setValuesForActivity parses it back.
            editAntennaPower.setText(String.valueOf(devicePref.getAntennaPower()));
            switchSoundNotification.setChecked(devicePref.isSoundNotification());
        }
        ((SettingsActivity) getActivity()).setUhfTagReaderType((UHFTagReaderType) spinnerUhfTagReaderType.getSelectedItem());
    }

    /**
     * Copies the current values into the host activity; an empty antenna power gives 30.
     */
    public void setValuesForActivity() {
        SettingsActivity activity = (SettingsActivity) getActivity();
        activity.setUhfTagReaderType((UHFTagReaderType) spinnerUhfTagReaderType.getSelectedItem());
        activity.setBarcodeReaderType((BarcodeReaderType) spinnerBarcodeReaderType.getSelectedItem());
        activity.setBarcodeReaderTypeDN((BarcodeReaderType) spinnerBarcodeReaderTypeDN.getSelectedItem());
        // Choosing None passes the entry with a null address.
        activity.setBlueToothDevice((BlueToothDevice) spinnerBluetoothDevice.getSelectedItem());
        activity.setAntennaPower(Utils.toInt(editAntennaPower.getText(), 30));
        activity.setSoundNotification(switchSoundNotification.isChecked());
    }
}
