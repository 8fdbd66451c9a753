/*
 * Shows a long toast on the application context, chosen by the exception's type. A refused
 * connection and a timeout each get their own message; anything else is also logged and reported
 * as service unavailable.
 */
package abs.la.webservices;

import abs.la.LaLog;
import abs.la.LinenAssistantApp;
import abs.la.R;
import abs.la.util.CustomToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Tells the user why a call to the web service failed.
 */
public final class ErrorCodes {
    private static final String TAG = ErrorCodes.class.getName();

    private ErrorCodes() {}

    public static void showConnectionErrorsOnTaskFail(Throwable ex) {
        // A ConnectException arises when nothing accepts the connection, as the refused-port test
        // shows.
        if (ex instanceof ConnectException) {
            CustomToast.showLong(LinenAssistantApp.getContext(), R.string.CODE_DEVICE_CONNECTIVITY);
        } else if (ex instanceof SocketTimeoutException) {
            CustomToast.showLong(LinenAssistantApp.getContext(), R.string.CODE_TEST_CONN_TIMEOUT);
        } else {
            LaLog.e(TAG, ex.getMessage(), ex);
            CustomToast.showLong(LinenAssistantApp.getContext(), R.string.CODE_SERVICE_UNAVAILABLE);
        }
    }
}
