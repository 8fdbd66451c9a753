/*
 * Called on the main thread with either the typed result or the exception from the failure.
 */
package abs.la.webservice;

/**
 * Told on the main thread how a web-service task ended.
 */
public interface OnAsyncTaskCompleteListener<T> {
    void onTaskCompleteSuccess(T result);

    void onTaskFailed(Exception ex);
}
