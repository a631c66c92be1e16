/*
 * Runs the SMS-code step of sign-up. Typing the fifth character into the pin field hides the
 * keyboard, records a tracking event and calls login, which posts the phone number and code to the
 * verify endpoint. A successful reply either sends a potential driver to page 4 of SignUpActivity
 * with a temporary token, or stores a user token and restarts the app at SplashActivity. Otherwise
 * the server's error messages are shown. A 90-second CountDownTimer held in the timer field counts
 * down on the resend label until resending is allowed; enableResend, a successful reply and
 * onDetach each cancel it.
 */
package fragments.signup;

import activities.SplashActivity;
import activities.signup.SignUpActivity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callavan.CallaVanEvents;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import custom_view.MyPinEntryEditText;
import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import models.signin.SmsModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.VerifyCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;
import util.MyVariables;

public class VerificationFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout progress;
    MyTextView progressText;
    TextView resend;
    MyPinEntryEditText pin;
    /**
     * The single timer handle used by resetTimer, enableResend, the success path and onDetach;
     * each of them acts only on the timer most recently assigned here.
     */
    CountDownTimer timer;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        View v = inflater.inflate(R.layout.fragment_verification_code, container, false);
        try {
            // If getInstance throws, the field stays null and later logEvent calls depend on their
            // surrounding catch blocks.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        progress = v.findViewById(R.id.verif_progress);
        progressText = v.findViewById(R.id.progressText);
        resend = v.findViewById(R.id.resend);
        pin = v.findViewById(R.id.mypin);

        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks for exactly five characters, so verification starts without a submit
                // button; deleting a digit and retyping it starts it again.
                if (s.length() == 5) {

                    HelperFunctions.hideKeyboard(getActivity());
                    try{
                        CallaVanEvent event = new CallaVanEvent(CallaVanEvents.Enter_VerifCode);
                        CallaVan.trackEvent(event);

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    login();
                }
            }
        });

        // The view has not been laid out yet, so resend's width is 0 here and resetTimer skips its
        // shrink animation on this first call.
        resetTimer();


        v.findViewById(R.id.menu_img).setOnClickListener(view -> {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        ((MyTextView) v.findViewById(R.id.msg)).setText(String.format("لطفا کد شناسایی پنج رقمی که به شماره %s ارسال شد را وارد نمایید", ((SignUpActivity) getActivity()).phoneNo));
        showKeyboard();

        // toggleSoftInput flips the keyboard's current state, so tapping the box while the
        // keyboard is open closes it.
        v.findViewById(R.id.verif_box).setOnClickListener(view -> {
            try {
              ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        pin.requestFocus();
        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops onTick and onFinish from touching the resend view after the fragment has left its
        // activity.
        if (timer != null)
            timer.cancel();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
    }


    @Override
    public void onClick(View v) {

    }


    public void login() {

        // Login runs automatically only when the text changes to five characters, so after this
        // early return the user must edit the code to try again.
        if (!HelperFunctions.isNetworkAvailable(getContext())) {
            HelperFunctions.showMessageAlertDialog(getContext(), "عدم اتصال به اینترنت", "لطفا گوشی خود را به اینترنت متصل کنید");
            pin.requestFocus();

            return;
        }

        String pinStr = pin.getText().toString();
        // When called from the text watcher the length is already 5, so these two branches only
        // matter for other callers of this public method.
        if (TextUtils.isEmpty(pinStr)) {
            HelperFunctions.showTooltip(getContext(), pin, "کد پیامکی وارد نشده است", Gravity.TOP, false, 3);
            pin.requestFocus();
            return;
        } else if (pinStr.length() != 5) {
            HelperFunctions.showTooltip(getContext(), pin, "کد پیامکی باید ۵ رقمی باشد", Gravity.TOP, false, 3);
            pin.requestFocus();
            return;

        }
        showProgress("لطفا کمی صبر کنید ...");

        APIs.Apis apis = APIGenerator.createApiAuthentication(APIs.Apis.class);
        // The request takes the phone number from MyVariables, while the on-screen message uses
        // SignUpActivity.phoneNo.
        Call<ResponseBody> verifyCall = apis.verify(new VerifyCall(MyVariables.getPhoneNum(), pin.getText().toString()));
        verifyCall.enqueue(new RestResponse<SmsModel, BaseResponse>(SmsModel.class, BaseResponse.class) {

            @Override
            public void onResponseRequest(Call<ResponseBody> call, SmsModel verifyModel) {

                try {
                    hideProgress();
                    // A reply with a non-empty error list is treated as a failure even though it
                    // arrives through the success callback.
                    if (verifyModel.getErrorMessages() != null && verifyModel.getErrorMessages().size() > 0) {
                        hideProgress();
                        enableResend();
                        // Joins the messages one per line, then trims the result: for "A" and "B",
                        // sb holds "A\nB\n" and the dialog shows "A\nB".
                        StringBuilder sb = new StringBuilder();
                        if (verifyModel.getErrorMessages() != null) {
                            for (int i = 0; i < verifyModel.getErrorMessages().size(); i++) {
                                sb.append(verifyModel.getErrorMessages().get(i).getErrorMsg());
                                sb.append("\n");
                            }

                        }
                        if (sb.length() > 0) {
                            HelperFunctions.showErrorMessageAlertDialog(getContext(), sb.toString().trim());
                        }
                        showKeyboard();
                        try {
                            mFirebaseAnalytics.logEvent("VerifCodeFailure", null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // A successful reply clears both the countdown and the resend label, so no
                        // resend option remains on screen.
                        if (timer != null) {
                            timer.cancel();
                        }
                        resend.setText("");

                        try {

                            // The potential_driver test comes first, so a driver with a token goes
                            // to page 4 even though it would also pass the next test. If the token
                            // is null, or empty for any other role, neither branch runs and the
                            // screen stays as it is.
                            if (verifyModel.getUserData().getToken() != null && verifyModel.getUserData().getUserRole() != null && verifyModel.getUserData().getUserRole().equals("potential_driver")) {
                                MyVariables.setTempUserToken(verifyModel.getUserData().getToken());

                                ((SignUpActivity) getActivity()).gotoPage(4);
                                mFirebaseAnalytics.logEvent("VerifCodeOnSignup", null);
                            }
                            else if (verifyModel.getUserData().getToken() != null && !verifyModel.getUserData().getToken().isEmpty()) {

                                MyVariables.setUserToken(verifyModel.getUserData().getToken());
                                // The host activity is finished after SplashActivity starts, so
                                // Back cannot return to sign-up.
                                getContext().startActivity(new Intent(getContext(), SplashActivity.class));
                                mFirebaseAnalytics.logEvent("VerifCodeOnLogin", null);
                                getActivity().finish();

                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorRequest(Call<ResponseBody> call, BaseResponse verifyFailureModel) {
                try {
                    //handle failure codes
                    hideProgress();
                    // After a server-reported error, enableResend stops the countdown and offers
                    // resending at once.
                    enableResend();
                    if (verifyFailureModel != null) {
                        StringBuilder sb = new StringBuilder();
                        if (verifyFailureModel.getErrorMessages() != null && verifyFailureModel.getErrorMessages().size() > 0) {


                            for (int i = 0; i < verifyFailureModel.getErrorMessages().size(); i++) {
                                sb.append(verifyFailureModel.getErrorMessages().get(i).getErrorMsg());
                                sb.append("\n");
                            }


                        }

                        if (sb.length() > 0) {
                            HelperFunctions.showErrorMessageAlertDialog(getContext(), sb.toString().trim());
                        }
                    } else {
                        // A null body means there was nothing to parse, so the generic no-response
                        // string is shown.
                        HelperFunctions.showErrorMessageAlertDialog(getContext(), getResources().getString(R.string.no_response_from_server));
                    }
                    showKeyboard();
                    try {
                        Answers.getInstance().logSignUp(new SignUpEvent().putMethod("VerifCodeEntered").putSuccess(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        mFirebaseAnalytics.logEvent("VerifCodeFailure", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                try {
                    hideProgress();


                    // Unlike the error path, this path neither enables resend nor reopens the
                    // keyboard, so the countdown keeps running.
                    HelperFunctions.showErrorMessageAlertDialog(getContext(), getString(R.string.server_error));
                    try {
                        Answers.getInstance().logSignUp(new SignUpEvent().putMethod("VerifCodeEntered").putSuccess(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        mFirebaseAnalytics.logEvent("VerifCodeFailure", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }

    @Override
    public void showNoInternet(boolean status) {

    }

    @Override
    public void showNoResponse(boolean status) {

    }

    @Override
    public void showProgress(final String message) {

        try {
            // The update is posted to the UI thread, so this method can be called from any thread.
            // A null activity throws here and is caught by the outer block.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        progress.setVisibility(View.VISIBLE);
                        progressText.setText(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress, this sets visibility directly on the calling thread.
        progress.setVisibility(View.GONE);
    }

    private void enableResend() {

        if (timer != null) {
            timer.cancel();
        }

        resend.setText("ارسال مجدد کد");

        // The click asks SignUpActivity to resend the code through its login(context, phoneNo).
        // This fragment does not restart its own timer here.
        resend.setOnClickListener(view -> ((SignUpActivity) getActivity()).login(getContext(), ((SignUpActivity) getActivity()).phoneNo));
    }

    /**
     * Countdown length in seconds; resetTimer multiplies it into 90000 ms with one tick per 1000
     * ms.
     */
    private static final int DURATION = 90;



    public void showKeyboard() {
        pin.requestFocus();
        try {
            // toggleSoftInput flips the keyboard's state, so hiding first makes the delayed toggle
            // open it. The 20 ms delay lets the hide take effect before the toggle runs.
            HelperFunctions.hideKeyboard(getContext(), getView());
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                try {


                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }, 20);
        } catch (Exception exp) {

            exp.printStackTrace();
        }


    }


    public void resetTimer() {
        // A width of exactly 200 px is the expanded state that onFinish's animation leaves behind,
        // so a second countdown first shrinks the label to 30 px over 300 ms.
        if (resend != null && resend.getWidth() == 200) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(200,30);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> {
                try {
                    Integer value = (Integer) animation.getAnimatedValue();
                    resend.setWidth(value);
                }catch (Exception ignored){}
            });
            valueAnimator.start();



        }

        timer = new CountDownTimer(DURATION * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

                try {
                    if (resend != null) {
                        // Integer division floors the remaining time, so 45300 ms shows as 45.
                        int seconds = (int) (millisUntilFinished / 1000);
                        resend.setText(String.valueOf(seconds));
                        // Applied on every tick so the label stays unclickable while counting,
                        // even if an earlier listener made it clickable.
                        resend.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFinish() {

                try {

                    // Widens the label from 30 to 200 px over 300 ms; this is the mirror of the
                    // shrink in resetTimer.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(30, 200);
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(animation -> {
                        try {
                        Integer value = (Integer) animation.getAnimatedValue();
                        resend.setWidth(value);
                        // The resend text is set only on the frame where the width reaches 200.
                        // Clickable and the listener are set on every frame, so resending is
                        // possible as soon as the widening starts.
                        if (value == 200) {                   resend.setText("ارسال مجدد کد");
                        }
                    resend.setClickable(true);
                    resend.setOnClickListener(view -> ((SignUpActivity) getActivity()).login(getContext(), ((SignUpActivity) getActivity()).phoneNo));
                    }catch (Exception e ){e.printStackTrace();}
                });
                    valueAnimator.start();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        };

        // The previous timer held in the field is not cancelled before this new one starts.
        timer.start();
    }


    @Override
    public void onPause() {
        // Hides the keyboard on pause, because showKeyboard forces it open with SHOW_FORCED.
        super.onPause();
        try {
            HelperFunctions.hideKeyboard(getActivity());
        } catch (Exception ignored) {
        }
    }

}
