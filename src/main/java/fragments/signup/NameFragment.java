/*
 * Sign-up step that collects first name, last name, melliCode and an invite code. Each
 * MyCheckableEditText reports its validity through a listener. A valid value is copied into
 * SignUpActivity's public fields, and next is enabled only while both names are valid and
 * melliCode is valid or empty. Values already held by the activity are restored into the fields
 * when the view is built, so returning to this step keeps earlier input. Pressing next copies all
 * four fields, sends analytics events and asks the activity for page 5.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import callavan.CallaVanEvents;

import com.google.firebase.analytics.FirebaseAnalytics;

import custom_view.MyButtonWithProgress2;
import custom_view.MyCheckableEditText;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import util.HelperFunctions;

public class NameFragment extends BaseFragment implements View.OnClickListener {


    MyCheckableEditText firstName, lastName, melliCode, inviteCode;
    /**
     * melliValid starts true because an empty melliCode is accepted. Both name flags start false,
     * so next stays off until both name listeners report valid input.
     */
    boolean firstValid = false, secondValid = false, melliValid = true;
    MyButtonWithProgress2 next;
    private static final int REQUEST_CODE_SMS = 100;
    NestedScrollView scroll;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Inflate the layout for this fragment
            setHasOptionsMenu(false);
            final View view = inflater.inflate(R.layout.fragment_name, container, false);
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            firstName = view.findViewById(R.id.driver_firstname);
            lastName = view.findViewById(R.id.driver_lastname);
            melliCode = view.findViewById(R.id.driver_mellicode);
            inviteCode = view.findViewById(R.id.driver_invite_code);

            // Hints are set in code rather than in the layout.
            firstName.setHint("نام");
            lastName.setHint("نام خانوادگی");

            scroll = view.findViewById(R.id.name_scroll);

            next = view.findViewById(R.id.next);
            next.setOnClickListener(this);
            // Enabled later only by the listeners below, once all three flags hold.
            next.setEnabled(false);

            firstName.setListener(new MyCheckableEditText.OnInputChangedListener() {
                @Override
                public void onInputChanged(boolean isvalid, String text) {
                    firstValid = isvalid;
                    // Only valid text is copied, so while the field is invalid the activity keeps
                    // the last valid value until onClick copies whatever is in the field.
                    if (isvalid)
                        ((SignUpActivity) getActivity()).firstName = firstName.getText();
                    next.setEnabled(firstValid && secondValid && melliValid);
                }

                @Override
                public void onGetFocus(boolean getfocus) {

                }
            });

            lastName.setListener(new MyCheckableEditText.OnInputChangedListener() {
                @Override
                public void onInputChanged(boolean isvalid, String text) {
                    secondValid = isvalid;
                    if (isvalid)
                        ((SignUpActivity) getActivity()).lastName = lastName.getText();
                    next.setEnabled(firstValid && secondValid && melliValid);
                }

                @Override
                public void onGetFocus(boolean getfocus) {
                    // Focusing the field scrolls the form to y = 130 pixels; the melliCode field
                    // does the same.
                    if (getfocus)
                        scroll.smoothScrollTo(0, 130);
                }
            });

            melliCode.setListener(new MyCheckableEditText.OnInputChangedListener() {
                @Override
                public void onInputChanged(boolean isvalid, String text) {
                    // An empty field counts as valid. For example, a partly typed code is neither
                    // valid nor empty and turns next off, and clearing it turns next back on.
                    melliValid = isvalid || TextUtils.isEmpty(text);
                    if (isvalid)
                        ((SignUpActivity) getActivity()).melliCode = melliCode.getText();
                    next.setEnabled(firstValid && secondValid && melliValid);
                }

                @Override
                public void onGetFocus(boolean getfocus) {
                    if (getfocus)
                        scroll.smoothScrollTo(0, 130);
                }
            });

            try {
                // Restore rules: names longer than 2 characters, melliCode exactly 10 characters,
                // invite code longer than 2. A restored first name is selected so that typing
                // replaces it. The keyboard is requested in both branches.
                if (((SignUpActivity) getActivity()).firstName.length() > 2) {
                    firstName.setText(((SignUpActivity) getActivity()).firstName);
                    firstName.selectField();
                    firstName.selectAll();
                    showKeyboard();
                } else {
                    showKeyboard();
                }

                if (((SignUpActivity) getActivity()).lastName.length() > 2)
                    lastName.setText(((SignUpActivity) getActivity()).lastName);

                if (((SignUpActivity) getActivity()).melliCode.length() == 10)
                    melliCode.setText(((SignUpActivity) getActivity()).melliCode);

                if (((SignUpActivity) getActivity()).inviteCode.length() > 2)
                    inviteCode.setText(((SignUpActivity) getActivity()).inviteCode);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView back_btn = view.findViewById(R.id.menu_img);

            // Back goes through the activity's onBackPressed, so the activity decides which step
            // comes before this one.
            back_btn.setOnClickListener(v -> {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies all four fields whatever their validity, logs events, then moves the activity to page
     * 5.
     */
    @Override
    public void onClick(View v) {
        ((SignUpActivity) getActivity()).firstName = firstName.getText();
        ((SignUpActivity) getActivity()).lastName = lastName.getText();
        ((SignUpActivity) getActivity()).melliCode = melliCode.getText();
        ((SignUpActivity) getActivity()).inviteCode = inviteCode.getText();
        HelperFunctions.hideKeyboard(getActivity());
        try {
            CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Enter_Name));
            // melliValid also holds for an empty field, so this event is logged whenever melliCode
            // is valid or left blank.
            if (melliValid) {
                CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Code_Melli));
                mFirebaseAnalytics.logEvent("Code_Melli", null);
            }
            // The referral event is sent only when some invite code was typed.
            if (inviteCode.getText().length() > 0) {
                CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Referral_Code));
                mFirebaseAnalytics.logEvent("Referral_Code", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mFirebaseAnalytics.logEvent("NameEntered", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((SignUpActivity) getActivity()).gotoPage(5);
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

    /**
     * Focuses the first name, then shows the keyboard. toggleSoftInput flips the keyboard's state,
     * so it is hidden first and the toggle, run 20 ms later on a Handler of the calling thread,
     * ends with it shown rather than closed.
     */
    public void showKeyboard() {
        firstName.selectField();
        try {
            HelperFunctions.hideKeyboard(getContext(), getView());
            new Handler().postDelayed(() -> {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNoInternet(boolean isRetry) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showNoResponse(boolean retryInvalid) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void hideProgress() {

    }
}
