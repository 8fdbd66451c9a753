/*
 * Shows a progress dialog on the calling thread, runs the call in a background task, then on the
 * main thread dismisses the dialog and calls exactly one listener method. Any exception thrown by
 * the call is returned as the task's result instead of propagating. That lets onPostExecute tell
 * failure from success with instanceof.
 */
package abs.la.webservice;

import abs.la.util.Utils;
import abs.la.webservices.TestConnectionWebService;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.ksoap2.serialization.SoapObject;

/**
 * Runs a web-service call off the main thread behind a progress dialog, then hands the result
 * or the exception to the listener on the main thread.
 */
public class AsyncTaskManager {

    public void executeTask(final TestConnectionWebService task, final SoapObject request, String progressMessage,
                            final OnAsyncTaskCompleteListener<String> listener) {
        // ProgressDialog.show must run on the main thread, so executeTask must be called from it.
        final ProgressDialog progressDialog = Utils.showProgressDialog(task.getContext(), "", progressMessage);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return task.call(request);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result instanceof Exception) {
                    listener.onTaskFailed((Exception) result);
                } else {
                    listener.onTaskCompleteSuccess((String) result);
                }
            }
        }.execute();
    }
}
