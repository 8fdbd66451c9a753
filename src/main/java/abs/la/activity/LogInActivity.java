/*
 * Shows the login layout and pops a long toast when launched with the saved-settings flag. Its two
 * menu items both open SettingsActivity and differ only in the access mode extra they pass.
 */
package abs.la.activity;

import abs.la.R;
import abs.la.util.CustomToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The login screen: says when the settings were saved, and its menu opens the settings.
 */
public class LogInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // The default false means that a normal launch, without the extra, shows no toast.
        if (getIntent().getBooleanExtra(SettingsActivity.MSG_SAVED_SUCCESSFULLY, false)) {
            CustomToast.showLong(this, R.string.msgSettingsSaved);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_log_in_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the two settings items; any other item falls through to the
        // superclass result.
        if (item.getItemId() == R.id.action_viewSettings) {
            openSettings(SettingsActivity.ACCESS_MODE_VIEW);
        } else if (item.getItemId() == R.id.action_editSettings) {
            openSettings(SettingsActivity.ACCESS_MODE_EDIT);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Passes the mode as an int extra under SettingsActivity.PARAM_ACCESS_MODE for the settings
     * screen to read.
     */
    private void openSettings(int accessMode) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(SettingsActivity.PARAM_ACCESS_MODE, accessMode);
        startActivity(intent);
    }
}
