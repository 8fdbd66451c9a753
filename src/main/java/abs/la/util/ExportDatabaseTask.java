/*
 * Copies the file named by the first argument on a background thread and reports the outcome on
 * the main thread. doInBackground returns the copy, or logs any I/O error and returns null, and
 * onPostExecute chooses the toast from that null check.
 */
package abs.la.util;

import abs.la.LaLog;
import abs.la.R;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the file at the given path, under its own name, into the app's external files folder
 * and says where the copy is, or that the export failed.
 */
public class ExportDatabaseTask extends AsyncTask<String, Void, File> {
    private static final String TAG = ExportDatabaseTask.class.getName();
    private final Context context;

    public ExportDatabaseTask(Activity activity) {
        // Only the application context is kept, so the running task holds no reference to the
        // activity.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected File doInBackground(String... paths) {
        File source = new File(paths[0]);
        File copy = new File(context.getExternalFilesDir(null), source.getName());
        // Try-with-resources closes both streams on success and on failure, and an existing file
        // with the same name is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return copy;
        } catch (IOException e) {
            LaLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File copy) {
        if (copy != null) {
            CustomToast.showLong(context, context.getString(R.string.msgDatabaseExported, copy.getPath()));
        } else {
            CustomToast.showLong(context, R.string.msgDatabaseExportFailed);
        }
    }
}
