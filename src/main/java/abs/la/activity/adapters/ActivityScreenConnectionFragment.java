/*
 * Builds the connection tab of the settings screen, with host, port, secure-connection,
 * web-service-type, custom-path and custom-URL controls. When the view is created it looks up the
 * widgets and reads the access mode from the hosting SettingsActivity. It then enables or disables
 * the widgets for that mode, fills them from the stored device preferences and only then attaches
 * listeners. The host activity later calls setValuesForActivity to copy the edited values back.
 * The fragment must be attached to a SettingsActivity, since it casts its activity to that type.
 */
package abs.la.activity.adapters;

import abs.la.R;
import abs.la.activity.SettingsActivity;
import abs.la.customize.BrandedCustomer;
import abs.la.customize.BrandedCustomerSettingsEnum;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;
import abs.la.util.IPHostTextWatcher;
import abs.la.util.InputFilterMinMax;
import abs.la.webservice.AsyncTaskManager;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ActivityScreenConnectionFragment extends Fragment {

    /**
     * Access modes read from the host activity; view mode disables every input and edit mode
     * enables them.
     */
    public static final int ACCESS_MODE_VIEW = 1;
    public static final int ACCESS_MODE_EDIT = 2;

    private View rootView = null;

    private EditText editHostIP;
    private EditText editPort;

    private Switch switchCustomURL;
    private TextView txtCustomURL;

    private RelativeLayout layoutConnection;

    private Switch switchCustomWebPath;
    private Switch switchSecureConnection;
    private Switch switchWsType;
    private EditText editCustomPath;

    private AsyncTaskManager taskManager;

    private int accessMode = ACCESS_MODE_VIEW;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_activity_settings_screen_1, container, false);
        initializeConnectionTab();

        // Read after the widgets are looked up and before setAccessMode, which depends on this
        // value.
        accessMode = ((SettingsActivity) getActivity()).getAccessMode();

        setAccessMode();

        // Preferences are mapped before listeners are added, so the setChecked calls during
        // mapping do not fire the custom-path or custom-URL listeners and do not clear or
        // overwrite the stored values.
        mapObjectToView();
        addListenersOnComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created once and kept across later resumes of the same fragment instance.
        if (taskManager == null) {
            taskManager = new AsyncTaskManager();
        }
    }

    private void initializeConnectionTab() {

        editHostIP = rootView.findViewById(R.id.editHostIP);
        editPort = rootView.findViewById(R.id.editPort);
        layoutConnection = rootView.findViewById(R.id.layoutConnection);

        // The port field gets a min-max filter over 0 to 65535 and a cap of five characters, the
        // digit count of 65535.
        InputFilter[] filters = new InputFilter[]{new InputFilterMinMax(getActivity(), String.valueOf(0), String.valueOf(65535)), new InputFilter.LengthFilter(5)};
        editPort.setFilters(filters);

        switchCustomWebPath = rootView.findViewById(R.id.switchCustomWebPath);
        txtCustomURL = rootView.findViewById(R.id.txtCustomURL);
        switchCustomURL = rootView.findViewById(R.id.switchCustomURL);
        switchSecureConnection = rootView.findViewById(R.id.switchSecureConnection);
        switchWsType = rootView.findViewById(R.id.switchWsType);
        editCustomPath = rootView.findViewById(R.id.editCustomPath);
    }

    private void addListenersOnComponents() {
        // The watcher receives the secure-connection switch along with the host field.
        editHostIP.addTextChangedListener(new IPHostTextWatcher(editHostIP, switchSecureConnection));

        switchCustomWebPath.setOnCheckedChangeListener((view, checked) -> {
            // The custom path stays disabled in view mode even when the switch is on; turning the
            // switch off clears the path text.
            editCustomPath.setEnabled(switchCustomWebPath.isChecked() && (accessMode == ACCESS_MODE_EDIT));
            if (!switchCustomWebPath.isChecked()) {
                editCustomPath.setText(null);
            }
        });

        switchCustomURL.setOnCheckedChangeListener((view, checked) -> {
            setLayoutConnectionVisibility(switchCustomURL.isChecked());
            // Toggling custom URL shows or hides the connection layout and resets host and port to
            // match.
            setBrandedCustomerConnectionDetails(checked);
        });

    }

    private void setAccessMode() {
        if (accessMode == ACCESS_MODE_VIEW) {
            editHostIP.setEnabled(false);
            editPort.setEnabled(false);
            switchCustomWebPath.setEnabled(false);
            switchSecureConnection.setEnabled(false);
            switchWsType.setEnabled(false);
            editCustomPath.setEnabled(false);

            switchCustomURL.setEnabled(false);
        } else if (accessMode == ACCESS_MODE_EDIT) {
            editHostIP.setEnabled(true);
            editPort.setEnabled(true);
            switchCustomWebPath.setEnabled(true);
            switchSecureConnection.setEnabled(true);
            switchWsType.setEnabled(true);
            editCustomPath.setEnabled(true);
            switchCustomURL.setEnabled(true);
        }
    }

    private void mapObjectToView() {

        // update the text fields with the last settings
        DevicePreferences devicePref = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();

        // With no stored preferences the widgets keep their layout defaults.
        if (devicePref != null) {
            editHostIP.setText(devicePref.getHostIP());
            editPort.setText(Integer.toString(devicePref.getPortNumber()));

            switchCustomWebPath.setChecked(devicePref.isCustomWebPath());
            switchSecureConnection.setChecked(devicePref.isSecureConnection());
            switchWsType.setChecked(devicePref.isRestWebService());
            editCustomPath.setText(devicePref.getCustomPath());
            switchCustomURL.setChecked(devicePref.isCustomURL());
        }

        // Needed because the custom-path listener is not attached yet when its switch is set
        // above.
        editCustomPath.setEnabled(switchCustomWebPath.isChecked() && (accessMode == ACCESS_MODE_EDIT));
        setCustomURLVisibility();

        // The connection layout is shown here whatever the stored custom-URL flag is.
        setLayoutConnectionVisibility(true);
    }

    /*
        Hide the Custom URL fields.
     */
    private void setCustomURLVisibility(){
        // Applied on every mapping, whatever the stored custom-URL value.
        txtCustomURL.setVisibility(View.GONE);
        switchCustomURL.setVisibility(View.GONE);
    }

    private void setLayoutConnectionVisibility(boolean pbValue) {
        if (pbValue) {
            layoutConnection.setVisibility(View.VISIBLE);
        } else {
            layoutConnection.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when device preferences exist. Turning custom URL on empties host and port for
     * manual entry; turning it off refills host, port and the secure flag from the branded
     * customer settings for BRANDED_CUSTOMER.
     */
    private void setBrandedCustomerConnectionDetails(boolean isCustomURL) {
        DevicePreferences devicePref = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();

        if (devicePref != null) {
            if (isCustomURL) {
                editHostIP.setText("");
                editPort.setText("");
            } else {
                editHostIP.setText(BrandedCustomerSettingsEnum.getUrl(BrandedCustomer.BRANDED_CUSTOMER));
                editPort.setText(String.valueOf(BrandedCustomerSettingsEnum.getPort(BrandedCustomer.BRANDED_CUSTOMER)));
                switchSecureConnection.setChecked(BrandedCustomerSettingsEnum.isSecured(BrandedCustomer.BRANDED_CUSTOMER));
            }
        }
    }

    /**
     * Copies the current widget values into the host SettingsActivity; a null text is passed on as
     * null rather than as an empty string.
     */
    public void setValuesForActivity() {
        ((SettingsActivity) getActivity()).setTxtHost(editHostIP.getText() != null ? editHostIP.getText().toString() : null);
        ((SettingsActivity) getActivity()).setTxtPort(editPort.getText() != null ? editPort.getText().toString() : null);

        ((SettingsActivity) getActivity()).setCustomPath(switchCustomWebPath.isChecked());
        ((SettingsActivity) getActivity()).setSecure(switchSecureConnection.isChecked());
        ((SettingsActivity) getActivity()).setRestWebService(switchWsType.isChecked());
        ((SettingsActivity) getActivity()).setTxtCustomPath(editCustomPath.getText() != null ? editCustomPath.getText().toString() : null);
        ((SettingsActivity) getActivity()).setCustomURL(switchCustomURL.isChecked());
    }

}
