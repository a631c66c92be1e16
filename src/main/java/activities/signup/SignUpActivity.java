/*
 * Runs the driver sign-up flow in one activity by swapping fragments in a single container, using
 * page positions 0, 3, 4 and 5. The form values are held in public string fields, which are
 * cleared on create and again when the user backs out to the splash screen. login checks the
 * mobile number and posts it with a Firebase token. A success, or an error code 549, moves the
 * flow to the verification page, and every error is shown through the phone-number fragment. The
 * selection callbacks from the type page's lists are passed through to typeFragment, and
 * signupCompleted promotes the temporary token before returning to the splash screen.
 */
package activities.signup;

import activities.SplashActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.firebase.iid.FirebaseInstanceId;

import custom_view.MyDialog;

import driver.sanags.com.ubaar.R;

import fragments.signup.NameFragment;
import fragments.signup.PhoneNumberFragment;
import fragments.signup.SmartNumberFragment;
import fragments.signup.TypeFragment;
import fragments.signup.VerificationFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import models.signin.SignInModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.LoginCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;
import util.MyVariables;

public class SignUpActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and used later as the Context for hiding the keyboard and for
     * building the completion dialog.
     */
    Activity context;

    public String phoneNo = "", smartNo = "", carNo = "", firstName = "", lastName = "", modelName
            = "", melliCode = "",
            inviteCode = "", carType = "", loadType = "", suspType = "";

    /**
     * Starts at -1 so the first gotoPage(0) call from onCreate is not skipped by the same-page
     * check.
     */
    private int selectedItemIndex = -1;

    /**
     * The fragment currently on screen. show uses it to pick an animation, and onBackPressed uses
     * it to decide which page to go back to.
     */
    Fragment visibleFragment;
    PhoneNumberFragment phoneNoFragment;
    VerificationFragment verificationFragment;
    NameFragment nameFragment;
    SmartNumberFragment smartNoFragment;
    TypeFragment typeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null is passed instead of the saved state, so the framework does not restore the
        // previous fragments itself.
        super.onCreate(null);
        // The window feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_up);
        phoneNo = "";
        smartNo = "";
        carNo = "";
        firstName = "";
        lastName = "";
        melliCode = "";
        inviteCode = "";

        // Looks up the fragment whose tag was stored under the "visibleFragment" key, if a saved
        // state was given.
        if (savedInstanceState != null) {
            String fragName = savedInstanceState.getString("visibleFragment");
            visibleFragment = getSupportFragmentManager().findFragmentByTag(fragName);
        }

        this.context = this;

        // Always opens the phone page, because selectedItemIndex is still -1 at this point.
        gotoPage(0);
    }

    public void show(Fragment frag) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // The pop animations are used for the first page and for the forward steps
            // phone→verification, verification→name and name→type. Every other move, including
            // going back, uses enter/exit.
            if ((visibleFragment instanceof PhoneNumberFragment && frag instanceof VerificationFragment) || visibleFragment == null || (visibleFragment instanceof VerificationFragment && frag instanceof NameFragment) || (visibleFragment instanceof NameFragment && frag instanceof TypeFragment)) {
                ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
            } else
                ft.setCustomAnimations(R.anim.enter, R.anim.exit);

            // The new page replaces whatever is in the container, and the transaction is recorded
            // on the back stack.
            ft.replace(R.id.signup_pager, frag);
            ft.addToBackStack(null);
            ft.show(frag);
            ft.commit();
            // onHiddenChanged is called directly so the incoming page gets false and the outgoing
            // page gets true. Each call has its own try block, so a failure in one does not skip
            // the other or the visibleFragment update.
            try {
                if (frag != null)
                    frag.onHiddenChanged(false);
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Exception exception) {
                }
                ex.printStackTrace();
            }
            try {
                if (visibleFragment != null)
                    visibleFragment.onHiddenChanged(true);
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Exception exception) {
                }
                ex.printStackTrace();
            }
            // Updated only after the commit, so the animation check above compares against the
            // previous page. If anything earlier throws, visibleFragment keeps its old value.
            visibleFragment = frag;
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void hide(Fragment frag) {
        try {
            try {
                // The whole back stack is popped synchronously before the given fragment is
                // hidden, and any error from popping is ignored.
                while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            } catch (Exception ex) {
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(frag);
            ft.commit();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }

            e.printStackTrace();
        }
    }

    public void gotoPage(int position) {
        // A request for the page already selected does nothing. For example, calling gotoPage(3)
        // while on verification returns at once.
        if (position == this.selectedItemIndex)
            return;

        // Only positions 0, 3, 4 and 5 are handled. Any other value leaves both the page and
        // selectedItemIndex unchanged.
        switch (position) {
            case 0:
                // The index is set before show runs, so it changes even if the transaction then
                // fails.
                this.selectedItemIndex = 0;
                // An existing fragment tagged with the class's simple name is reused. Otherwise a
                // new instance is created, and the same pattern applies to each case below.
                phoneNoFragment = (PhoneNumberFragment) getSupportFragmentManager()
                        .findFragmentByTag(PhoneNumberFragment.class.getSimpleName());
                if (phoneNoFragment == null)
                    phoneNoFragment = new PhoneNumberFragment();
                show(phoneNoFragment);
                break;
            case 3:
                this.selectedItemIndex = 3;
                verificationFragment = (VerificationFragment) getSupportFragmentManager()
                        .findFragmentByTag(VerificationFragment.class.getSimpleName());
                if (verificationFragment == null)
                    verificationFragment = new VerificationFragment();
                show(verificationFragment);
                break;
            case 4:
                this.selectedItemIndex = 4;
                nameFragment = (NameFragment) getSupportFragmentManager()
                        .findFragmentByTag(NameFragment.class.getSimpleName());
                if (nameFragment == null)
                    nameFragment = new NameFragment();
                show(nameFragment);
                break;
            case 5:
                this.selectedItemIndex = 5;
                typeFragment = (TypeFragment) getSupportFragmentManager()
                        .findFragmentByTag(TypeFragment.class.getSimpleName());
                if (typeFragment == null)
                    typeFragment = new TypeFragment();
                show(typeFragment);
                break;
            default:
                break;
        }
    }

    public void login(Context context, final String mobile) {
        // The checks run in order: network, then empty input, then format. Each failure reports
        // its own message through the phone fragment.
        if (HelperFunctions.isNetworkAvailable(context)) {
            if (!TextUtils.isEmpty(mobile)) {
                // For example, "09123456789" has 11 characters and starts with "09", so it passes.
                // "9123456789" fails and gets msg_mobile_not_valid.
                if (mobile.length() == 11 && mobile.startsWith("09")) {
                    dismissKeyboard();
                    // A null or empty Firebase token is replaced by a fixed string, so the login
                    // request is sent either way.
                    String registerToken = FirebaseInstanceId.getInstance().getToken();
                    if (registerToken == null || registerToken.isEmpty()) {
                        registerToken = "mYDummyToken";
                    }
                    Call<ResponseBody> call = APIGenerator
                            .createApiAuthentication(APIs.Apis.class)
                            .login(new LoginCall(mobile, registerToken));

                    // The callback gets a parsed SignInModel on success, a BaseResponse on an
                    // error reply, or a Throwable on failure.
                    RestResponse<SignInModel, BaseResponse> callback = new RestResponse<SignInModel,
                            BaseResponse>(SignInModel.class, BaseResponse.class) {
                        @Override
                        public void onResponseRequest(Call<ResponseBody> call, SignInModel
                                response) {
                            try {
                                // Only a success flag of 1 counts as success. The number is stored
                                // in MyVariables before moving on to verification.
                                if (response.getSuccessFlag() == 1) {
                                    MyVariables.setPhoneNum(mobile);

                                    navigateToSmsActivity();

                                } else {
                                    // Each error message is followed by a newline. A null list
                                    // gives an empty string, which is still passed to
                                    // showServerError.
                                    StringBuilder errorMsg = new StringBuilder();
                                    if (response.getErrorMessages() != null)
                                        for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                            errorMsg.append(response.getErrorMessages().get(i).getErrorMsg());
                                            errorMsg.append("\n");
                                        }

                                    showServerError(errorMsg.toString());

                                }
                            } catch (Exception e) {
                                try {
                                    Crashlytics.logException(e);
                                } catch (Exception exception) {
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorRequest(Call<ResponseBody> call, BaseResponse
                                baseResponse) {
                            try {
                                if (baseResponse != null) {
                                    boolean gotoEnterSms = false;
                                    StringBuilder errorMsg = new StringBuilder();
                                    // A 549 code sets a flag to open the verification page after
                                    // the messages are shown, and a 411 code drops that entry's
                                    // text.
                                    if (baseResponse.getErrorMessages() != null && baseResponse.getErrorMessages().size() > 0)
                                        for (int i = 0; i < baseResponse.getErrorMessages().size(); i++) {

                                            boolean enableShowing = true;

                                            // The code checks have their own try block, so an
                                            // entry whose checks fail still has its message
                                            // appended.
                                            try {

                                                if (baseResponse.getErrorMessages().get(i).getErrorCode() != null && baseResponse.getErrorMessages().get(i).getErrorCode().equals("549")) {
                                                    gotoEnterSms = true;
                                                }

                                                // code 411 is not shown to the user
                                                if (baseResponse.getErrorMessages().get(i).getErrorCode() != null && baseResponse.getErrorMessages().get(i).getErrorCode().equals("411")) {
                                                    enableShowing = false;
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            if (enableShowing) {
                                                errorMsg.append(baseResponse.getErrorMessages().get(i).getErrorMsg());
                                                errorMsg.append("\n");
                                            }
                                        }

                                    // The message is shown even when it is empty, for example when
                                    // every entry had code 411.
                                    showServerError(errorMsg.toString());
                                    // For a reply holding one 549 entry, its text is shown first
                                    // and then page 3 opens.
                                    if (gotoEnterSms) {
                                        gotoPage(3);
                                    }
                                } else
                                    showServerError(R.string.no_response_from_server);
                            } catch (Exception e) {
                                try {
                                    Crashlytics.logException(e);
                                } catch (Exception exception) {
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                            try {
                                // Called when the request could not complete. A generic server
                                // error is shown and the Throwable is logged.
                                showServerError(getString(R.string.server_error));
                                Crashlytics.logException(t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The request runs asynchronously, and one of the three callbacks above runs
                    // later.
                    call.enqueue(callback);
                } else
                    setMobileError(R.string.msg_mobile_not_valid);
            } else
                setMobileError(R.string.msg_enter_mobile);
        } else
            showNetworkError();
    }

    /**
     * super.onBackPressed is never called, so back navigation happens only through the branches
     * here.
     */
    @Override
    public void onBackPressed() {
        try {
            // On the first page, back opens the splash screen, records two analytics events,
            // clears the form fields and finishes the activity.
            if (visibleFragment instanceof PhoneNumberFragment) {
                HelperFunctions.hideKeyboard(this);
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);

                try {
                    CallaVan.trackEvent(new CallaVanEvent("gm0f1t"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    Answers.getInstance().logSignUp(new SignUpEvent()
                            .putMethod("BackedFromPhoneNoToSplash")
                            .putSuccess(true));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                overridePendingTransition(R.anim.enter, R.anim.exit);

                phoneNo = "";
                smartNo = "";
                carNo = "";
                firstName = "";
                lastName = "";
                melliCode = "";
                inviteCode = "";
                finish();
            }
            // Each later page steps back to a fixed page: type and smart-number go to name (4),
            // and name and verification go to phone (0). None of these branches matches after the
            // phone-page exit.
            if (visibleFragment instanceof TypeFragment)
                gotoPage(4);
            else if (visibleFragment instanceof NameFragment)
                gotoPage(0);
            else if (visibleFragment instanceof SmartNumberFragment)
                gotoPage(4);
            else if (visibleFragment instanceof VerificationFragment)
                gotoPage(0);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }

            e.printStackTrace();
        }

    }

    /**
     * setMobileError, showNetworkError and both showServerError methods all go to phoneNoFragment,
     * which gotoPage(0) assigns during onCreate.
     */
    public void setMobileError(int resource) {
        phoneNoFragment.showMobileError(resource);
    }

    public void showNetworkError() {
        phoneNoFragment.showNetworkError();

    }

    /**
     * If verification is already open, its timer is reset instead of reopening the page, for
     * example after logging in again with the same number.
     */
    public void navigateToSmsActivity() {
        if (selectedItemIndex == 3)
            verificationFragment.resetTimer();
        else
            gotoPage(3);
    }

    public void showServerError(String msg) {
        phoneNoFragment.showServerError(msg);
    }

    public void showServerError(int resource) {
        phoneNoFragment.showServerError(resource);

    }

    public void dismissKeyboard() {
        // The window's decor view is passed to the keyboard helper along with the stored context.
        HelperFunctions.hideKeyboard(context, getWindow().getDecorView());
    }

    /**
     * Moves the temporary token into the user token and clears it before showing a dialog with
     * fixed title, message and button text.
     */
    public void signupCompleted() {

        try {
            final MyDialog dialog = new MyDialog(context, "راننده عزیز!",
                    "ثبت نام با موفقیت انجام شد." +
                            "\nهمکاران ما به زودی جهت تکمیل اطلاعات با شما تماس خواهند گرفت." +
                            "\nتا آن زمان می\u200cتوانید اطلاعات بارهای اوبار را مشاهده نمایید.",
                    "فهمیدم", null);
            // This runs before the dialog is shown, so the user token is already set whichever
            // button is pressed.
            MyVariables.setUserToken(MyVariables.getTempUserToken());
            MyVariables.setTempUserToken(null);
            dialog.setListener(new MyDialog.OnClickListener() {
                @Override
                public void onPositiveClicked(String text1, String text2) {
                    startActivity(new Intent(SignUpActivity.this, SplashActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClicked() {
                    dialog.dismiss();
                }
            });
            // With cancelling turned off, the dialog can be closed only by its buttons, not by
            // back or an outside touch.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Resources.NotFoundException e1) {
            try {
                Crashlytics.logException(e1);
            } catch (Exception exception) {
            }
            e1.printStackTrace();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    /**
     * onModelSelected and the selection and dismissal methods below pass the call to typeFragment.
     * If page 5 was never opened, typeFragment is null and the resulting exception is caught and
     * logged.
     */
    public void onModelSelected(String modelName) {
        try {
            typeFragment.onModelSelected(modelName);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void dismissModels() {
        try {
            typeFragment.dismissModels();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void onTypeSelected(String typeName) {
        try {
            typeFragment.onTypeSelected(typeName);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void dismissLoads() {
        try {
            typeFragment.dismissLoads();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void onSuspSelected(String suspName) {
        try {
            typeFragment.onSuspSelected(suspName);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void dismissSusps() {
        try {
            typeFragment.dismissSusps();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }
}
