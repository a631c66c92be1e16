/*
 * Handles the reply to the add-driver sign-up request that TypeFragment sends. On success it stops
 * the fragment's next-button spinner, logs a "NewDriverSignUp" analytics event with success
 * "true", and calls signupCompleted on the hosting SignUpActivity. On an error body or a transport
 * failure it shows an error dialog and logs the same event with success "false". Each outcome
 * wraps its work in try/catch, so exceptions are printed or reported instead of leaving the
 * callback.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import driver.sanags.com.ubaar.R;

import java.lang.reflect.Type;

import models.pushid.UpdatePushIdModel;

import okhttp3.ResponseBody;

import requests.Retrofit.BaseResponse;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

/**
 * RestResponse is given the types it uses to parse a success body into UpdatePushIdModel and an
 * error body into BaseResponse. This class only reacts to the three outcomes: response, error and
 * failure.
 */
class AddDriverCallback extends RestResponse<UpdatePushIdModel, BaseResponse> {

    /**
     * The fragment that started the request. Its next button, model field, context and strings are
     * reached through it, and it is held for the whole life of the call.
     */
    final TypeFragment fragment;

    AddDriverCallback(TypeFragment fragment, Type dataType, Type errorType) {
        super(dataType, errorType);
        this.fragment = fragment;
    }

    @Override
    public void onResponseRequest(Call<ResponseBody> call, UpdatePushIdModel response) {
        try {
            fragment.next.hideLoading();
            try {
                // Analytics sits in its own try, so a logging failure cannot skip the
                // signupCompleted call below.
                Answers.getInstance().logCustom(new CustomEvent("NewDriverSignUp").putCustomAttribute("success", "true"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((SignUpActivity) fragment.getActivity()).signupCompleted();
        } catch (Exception e) {
            // This catches exceptions from the UI steps, such as a NullPointerException from
            // calling signupCompleted when getActivity() returns null after the fragment has left.
            // The inner try keeps a failure in crash reporting from escaping the callback.
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
        try {
            fragment.next.hideLoading();
            // The server's own error text is used only when the fragment's model field exists, the
            // response is non-null and its error string is non-empty. For example, a null response
            // or an error string of "" falls back to R.string.server_error.
            if (fragment.model != null) {
                if (response != null && !response.getErrorString().equals(""))
                    HelperFunctions.showMessageAlertDialog(fragment.getContext(),
                            fragment.getString(R.string.error_title),
                            response.getErrorString());
                else
                    HelperFunctions.showMessageAlertDialog(fragment.getContext(),
                            fragment.getString(R.string.error_title),
                            fragment.getString(R.string.server_error));
            } else
                HelperFunctions.showMessageAlertDialog(fragment.getContext(),
                        fragment.getString(R.string.error_title),
                        fragment.getString(R.string.server_error));
            try {
                Answers.getInstance().logCustom(new CustomEvent("NewDriverSignUp").putCustomAttribute("success", "false"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // If showing the dialog throws, the failed sign-up is still logged to analytics.
            try {
                Answers.getInstance().logCustom(new CustomEvent("NewDriverSignUp").putCustomAttribute("success", "false"));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
        try {
            // With no parsed response at all, the generic server error text is always shown.
            HelperFunctions.showMessageAlertDialog(fragment.getContext(),
                    fragment.getString(R.string.error_title),
                    fragment.getString(R.string.server_error));
            try {
                Answers.getInstance().logCustom(new CustomEvent("NewDriverSignUp").putCustomAttribute("success", "false"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.next.hideLoading();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }
}
