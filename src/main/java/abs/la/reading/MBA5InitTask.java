/*
 * Runs the reader's init on a background thread and returns its result. On the main thread a long
 * failure toast appears only when init returned false and the settings screen is still alive. The
 * screen is reached through a weak reference, so a collected or finishing activity gets no
 * message.
 */
package abs.la.reading;

import abs.la.R;
import abs.la.activity.SettingsActivity;
import abs.la.util.CustomToast;

import android.os.AsyncTask;

import com.rscja.deviceapi.RFIDWithUHFUART;

import java.lang.ref.WeakReference;

/**
 * Initialises the MBA5 UHF reader off the main thread: a full reset frees it first.
 */
public class MBA5InitTask extends AsyncTask<Void, Void, Boolean> {
    private final WeakReference<SettingsActivity> activityReference;
    private final RFIDWithUHFUART reader;
    private final boolean isSoftReset;

    public MBA5InitTask(WeakReference<SettingsActivity> activityReference, RFIDWithUHFUART reader, boolean isSoftReset) {
        this.activityReference = activityReference;
        this.reader = reader;
        this.isSoftReset = isSoftReset;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // With a soft reset the reader is not freed before init is called again.
        if (!isSoftReset) {
            reader.free();
        }
        return reader.init();
    }

    @Override
    protected void onPostExecute(Boolean initialised) {
        SettingsActivity activity = activityReference.get();
        if (activity != null && !activity.isFinishing() && !initialised) {
            CustomToast.showLong(activity, R.string.msgMBA5InitFailed);
        }
    }
}
