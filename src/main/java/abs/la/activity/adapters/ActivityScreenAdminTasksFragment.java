/*
 * Builds the admin tab, puts its three controls under the activity's access mode, and shows the
 * stored debug flag. Clear asks for confirmation through QuestionYesNoDialog, and export hands the
 * database file path to SettingsActivity. setValuesForActivity copies the switch back to the
 * activity when it collects values.
 */
package abs.la.activity.adapters;

import abs.la.R;
import abs.la.activity.SettingsActivity;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;
import abs.la.dialogs.QuestionYesNoDialog;
import abs.la.util.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

/**
 * Admin tasks tab of SettingsActivity: debug mode, clearing and exporting the database.
 */
public class ActivityScreenAdminTasksFragment extends Fragment {

    private View rootView = null;

    private Switch switchDebugMode;
    private Button btnClearDatabase, btnExportDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activity_settings_screen_3, container, false);
        switchDebugMode = rootView.findViewById(R.id.switchDebugMode);
        btnClearDatabase = rootView.findViewById(R.id.btnClearDatabase);
        btnExportDatabase = rootView.findViewById(R.id.btnExportDatabase);
        // getActivity must be a SettingsActivity; the casts here and below throw
        // ClassCastException under any other host.
        Utils.setAccessMode(((SettingsActivity) getActivity()).getAccessMode(), switchDebugMode, btnClearDatabase,
                btnExportDatabase);

        // Read straight from the database, not from the app-wide cached copy; with no stored row
        // the switch keeps its layout state.
        DevicePreferences devicePref = DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();
        if (devicePref != null) {
            switchDebugMode.setChecked(devicePref.isDebugMode());
        }

        // Yes reaches SettingsActivity.actionYes, which clears every table.
        btnClearDatabase.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("PARAM_TITLE", getString(R.string.titleWarning));
            args.putString("PARAM_MESSAGE", getString(R.string.msgClearDatabase));
            QuestionYesNoDialog questionDialogFragment = new QuestionYesNoDialog();
            questionDialogFragment.setArguments(args);
            // The dialog is an android.app.DialogFragment, so it needs the platform fragment
            // manager rather than this androidx fragment's own.
            questionDialogFragment.show(getActivity().getFragmentManager(), "");
        });
        // getDatabasePath resolves DATABASE_NAME to the file's full path in the app's database
        // folder.
        btnExportDatabase.setOnClickListener(view -> ((SettingsActivity) getActivity())
                .startExportingDatabase(getActivity().getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath()));
        return rootView;
    }

    public void setValuesForActivity() {
        ((SettingsActivity) getActivity()).setDebugMode(switchDebugMode.isChecked());
    }
}
