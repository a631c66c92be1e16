/*
 * Lets a driver who is signing up pick one vehicle type from five checkable options, then the
 * model, load-type and suspension values that type needs, and submits the whole sign-up. The
 * choices live in shared fields of the hosting SignUpActivity (carType, modelName, loadType,
 * suspType), which also holds the personal details gathered on earlier screens. Each type toggle
 * clears the dependent choices, unchecks the other types and shows only the relevant pickers. The
 * picker dialogs report back through onModelSelected, onTypeSelected and onSuspSelected, and each
 * of these reruns checkFilled to decide whether next is enabled. Pressing next builds an
 * AddDriverCall and passes the reply to AddDriverCallback.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import adapters.ModelAdapter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import callavan.CallaVanEvents;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyButtonWithProgress2;
import custom_view.MyCheckableEditText;
import custom_view.MyCheckableType;

import dialogs.LoadTypeDialog;
import dialogs.ModelNameDialog;
import dialogs.SuspTypeDialog;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import models.ReferralExtractModel;
import models.pushid.UpdatePushIdModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.AddDriverCall;

import retrofit2.Call;

import util.HelperFunctions;

/**
 * ModelAdapter.onItemSelected is implemented so that a model picked in the adapter list reaches
 * onModelSelected through onSelect. The View.OnClickListener method is empty; every click is
 * handled by lambdas set in onCreateView.
 */
public class TypeFragment extends BaseFragment implements View.OnClickListener, ModelAdapter.onItemSelected {

    private static final int REQUEST_CODE_SMS = 100;
    /**
     * These are the five vehicle-type toggles. When one becomes checked, its listener calls
     * setValid(false) on the other four.
     */
    MyCheckableType khavar, tak, joft, trail, nissan;
    /**
     * These containers are shown or hidden per vehicle type. The model frame appears only for
     * khavar, the load frame for every type, and the suspension frame only for trail.
     */
    LinearLayout modelFrame, loadFrame, suspFrame;
    /**
     * These are clickable fields that open picker dialogs. Each shows the grey placeholder from
     * init until a value is chosen.
     */
    MyCheckableEditText model, load, susp;
    /**
     * The submit button. It stays disabled until checkFilled finds every choice required for the
     * current type, and it shows a spinner while the request runs; AddDriverCallback clears that
     * spinner.
     */
    MyButtonWithProgress2 next;
    /**
     * The latest picker dialog of each kind is kept so it can be dismissed before a new one opens
     * and after a choice is made.
     */
    ModelNameDialog modelDialog;
    LoadTypeDialog loadDialog;
    SuspTypeDialog suspDialog;
    NestedScrollView scroll;
    MyCheckableEditText firstName, lastName;
    boolean firstValid = false, secondValid = false;
    /**
     * This stays null if getInstance throws; the logEvent call in next's listener then fails
     * inside its own try.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The whole setup is wrapped in a try. If inflation fails, view stays null and null is
        // returned from onCreateView.
        try {
            setHasOptionsMenu(false);
            view = inflater.inflate(R.layout.fragment_type, container, false);
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.findViewById(R.id.menu_img).setOnClickListener(
                    v -> {
                        try {
                            ((SignUpActivity) getActivity()).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
            khavar = view.findViewById(R.id.check_1);
            tak = view.findViewById(R.id.check_2);
            joft = view.findViewById(R.id.check_3);
            trail = view.findViewById(R.id.check_4);
            nissan = view.findViewById(R.id.check_5);

            model = view.findViewById(R.id.model_edit);
            load = view.findViewById(R.id.load_edit);
            susp = view.findViewById(R.id.susp_edit);
            modelFrame = view.findViewById(R.id.model_frame);
            loadFrame = view.findViewById(R.id.load_frame);
            suspFrame = view.findViewById(R.id.susp_frame);
            next = view.findViewById(R.id.next);
            // The button starts disabled, and checkFilled below re-evaluates it from the
            // activity's current choices, for example when the view is rebuilt with carType
            // already set.
            next.setEnabled(false);

            // Fills the three picker fields with the placeholder before any type is chosen.
            init();
            checkFilled();


            // Any change of a type toggle, on or off, first wipes the three dependent choices in
            // the activity. A model or load type picked for one vehicle type therefore cannot be
            // submitted with another, and checkFilled disables next until they are picked again.
            khavar.setCheckListener(state -> {
                ((SignUpActivity) getActivity()).modelName = "";
                ((SignUpActivity) getActivity()).loadType = "";
                ((SignUpActivity) getActivity()).suspType = "";
                checkFilled();
                // When checked, the listener resets the placeholders, records carType, unchecks
                // the other four and shows the model and load pickers. When unchecked, it hides
                // all three pickers only if none of the other four types is still checked.
                if (state) {
                    init();
                    ((SignUpActivity) getActivity()).carType = "khavar";

                    tak.setValid(false);
                    joft.setValid(false);
                    trail.setValid(false);
                    nissan.setValid(false);
                    modelFrame.setVisibility(View.VISIBLE);
                    loadFrame.setVisibility(View.VISIBLE);
                    suspFrame.setVisibility(View.GONE);
                } else {
                    if (!(tak.getState() || trail.getState() || joft.getState() || nissan.getState())) {
                        modelFrame.setVisibility(View.GONE);
                        loadFrame.setVisibility(View.GONE);
                        suspFrame.setVisibility(View.GONE);
                    }
                }
            });
            // For tak, only a load type is required, so only the load frame is shown.
            tak.setCheckListener(state -> {
                ((SignUpActivity) getActivity()).modelName = "";
                ((SignUpActivity) getActivity()).loadType = "";
                ((SignUpActivity) getActivity()).suspType = "";
                checkFilled();
                if (state) {
                    init();
                    ((SignUpActivity) getActivity()).carType = "tak";
                    modelFrame.setVisibility(View.GONE);
                    loadFrame.setVisibility(View.VISIBLE);
                    suspFrame.setVisibility(View.GONE);
                    khavar.setValid(false);
                    joft.setValid(false);
                    trail.setValid(false);
                    nissan.setValid(false);
                } else {
                    if (!(joft.getState() || trail.getState() || khavar.getState() || nissan.getState())) {
                        modelFrame.setVisibility(View.GONE);
                        loadFrame.setVisibility(View.GONE);
                        suspFrame.setVisibility(View.GONE);
                    }
                }
            });
            // For joft, as for tak, only the load picker is shown.
            joft.setCheckListener(state -> {
                ((SignUpActivity) getActivity()).modelName = "";
                ((SignUpActivity) getActivity()).loadType = "";
                ((SignUpActivity) getActivity()).suspType = "";
                checkFilled();
                if (state) {
                    init();
                    ((SignUpActivity) getActivity()).carType = "joft";
                    modelFrame.setVisibility(View.GONE);
                    loadFrame.setVisibility(View.VISIBLE);
                    suspFrame.setVisibility(View.GONE);
                    khavar.setValid(false);
                    tak.setValid(false);
                    trail.setValid(false);
                    nissan.setValid(false);
                } else {
                    if (!(tak.getState() || trail.getState() || khavar.getState() || nissan.getState())) {
                        modelFrame.setVisibility(View.GONE);
                        loadFrame.setVisibility(View.GONE);
                        suspFrame.setVisibility(View.GONE);
                    }
                }
            });
            // The trail toggle records carType as "treili", the same key that checkFilled and
            // getMainModel use, and shows both the load and suspension pickers.
            trail.setCheckListener(state -> {
                ((SignUpActivity) getActivity()).modelName = "";
                ((SignUpActivity) getActivity()).loadType = "";
                ((SignUpActivity) getActivity()).suspType = "";
                checkFilled();
                if (state) {
                    init();
                    ((SignUpActivity) getActivity()).carType = "treili";
                    modelFrame.setVisibility(View.GONE);
                    loadFrame.setVisibility(View.VISIBLE);
                    suspFrame.setVisibility(View.VISIBLE);
                    khavar.setValid(false);
                    tak.setValid(false);
                    joft.setValid(false);
                    nissan.setValid(false);
                } else {
                    if (!(tak.getState() || joft.getState() || khavar.getState() || nissan.getState())) {
                        modelFrame.setVisibility(View.GONE);
                        loadFrame.setVisibility(View.GONE);
                        suspFrame.setVisibility(View.GONE);
                    }
                }
            });
            // The check_5 toggle records its own carType key and, like tak and joft, shows only
            // the load picker.
            nissan.setCheckListener(state -> {
                ((SignUpActivity) getActivity()).modelName = "";
                ((SignUpActivity) getActivity()).loadType = "";
                ((SignUpActivity) getActivity()).suspType = "";
                checkFilled();
                if (state) {
                    init();
                    ((SignUpActivity) getActivity()).carType = "nissan";
                    modelFrame.setVisibility(View.GONE);
                    loadFrame.setVisibility(View.VISIBLE);
                    suspFrame.setVisibility(View.GONE);
                    khavar.setValid(false);
                    tak.setValid(false);
                    joft.setValid(false);
                    trail.setValid(false);
                } else {
                    if (!(tak.getState() || joft.getState() || khavar.getState() || trail.getState())) {
                        modelFrame.setVisibility(View.GONE);
                        loadFrame.setVisibility(View.GONE);
                        suspFrame.setVisibility(View.GONE);
                    }
                }
            });


            // Any previous model dialog is dismissed first; on first open, the catch absorbs the
            // null. A fresh dialog is then built whose "models" argument is the list from
            // HelperFunctions.fetchKhavar. The pick comes back through onSelect or
            // onModelSelected.
            model.setOnClickListener(v -> {
                try {
                    modelDialog.dismiss();
                } catch (Exception ignored) {
                }
                modelDialog = new ModelNameDialog();
                Bundle args = modelDialog != null ? modelDialog.getArguments() : null;
                if (args == null)
                    args = new Bundle();
                args.putStringArrayList("models", HelperFunctions.fetchKhavar(getContext()));
                modelDialog.setArguments(args);
                modelDialog.show(getFragmentManager(), ModelNameDialog.class.getSimpleName());
            });
            // The load-type list depends on getMainModel, the currently checked type, so the
            // offered choices differ per vehicle type. When no type is checked, null is passed.
            load.setOnClickListener(v -> {
                try {
                    loadDialog.dismiss();
                } catch (Exception ignored) {
                }
                loadDialog = new LoadTypeDialog();
                Bundle args = loadDialog != null ? loadDialog.getArguments() : null;
                if (args == null)
                    args = new Bundle();

                args.putStringArrayList("load_types", HelperFunctions.fetchLoadType(getContext(), getMainModel()));
                loadDialog.setArguments(args);
                loadDialog.show(getFragmentManager(), LoadTypeDialog.class.getSimpleName());
            });
            susp.setOnClickListener(v -> {
                try {
                    suspDialog.dismiss();
                } catch (Exception ignored) {
                }
                suspDialog = new SuspTypeDialog();
                Bundle args = suspDialog != null ? suspDialog.getArguments() : null;
                if (args == null)
                    args = new Bundle();

                ArrayList<String> suspTypes = HelperFunctions.fetchSuspType(getContext());
                // ArrayList.remove(Object) drops only the first empty-string entry, if there is
                // one, before the list is shown.
                suspTypes.remove("");
                args.putStringArrayList("susp_types", suspTypes);
                suspDialog.setArguments(args);
                suspDialog.show(getFragmentManager(), SuspTypeDialog.class.getSimpleName());
            });

            // Submits the sign-up. Analytics events come first, each in its own try, so a tracking
            // failure never blocks the request.
            next.setOnClickListener(v -> {

                try {
                    CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Enter_CarType));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mFirebaseAnalytics.logEvent("VehicleTypeEntered", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The spinner stays on until one of the AddDriverCallback handlers calls
                // hideLoading.
                next.showLoading();
                // Referral id bundled in the raw app_config JSON, empty when absent
                String referralID = "";
                // Reads the app_config raw resource line by line into one string and parses it
                // with Gson into ReferralExtractModel. Only a non-empty referral id replaces the
                // default. Any exception other than IOException is reported to Crashlytics, and
                // the request still goes out with the empty referralID.
                try {
                    InputStream is = getContext().getResources().openRawResource(R.raw.app_config);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // try-with-resources on the existing reader variable closes the reader, and
                    // with it the stream, after parsing.
                    try (reader) {
                        while ((line = reader.readLine()) != null) {
                            builder.append(line).append('\n');
                        }
                        ReferralExtractModel result = new Gson().fromJson(builder.toString(), ReferralExtractModel.class);
                        if (result.getReferralId().length() > 0)
                            referralID = result.getReferralId();
                    } catch (IOException ignored) {
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                try {
                    // If the fragment is no longer attached to an activity, no request is sent.
                    if (getActivity() == null) {
                        return;
                    }
                    // Personal details from the activity are sent as stored. The model, suspension
                    // and load display names, the last together with carType, are passed through
                    // HelperFunctions lookups before being placed in the request.
                    Call<ResponseBody> command = APIGenerator.createApiAuthentication(APIs.Apis.class, true).addDriver(
                            new AddDriverCall(
                                    ((SignUpActivity) getActivity()).firstName,
                                    ((SignUpActivity) getActivity()).lastName,
                                    ((SignUpActivity) getActivity()).melliCode,
                                    ((SignUpActivity) getActivity()).inviteCode,
                                    ((SignUpActivity) getActivity()).phoneNo,
                                    ((SignUpActivity) getActivity()).carType,
                                    HelperFunctions.fetchKhavar(getContext(),
                                            ((SignUpActivity) getActivity()).modelName),
                                    HelperFunctions.fetchSuspension(getContext(),
                                            ((SignUpActivity) getActivity()).suspType),
                                    HelperFunctions.fetchType(getContext(),
                                            ((SignUpActivity) getActivity()).carType,
                                            ((SignUpActivity) getActivity()).loadType), referralID));
                    // The callback receives this fragment so it can clear the spinner and show
                    // dialogs. Success and error bodies are parsed as UpdatePushIdModel and
                    // BaseResponse.
                    command.enqueue(new AddDriverCallback(TypeFragment.this, UpdatePushIdModel.class,
                            BaseResponse.class));
                } catch (Exception e) {
                    // Any exception while building or enqueuing the request shows a fixed error
                    // dialog.
                    HelperFunctions.showMessageAlertDialog(getContext(),
                            getString(R.string.error_title),
                            "خطا در فرآیند ثبت نام\n" +
                                    "با پشتیبانی تماس بگیرید.");
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void init() {
        // The placeholder is coloured darkGrayColor across its whole length and right-aligned.
        // Chosen values are set centred instead, so a field's gravity tracks whether it holds a
        // choice.
        SpannableString placeholder = new SpannableString("\u0627\u0646\u062a\u062e\u0640\u0627\u0628 \u06a9\u0646\u06cc\u062f...");
        placeholder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkGrayColor)),
                0, placeholder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        model.setText(placeholder);
        load.setText(placeholder);
        susp.setText(placeholder);

        model.setGravity("right");
        load.setGravity("right");
        susp.setGravity("right");
    }

    /**
     * Closes the current model dialog. An exception, including the case where none was ever
     * opened, is only printed.
     */
    public void dismissModels() {
        try {
            modelDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null name shows an error dialog and returns before dismissing, so the model dialog stays
     * open. Otherwise the name is stored in the activity, shown centred, the dialog is closed and
     * next is re-checked.
     */
    public void onModelSelected(String modelname) {
        try {
            if (modelname == null) {
                HelperFunctions.showErrorMessageAlertDialog(getContext(),
                        "خطا در دریافت مدل‌ها\n" +
                                "با پشتیبانی تماس بگیرید.");
                return;
            }
            ((SignUpActivity) getActivity()).modelName = modelname;
            model.setText(modelname);
            model.setGravity("center");
            modelDialog.dismiss();
            checkFilled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Enables "next" only when the fields required for the chosen vehicle type are filled
    private void checkFilled() {
        try {
            if (!((SignUpActivity) getActivity()).carType.equals("")) {
                switch (((SignUpActivity) getActivity()).carType) {
                    case "khavar":
                        if (!((SignUpActivity) getActivity()).modelName.equals("") && !((SignUpActivity) getActivity()).loadType.equals(""))
                            next.setEnabled(true);
                        else
                            next.setEnabled(false);
                        break;
                    case "treili":
                        if (!((SignUpActivity) getActivity()).loadType.equals("") && !((SignUpActivity) getActivity()).suspType.equals(""))
                            next.setEnabled(true);
                        else
                            next.setEnabled(false);
                        break;
                    case "tak":
                        if (!((SignUpActivity) getActivity()).loadType.equals(""))
                            next.setEnabled(true);
                        else
                            next.setEnabled(false);
                        break;
                    case "joft":
                        if (!((SignUpActivity) getActivity()).loadType.equals(""))
                            next.setEnabled(true);
                        else
                            next.setEnabled(false);
                        break;
                    case "nissan":
                        if (!((SignUpActivity) getActivity()).loadType.equals(""))
                            next.setEnabled(true);
                        else
                            next.setEnabled(false);
                        break;
                }
            } else
                next.setEnabled(false);
        } catch (Exception e) {
            next.setEnabled(false);
            e.printStackTrace();
        }
    }

    /**
     * The BaseFragment progress and connectivity hooks are left empty, because loading is shown on
     * the next button instead.
     */
    @Override
    public void showNoInternet(boolean state) {
    }

    @Override
    public void showNoResponse(boolean state) {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The id that ModelAdapter reports is treated as the model name itself.
     */
    @Override
    public void onSelect(String itemId) {
        try {
            onModelSelected(itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the key of the first checked type, in the fixed order khavar, tak, joft, trail,
     * check_5, using the same strings stored in carType. Returns null when none is checked.
     */
    public String getMainModel() {
        if (khavar.getState())
            return "khavar";
        if (tak.getState())
            return "tak";
        if (joft.getState())
            return "joft";
        if (trail.getState())
            return "treili";
        if (nissan.getState())
            return "nissan";
        return null;
    }

    /**
     * Closes the current load dialog, printing any exception, including the case where none was
     * opened.
     */
    public void dismissLoads() {
        try {
            loadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onModelSelected, a null type closes the dialog after the error. A valid type is
     * stored in the activity, shown centred, the dialog is closed and next is re-checked.
     */
    public void onTypeSelected(String type) {
        try {
            if (type == null) {
                HelperFunctions.showErrorMessageAlertDialog(getContext(),
                        "خطا در دریافت ویژگی‌های بخش بار\n" +
                                "با پشتیبانی تماس بگیرید.");
                loadDialog.dismiss();
                return;
            }
            ((SignUpActivity) getActivity()).loadType = type;
            load.setText(type);
            load.setGravity("center");
            loadDialog.dismiss();
            checkFilled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onTypeSelected for the suspension choice: a null type shows an error and closes the
     * dialog; otherwise the type is stored, shown and re-checked.
     */
    public void onSuspSelected(String type) {
        try {
            if (type == null) {
                HelperFunctions.showErrorMessageAlertDialog(getContext(),
                        "خطا در دریافت انواع تعلیق\n" +
                                "با پشتیبانی تماس بگیرید.");
                suspDialog.dismiss();
                return;
            }
            ((SignUpActivity) getActivity()).suspType = type;
            susp.setText(type);
            susp.setGravity("center");
            suspDialog.dismiss();
            checkFilled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard when the fragment pauses, and ignores any failure.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            HelperFunctions.hideKeyboard(getActivity());
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the current suspension dialog, printing any exception, including the case where none
     * was opened.
     */
    public void dismissSusps() {
        try {
            suspDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
