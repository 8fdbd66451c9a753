/*
 * Base Retrofit callback that shows a progress dialog as soon as it is constructed and dismisses
 * it when the call completes either way. Successful HTTP responses hand the body to the subclass's
 * onSuccessResponse. Other status codes and transport failures are reported to the user as toasts
 * or connection errors. Create the callback right before enqueuing the call so the dialog covers
 * the request.
 */
package abs.la.webservices.rest;

import abs.la.LinenAssistantApp;
import abs.la.R;
import abs.la.util.CustomToast;
import abs.la.util.Utils;
import abs.la.webservices.ErrorCodes;

import android.app.ProgressDialog;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbsRetrofitCallback<T> implements Callback<T> {
    /**
     * Flag used to show or not errors
     * */
    private boolean ignoreGeneralErrorMessage;
    private final ProgressDialog progressDialog;

    protected AbsRetrofitCallback(Context context, String messageToShow) {
        progressDialog = Utils.showProgressDialog(context, "", messageToShow);
    }

    protected AbsRetrofitCallback(Context context, String messageToShow, boolean ignoreGeneralErrorMessage) {
        progressDialog = Utils.showProgressDialog(context, "", messageToShow);
        this.ignoreGeneralErrorMessage = ignoreGeneralErrorMessage;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // A successful response may still carry a null body, which is passed through as is.
        if(response.isSuccessful()){
            onSuccessResponse(response.body());
        } else {
            if(response.code() == 401) { // Unauthorized
                CustomToast.showShort(LinenAssistantApp.getContext(), R.string.CODE_LOGIN_INVALID_SYS_USER);
            } else if (response.code() == 404){ // Not found
                CustomToast.showShort(LinenAssistantApp.getContext(), R.string.CODE_TEST_CONNECTION_NOT_OK);
            } else {
                CustomToast.showShort(LinenAssistantApp.getContext(), R.string.CODE_UNEXPECTED);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // The flag suppresses only this connection message; HTTP error toasts in onResponse are
        // still shown. The two-argument constructor leaves it false.
        if (!ignoreGeneralErrorMessage){
            ErrorCodes.showConnectionErrorsOnTaskFail(throwable);
        }
    }

    public abstract void onSuccessResponse(T body);

}
