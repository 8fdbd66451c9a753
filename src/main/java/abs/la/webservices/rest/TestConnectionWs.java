/*
 * Reads the stored device preferences into a base URL, builds a Retrofit client on it and enqueues
 * a GET for TestConnection. Retrofit runs the request itself and posts callbacks to the main
 * looper. Success shows the OK toast; other outcomes are left to AbsRetrofitCallback.
 */
package abs.la.webservices.rest;

import abs.la.LinenAssistantApp;
import abs.la.R;
import abs.la.dao.DevicePreferences;
import abs.la.util.CustomToast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * The web service's REST test endpoint, called on the stored connection settings.
 */
public final class TestConnectionWs {
    private static final String DEFAULT_PATH = "api";

    interface TestConnectionApi {
        @GET("TestConnection")
        Call<Void> testConnection();
    }

    private TestConnectionWs() {}

    public static void testConnection(final Context context) {
        DevicePreferences preferences = LinenAssistantApp.getDevicePreferences();
        // Slashes at both ends of a custom path are removed and one trailing slash is appended,
        // since a Retrofit base URL must end in a slash; e.g. "/svc/" sends requests to
        // "/svc/TestConnection", and a blank path sends them to "/api/TestConnection".
        String path = preferences.getCustomPath() == null || preferences.getCustomPath().trim().isEmpty()
                ? DEFAULT_PATH : preferences.getCustomPath().trim().replaceAll("^/+|/+$", "");
        String baseUrl = (preferences.isSecureConnection() ? "https://" : "http://") + preferences.getHostIP()
                + ":" + preferences.getPortNumber() + "/" + path + "/";
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(mainThread::post).build()
                .create(TestConnectionApi.class).testConnection()
                .enqueue(new AbsRetrofitCallback<Void>(context, context.getString(R.string.loading)) {
                    @Override
                    public void onSuccessResponse(Void body) {
                        CustomToast.showShort(LinenAssistantApp.getContext(), R.string.CODE_TEST_CONNECTION_OK);
                    }
                });
    }
}
