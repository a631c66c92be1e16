/*
 * Shows a list of snooze durations from the "times" argument, sorted ascending, and on a tap sends
 * a profile update to the server with the chosen duration, the "snoozed" state and the
 * "cellphone_no" argument. The duration is first turned into a date string by
 * HelperFunctions.fetchTimes. The request runs asynchronously, and its outcome is broadcast on the
 * default EventBus as "muted", "unmuted" or "canceled", or is shown as an alert. The progress
 * overlay appears before the request is built and is hidden again only when building it throws.
 * The close button posts "canceled" and dismisses.
 */
package fragments;

import adapters.TimeAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import interfaces.RecyclerItemClickListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.UserDataResult;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.UpdateProfileCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

public class SnoozeDialog extends DialogFragment {
    /**
     * Found in onCreateView, so it is null before the view exists; both progress helpers catch the
     * exception that follows.
     */
    private RelativeLayout progress;
    Dialog dialog;
    private TimeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the rounded background that onStart
        // puts on the root view is what the user sees.
        setStyle(STYLE_NO_FRAME, io.callavan.sdk.R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; with none, the next line throws and no
        // view is created.
        Bundle args = getArguments();
        List<Integer> times = args.getIntegerArrayList("times");
        if (times != null) {
            // Sorting happens in place on the list from the arguments, and the click handler
            // indexes this same list, so a row position maps to the sorted value: [30, 10, 60]
            // becomes [10, 30, 60], and a tap on row 0 snoozes with 10.
            Collections.sort(times, new IntComparator());
        }
        View view = inflater.inflate(driver.sanags.com.ubaar.R.layout.dialog_fragment_time,
                container, false);

        RecyclerView recyclerView = view
                .findViewById(driver.sanags.com.ubaar.R.id.recycler);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        progress = view
                .findViewById(driver.sanags.com.ubaar.R.id.city_progress);
        adapter = new TimeAdapter(getActivity(), times);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                layoutManager.getOrientation()));
        recyclerView
                .addOnItemTouchListener(new RecyclerItemClickListener(
                        getContext(), (itemView, position) -> {
                    // If times is null, times.get throws here and the catch hides the progress
                    // overlay again, so nothing is sent.
                    try {
                        showProgress("در حال ارسال درخواست");
                        // A missing "snoozed" argument defaults to "true", which makes the request
                        // a mute.
                        updateSnooze(times.get(position), args.getString("snoozed", "true"));
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }));
        view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(v -> {
            // "canceled" tells EventBus subscribers that the dialog closed without a change.
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("canceled"));
            dismiss();
        });
        return view;
    }

    /**
     * Posts the visibility change through runOnUiThread; once the fragment is detached,
     * getActivity() returns null and the outer catch absorbs the failure.
     */
    public void showProgress(String msg) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showProgress, this runs on the caller's thread, which is the UI thread in every call
     * shown here.
     */
    public void hideProgress() {
        try {
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styling the window here works because the dialog's window exists by onStart. Wrap-content
     * sizing, a rounded white drawable on the view with id snooze_root_view, and a transparent
     * window background leave only the rounded shape visible. If that view is missing, the
     * exception is caught and the transparent background is not applied.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().findViewById(driver.sanags.com.ubaar.R.id.snooze_root_view).setBackgroundDrawable(getContext().getResources().getDrawable(driver.sanags.com.ubaar.R.drawable.round_white_basic));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null state sends no request. Otherwise the callbacks below may run after the dialog has
     * left the screen, which is why each one checks getActivity() or isResumed() before touching
     * the UI.
     */
    public void updateSnooze(Integer timeToSnooze, String state) {
        if (state != null) {
            try {
                String dateWithMinimumMinute = HelperFunctions.fetchTimes
                        (getContext(), String.valueOf(timeToSnooze));

                // The last UpdateProfileCall field is passed as null; the phone number is read
                // from the arguments again at call time.
                Call<ResponseBody> updateCall = APIGenerator.createApiAuthentication(APIs.Apis.class).
                        updateProfile(new UpdateProfileCall(state, getArguments().getString("cellphone_no"),
                                dateWithMinimumMinute, null));
                updateCall.enqueue(new RestResponse<UserDataResult, BaseResponse>(UserDataResult.class,
                        BaseResponse.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, UserDataResult response) {
                        try {
                            // A state of "true" reports "muted" without an alert; any other state
                            // reports "unmuted" and also shows a confirmation alert.
                            if (state.equals("true"))
                                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("muted"));
                            else {
                                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("unmuted"));
                                HelperFunctions.showMessageAlertDialog(SnoozeDialog.this.getActivity(), "نتیجه",
                                        "هشدارها با موفقیت فعال گردید.");
                            }
                            // dismiss() commits a fragment transaction, which is not allowed after
                            // the state has been saved, so the dialog closes only while it is
                            // still resumed.
                            if (SnoozeDialog.this.isResumed())
                                SnoozeDialog.this.dismiss();
                        } catch (Exception e) {
                            // Reporting to Crashlytics sits in its own try, so a failure in the
                            // reporter cannot escape the callback.
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception cre) {

                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                        try {
                            // Each server message is appended followed by a newline, so two
                            // messages "a" and "b" become "a\nb\n".
                            StringBuilder err = new StringBuilder();
                            if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                    err.append(response.getErrorMessages().get(i).getErrorMsg());
                                    err.append("\n");
                                }
                            }
                            // Text shorter than three characters is replaced with a generic
                            // message: a single one-character message gives "x\n", length 2, and
                            // is discarded.
                            if (err.length() < 3) {
                                err = new StringBuilder();
                                err.append("خطای نامشخص در قطع هشدار");
                            }
                            if (SnoozeDialog.this.getActivity() != null)
                                HelperFunctions.showMessageAlertDialog(SnoozeDialog.this.getActivity(), "خطا", "\u200c" + err.toString());
                            // The error path reports "canceled" to subscribers, while the failure
                            // path below posts no event.
                            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("canceled"));
                            if (SnoozeDialog.this.isResumed())
                                SnoozeDialog.this.dismiss();
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception cre) {

                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        try {
                            if (SnoozeDialog.this.getActivity() != null)
                                HelperFunctions.showMessageAlertDialog(SnoozeDialog.this.getActivity(), "خطا", SnoozeDialog.this.getString(driver.sanags.com.ubaar.R.string.server_error));
                            if (SnoozeDialog.this.isResumed())
                                SnoozeDialog.this.dismiss();
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception cre) {

                            }
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when fetchTimes or building the call throws before anything is enqueued;
                // the overlay is hidden and a generic server error is shown.
                try {
                    hideProgress();
                    HelperFunctions.showMessageAlertDialog(getContext(), "خطا",
                            getString(driver.sanags.com.ubaar.R.string.server_error));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter reference once the view is gone, so the fragment does not hold it
        // while it has no view.
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Sorts by subtraction: compare(10, 30) returns -20, so 10 comes before 30.
     */
    public class IntComparator implements Comparator<Integer> {

        // Ascending order
        @Override
        public int compare(Integer left, Integer right) {
            return left - right;
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    }
}
