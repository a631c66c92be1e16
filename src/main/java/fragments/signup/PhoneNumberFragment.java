/*
 * First sign-up step: entering the phone number. Valid input is copied to SignUpActivity.phoneNo,
 * and next follows the field's validity. Pressing next starts the button's loading state, disables
 * it, logs events and calls SignUpActivity.login. The result comes back through the public show
 * and hide methods. The error methods (showMobileError, showNetworkError, showServerError) stop
 * loading and re-enable next. hideProgress, showNoInternet and showNoResponse only stop the
 * loading state.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import callavan.CallaVanEvents;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import custom_view.MyButtonWithProgress2;
import custom_view.MyCheckableEditText;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import util.HelperFunctions;

public class PhoneNumberFragment extends BaseFragment implements View.OnClickListener {


    MyCheckableEditText phoneNo;
    MyButtonWithProgress2 next;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        setHasOptionsMenu(false);
        final View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneNo = view.findViewById(R.id.myCheck);
        next = view.findViewById(R.id.next);
        next.setOnClickListener(this);
        next.setEnabled(false);

        phoneNo.setListener(new MyCheckableEditText.OnInputChangedListener() {
            @Override
            public void onInputChanged(boolean isvalid, String text) {
                // Only valid text reaches the activity; next is turned on or off with each report.
                if (isvalid)
                    ((SignUpActivity) getActivity()).phoneNo = phoneNo.getText();
                next.setEnabled(isvalid);
            }

            @Override
            public void onGetFocus(boolean b) {
                // Selecting everything on focus lets new typing replace the whole number.
                phoneNo.selectAll();
            }
        });

        try {
            // A stored number is restored only when it is exactly 11 characters; the field is then
            // selected either way.
            if (phoneNo != null && ((SignUpActivity) getActivity()).phoneNo.length() == 11)
                phoneNo.setText(((SignUpActivity) getActivity()).phoneNo);
            phoneNo.selectAll();
        } catch (Exception e) {
            try {
                // Failures are also sent to Crashlytics, and any error while doing so is ignored.
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            e.printStackTrace();
        }

        ImageView back_btn = view.findViewById(R.id.menu_img);

        back_btn.setOnClickListener(v -> {
            try {
                try {
                    // The back tap is logged as a sign-up event with a fixed method name before
                    // navigating back.
                    Answers.getInstance().logSignUp(new SignUpEvent()
                            .putMethod("TappedOnBackFromPhoneNumberFragment")
                            .putSuccess(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().onBackPressed();
            } catch (Exception e) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            // Loading on and button off block repeat submits until one of the callbacks below
            // re-enables it. If anything here throws, only the loading state is cleared.
            next.showLoading();
            ((SignUpActivity) getActivity()).phoneNo = phoneNo.getText();
            next.setEnabled(false);
            try {
                CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Enter_PhoneNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFirebaseAnalytics.logEvent("PhoneNoEntered", null);
            ((SignUpActivity) getActivity()).login(getContext(), phoneNo.getText());
        } catch (Exception e) {
            next.hideLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void showNoInternet(boolean isRetry) {
        try {
            next.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showNoResponse(boolean retryInvalid) {
        try {
            next.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * res is a string resource; the field regains focus and shows that message as its error.
     */
    public void showMobileError(int res) {
        try {
            next.hideLoading();
            next.setEnabled(true);
            phoneNo.requestFocus();
            phoneNo.setError(getString(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a connection alert built from two string resources after restoring the button.
     */
    public void showNetworkError() {
        try {
            next.hideLoading();
            next.setEnabled(true);
            HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.title_error_connecting_net), getString(R.string.msg_besure_of_connecting_to_net));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            next.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a server message given as text; the overload below takes a string resource id instead.
     */
    public void showServerError(String message) {
        try {
            next.hideLoading();
            next.setEnabled(true);
            HelperFunctions.showErrorMessageAlertDialog(getContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showServerError(int messageResId) {
        try {
            next.hideLoading();
            next.setEnabled(true);
            HelperFunctions.showErrorMessageAlertDialog(getContext(), getString(messageResId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Hides the keyboard when leaving the step; any failure is ignored.
            HelperFunctions.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }

}
