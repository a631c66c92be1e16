/*
 * Shows the signed-in user's profile screen: name, score, day and order counts, photo and the
 * notification mute icon, all taken from the first UserData row in ObjectBox and redrawn whenever
 * that box changes. Taps on its sections record analytics events and hand navigation or data
 * fetches to MainActivity. Results come back through updateGamifData or through EventBus messages,
 * which are only received between onStart and onStop. The field driverData is shared by the
 * ObjectBox observer, the click handlers and the event handler. The views must be bound in
 * onCreateView before refreshCurrent or updateA4profile can render anything; the exit action signs
 * out through clearPushId.
 */
package fragments.profile;

import activities.MainActivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import callavan.CallaVanEvents;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.squareup.picasso.Picasso;

import custom_view.MyDialog;
import custom_view.MyTextView;
import custom_view.RoundedImageView;

import driver.sanags.com.ubaar.R;

import fragments.SnoozeDialog;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;
import io.objectbox.reactive.DataSubscription;

import java.util.List;
import java.util.Locale;

import models.Profile.GamificationData;
import models.Profile.UserData;
import models.UserDataResult;
import models.pushid.UpdatePushIdModel;
import models.referral.CustomerIntroResponse;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.PushIdCall;
import requests.Retrofit.PostModels.UpdateProfileCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;
import util.HelperFunctions;

public class ProfileFragment extends Fragment {

        Bundle MyOrdersFlag;
        /**
         * Reset when a new view is created and set true at the end of updateA4profile once a
         * UserData row has been rendered.
         */
        Boolean pageLoaded = false;

        RoundedImageView driverImg;
        MyTextView driverName, driverPoint, driverExprience, driverSuccessMission;
        MyTextView customerPublicTitle, driverPublicTitle, customerMainTitle, driverMainTitle;
        LinearLayout firstCircle, secondCircle, thirdCircle, driverIntro, customerIntro;
        private RelativeLayout progress;
        /**
         * Handle for the ObjectBox observer; onDestroyView cancels it so no render is attempted
         * after the views are released.
         */
        DataSubscription userDataSubscription;
        ImageView snooze;
        /**
         * Kept so that a dialog still open from an earlier tap is dismissed before a new one is
         * shown.
         */
        SnoozeDialog snoozeDialog;
        private final static String CURRENTNOTIF = "Current_Notification";
        /**
         * First stored UserData row, filled in by the ObjectBox observer. While it is null, a
         * snooze tap throws inside its try and does nothing, and refreshCurrent asks MainActivity
         * for user info instead of rendering.
         */
        UserData driverData;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try {

                // The fragment adds no items to the options menu.
                this.setHasOptionsMenu(false);

                // The new view is not populated yet; updateA4profile sets this back to true.
                pageLoaded = false;
                View view = inflater.inflate(R.layout.fragment_profile, container, false);

                LinearLayout link = view.findViewById(R.id.contact_ubaar);
                link.setOnClickListener(v -> HelperFunctions.ContactUs(getContext()));

                firstCircle = view.findViewById(R.id.first_circle);
                secondCircle = view.findViewById(R.id.second_circle);
                thirdCircle = view.findViewById(R.id.third_circle);

                LinearLayout zero_sep = view.findViewById(R.id.zero_sep);
                LinearLayout first_sep = view.findViewById(R.id.first_sep);
                LinearLayout second_sep = view.findViewById(R.id.second_sep);
                LinearLayout third_sep = view.findViewById(R.id.third_sep);

                progress = view.findViewById(R.id.profile_progress);
                // The overlay starts hidden; showProgress sets its message and reveals it, and
                // hideProgress hides it again.
                progress.setVisibility(View.GONE);


                // Sizing sits in its own try, so a failure here only leaves the XML sizes in place
                // and the rest of the setup still runs.
                try {

                    // size circles and separators as fractions of the screen width
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // One nineteenth of the screen width is the unit: three circles of 5 units
                    // plus four separators of 1 unit fill 19 units. With 1080 px the unit is 56,
                    // so circles are 280 px and separators 56 px, and the 16 px lost to integer
                    // division stays unused.
                    int width = displaymetrics.widthPixels / 19;

                    firstCircle.getLayoutParams().width = width * 5;
                    firstCircle.getLayoutParams().height = width * 5;

                    secondCircle.getLayoutParams().height = width * 5;
                    thirdCircle.getLayoutParams().height = width * 5;

                    secondCircle.getLayoutParams().width = width * 5;
                    thirdCircle.getLayoutParams().width = width * 5;

                    zero_sep.getLayoutParams().width = width * 1;
                    first_sep.getLayoutParams().width = width * 1;
                    second_sep.getLayoutParams().width = width * 1;
                    third_sep.getLayoutParams().width = width * 1;

                } catch (Exception e) {
                    e.printStackTrace();
                }


                driverIntro = view.findViewById(R.id.driver_intro);
                // Driver gamification section: shows the overlay, then asks MainActivity for
                // gamification info. updateGamifData is the public method that hides the overlay
                // and opens profile page 2 on success.
                driverIntro.setOnClickListener(v -> {
                    // The overlay is shown before gotoGamifPage because that method hides it again
                    // when there is no network.
                    showProgress("در حال دریافت اطلاعات");
                    gotoGamifPage();

                    try {
                        CallaVanEvent callaVanEvent = new CallaVanEvent(CallaVanEvents.Tap_On_GamificationSection);
                        CallaVan.trackEvent(callaVanEvent);
                    }catch (Exception e){e.printStackTrace();}

                    try {
                        // Records the tap as a share event in Answers, with the tap name as its
                        // method, alongside the analytics event above.
                        Answers.getInstance().logShare(new ShareEvent()
                                        .putMethod("Tap_On_GamificationSection"));
                    }
                    catch (Exception e){e.printStackTrace();}

                });
                customerIntro = view.findViewById(R.id.customer_intro);
                // Customer intro section: gotoIntroPage posts an "update_customer_intro" message,
                // and onMessageEvent hides the overlay when a "customer_intro_updated" message
                // arrives.
                customerIntro.setOnClickListener(v -> {

                    // hide the progress bar after a timeout
                    new Handler().postDelayed(() -> {
                        // Runs 30 seconds after the tap on the main thread's looper, so the
                        // overlay cannot stay up forever if no reply message ever arrives. It
                        // fires even if the reply already hid the overlay.
                        try {
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 30 * 1000);

                    showProgress("در حال دریافت اطلاعات");
                    gotoIntroPage();

                    try {
                        CallaVanEvent callaVanEvent = new CallaVanEvent(CallaVanEvents.Tap_On_GamificationSection_Customer);
                        CallaVan.trackEvent(callaVanEvent);
                    }catch (Exception e){e.printStackTrace();}

                });

                LinearLayout achar_info = view.findViewById(R.id.achar_info);
                // User info section: MainActivity opens profile page 0.
                achar_info.setOnClickListener(v -> {

                    try {
                        CallaVanEvent callaVanEvent = new CallaVanEvent(CallaVanEvents.Tap_On_UserInfoSection);
                        CallaVan.trackEvent(callaVanEvent);
                    }catch (Exception e){e.printStackTrace();}

                    ((MainActivity) getActivity()).gotoPageForProfile(0);
                });

                LinearLayout exit = view.findViewById(R.id.exit);
                // Exit asks for confirmation first; only the positive button signs out, through
                // clearPushId.
                exit.setOnClickListener(v -> {

                    try {
                        final MyDialog dialog = new MyDialog(getContext(), "خروج", "آیا از خروج اطمینان دارید؟", "بله مطمئنم", "لغو");

                        dialog.setListener(new MyDialog.OnClickListener() {
                            @Override
                            public void onPositiveClicked(String phone, String password) {

                                try {
                                    CallaVanEvent callaVanEvent = new CallaVanEvent(CallaVanEvents.Tap_On_QuitAccount);
                                    CallaVan.trackEvent(callaVanEvent);
                                }catch (Exception e){e.printStackTrace();}

                                try {
                                    // clearPushId starts SplashActivity and finishes the activity,
                                    // and the dialog is dismissed only after that call returns or
                                    // throws.
                                    clearPushId();
                                }catch (Exception e){e.printStackTrace();}
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClicked() {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                LinearLayout terms_conditions = view.findViewById(R.id.terms_conditions);
                terms_conditions.setOnClickListener(v -> {
                    try {
                        CallaVanEvent callaVanEvent = new CallaVanEvent(CallaVanEvents.Tap_On_TermsAndConditions);
                        CallaVan.trackEvent(callaVanEvent);
                    }catch (Exception e){e.printStackTrace();}
                    // Terms and conditions open in their own activity, after the analytics event
                    // is recorded.
                    startActivity(new Intent(getActivity(), activities.DriverTerms.DriverTermsActivity.class));
                });

                // Tapping the main profile block requests gamification info directly. Unlike
                // gotoGamifPage, it does not set updateForGamification and does not check the
                // network.
                view.findViewById(R.id.main_profile).setOnClickListener(v -> ((MainActivity) getActivity()).getGamificationInfo());
                driverName = view.findViewById(R.id.achar_name);
                driverImg = view.findViewById(R.id.a4image);
                driverPoint = view.findViewById(R.id.achar_point);
                driverExprience = view.findViewById(R.id.days_in_achar);
                driverSuccessMission = view.findViewById(R.id.success_mission);
                driverPublicTitle = view.findViewById(R.id.driver_public_title);
                customerPublicTitle = view.findViewById(R.id.customer_public_title);
                driverMainTitle = view.findViewById(R.id.gamif_main_title);
                customerMainTitle = view.findViewById(R.id.customer_main_title);

                snooze = view.findViewById(R.id.snooze_notif);

                // Toggles notifications by the stored mute value. A value of 0 means notifications
                // are on, so the mute dialog opens; any other value calls updateSnooze to unmute
                // right away. A null driverData or a null mute value throws on unboxing, and the
                // catch below swallows it.
                snooze.setOnClickListener(v -> {

                    try {

                        if (driverData.getMuteNotification() == 0) {

                            //open snooze dialog
                            try {
                                // Failures while dismissing the old dialog are ignored on purpose,
                                // so a stale instance cannot block showing a new one.
                                if (snoozeDialog != null) {
                                    snoozeDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }

                            snoozeDialog = new SnoozeDialog();
                            Bundle bundle;
                            if (snoozeDialog.getArguments() == null) {
                                bundle = new Bundle();
                            } else {
                                bundle = snoozeDialog.getArguments();
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                            }

                            // The dialog receives the selectable times from
                            // HelperFunctions.fetchTimes, a "snoozed" flag as the string "true",
                            // and the user's phone number.
                            bundle.putIntegerArrayList("times", HelperFunctions.fetchTimes(getContext()));
                            bundle.putString("snoozed", "true");
                            bundle.putString("cellphone_no", driverData.getPhoneNo());
                            snoozeDialog.setArguments(bundle);
                            // Shown through the child fragment manager, so the dialog's lifetime
                            // is tied to this fragment.
                            snoozeDialog.show(getChildFragmentManager(), SnoozeDialog.class.getSimpleName());
                        } else {
                            // The request is only enqueued here, so the overlay shown next is
                            // already visible when its callback hides it.
                            updateSnooze();
                            showProgress("لطفا کمی صبر کنید...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                try {
                    // Shows the bundled default picture until updateA4profile loads the user's
                    // photo link.
                    Picasso.get().load(R.drawable.profile_pic).into(driverImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Displays the installed version name; if the package lookup fails, the whole
                    // version box is hidden instead.
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    String version = pInfo.versionName;

                    ((TextView) view.findViewById(R.id.version_text)).setText("نسخه\u200cی " + version);
                } catch (Exception e) {
                    view.findViewById(R.id.version_box).setVisibility(View.GONE);
                    e.printStackTrace();
                }

                try {
                    // The observer fires when UserData changes in ObjectBox. The first stored row
                    // is taken as the driver, and rendering is pushed to the UI thread because the
                    // observer may run on another thread. onDestroyView cancels it.
                    userDataSubscription = App.getBoxStore().subscribe(UserData.class).observer(data -> {
                        try {
                            // Every change re-reads the entire box rather than using the data
                            // passed to the observer, and the first row is taken as the user.
                            List<UserData> boxUser = App.getBoxStore().boxFor(UserData.class).getAll();
                            // An empty box leaves driverData as it was, so the screen keeps
                            // showing the last rendered values.
                            if (boxUser.size() > 0) {
                                driverData = boxUser.get(0);
                                // After the fragment detaches, getActivity is null and the render
                                // is skipped.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(ProfileFragment.this::updateA4profile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Renders from the cached driverData if there is one, otherwise asks
                    // MainActivity to fetch user info.
                    refreshCurrent();
                }catch (Exception e){e.printStackTrace();}
                return view;

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during setup makes the fragment return no view at all.
                return null;
            }
        }

        /**
         * Delivered on the main thread, and only while registered between onStart and onStop.
         * Messages posted while the fragment is stopped are missed.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(HelperFunctions.MyMessageEvents messageEvents) {
            try {
                if (messageEvents != null && messageEvents.message != null) {
                    // "muted" and "unmuted" swap the icon and change the mute value on the
                    // in-memory driverData only; nothing here writes it back to the box.
                    if (messageEvents.message.equals("muted")) {
                        snooze.setImageDrawable(getResources().getDrawable(R.drawable.notif_off));
                        driverData.setMuteNotification(1);
                    } else if (messageEvents.message.equals("unmuted")) {
                        snooze.setImageDrawable(getResources().getDrawable(R.drawable.notif_on));
                        driverData.setMuteNotification(0);
                    }else if(messageEvents.message.contains("customer_intro_updated")){
                        try{
                            hideProgress();
                            // Stored CustomerIntroResponse rows are taken as the sign that the
                            // fetch succeeded and profile page 4 can open; an empty box shows the
                            // server error instead.
                            if(App.getBoxStore().boxFor(CustomerIntroResponse.class).getAll().size() > 0){
                                ((MainActivity) getActivity()).gotoPageForProfile(4);
                            }else {
                                HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title), getString(R.string.server_error));
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                // Paired with the unregister in onStop, so the fragment only receives events while
                // it is started.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroyView() {
            // Stops the ObjectBox observer before the views go away; otherwise it would keep
            // re-reading the box and trying to render.
            if (userDataSubscription != null)
                userDataSubscription.cancel();
            super.onDestroyView();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
        }

        /**
         * On success, hides the overlay and opens profile page 2; on failure, shows the server
         * error. Any exception, for example after the fragment has detached, is dropped silently.
         */
        public void updateGamifData(boolean success) {
            try {
                hideProgress();
                if (success) {
                    ((MainActivity) getActivity()).gotoPageForProfile(2);
                } else {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title), getString(R.string.server_error));
                }
            } catch (Exception e) {
            }
        }


        /**
         * Posts to the UI thread, so it may be called from any thread. If the fragment has no
         * activity, getActivity throws and the catch prints the trace.
         */
        private void showProgress(final String msg) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((TextView) progress.findViewById(R.id.progressText)).setText(msg);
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
         * Touches the view directly, so unlike showProgress it has to be called on the UI thread.
         */
        private void hideProgress() {
            try {
                progress.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each section is shown only when both its title and its description are non-null and
         * non-empty. For example, a main title "A" with an empty credit detail hides the driver
         * section. Missing data or any exception hides both sections.
         */
        public void checkGamificationState() {
            try {
                GamificationData data = HelperFunctions.getGamificationData();
                if (data != null) {
                    String driverTitle = data.getMainTitle();
                    String driverDesc = data.getCreditDetail();
                    String customerTitle = data.getUserMainTitle();
                    String customerDesc = data.getUserCreditDetail();

                    if (driverTitle != null && !driverTitle.equals("") && driverDesc != null && !driverDesc.equals("")) {
                        driverMainTitle.setText(driverTitle);
                        driverPublicTitle.setText(driverDesc);
                        driverIntro.setVisibility(View.VISIBLE);
                    } else {
                        driverIntro.setVisibility(View.GONE);
                    }

                    if (customerTitle != null && !customerTitle.equals("") && customerDesc != null && !customerDesc.equals("")) {
                        customerMainTitle.setText(customerTitle);
                        customerPublicTitle.setText(customerDesc);
                        customerIntro.setVisibility(View.VISIBLE);
                    } else {
                        customerIntro.setVisibility(View.GONE);
                    }
                } else {
                    driverIntro.setVisibility(View.GONE);
                    customerIntro.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                driverIntro.setVisibility(View.GONE);
                customerIntro.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        /**
         * With no network, shows the connection error and hides the overlay the click handler just
         * showed. Otherwise it only posts the message and leaves the overlay up for the reply.
         */
        private void gotoIntroPage() {
            try {
                if (!HelperFunctions.isNetworkAvailable(getContext())) {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title), getString(R.string.msg_connect_to_internet));
                    hideProgress();
                    return;
                }
                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("update_customer_intro"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets updateForGamification on MainActivity before requesting the info; the no-network
         * case hides the overlay just like gotoIntroPage.
         */
        private void gotoGamifPage() {
            try {
                if (!HelperFunctions.isNetworkAvailable(getContext())) {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title), getString(R.string.msg_connect_to_internet));
                    hideProgress();
                    return;
                }
                ((MainActivity) getActivity()).updateForGamification = true;
                ((MainActivity) getActivity()).getGamificationInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Refreshes both gamification sections and then the profile fields. Without a driverData,
         * MainActivity is asked for user info, and the ObjectBox observer renders it once a
         * UserData row is stored.
         */
        public void refreshCurrent() {
            try {


                checkGamificationState();

                if(driverData == null){
                    ((MainActivity) getActivity()).getUserInfo();
                }

                if(driverData != null) {
                    updateA4profile();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each field is filled in its own try, so a failure blanks only that field and the
         * remaining fields still render. Without driverData it requests user info and returns
         * without rendering.
         */
        public void updateA4profile() {

            try {

                if (driverData == null) {
                    ((MainActivity) getActivity()).getUserInfo();
                    return;
                }

                try {
                    if (driverData.getFirstName() != null && driverData.getLastName() != null) {
                        // The name is set only when both parts are non-null and is joined with one
                        // space using Locale.US; otherwise the previous text stays.
                        driverName.setText(String.format(Locale.US, "%s %s", driverData.getFirstName(), driverData.getLastName()));
                    }
                } catch (Exception e) {
                    try {
                        driverName.setText("");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    e.printStackTrace();
                }

                try {
                    if (driverData.getDriverScore() != null)
                        driverPoint.setText(driverData.getDriverScore());
                } catch (Exception e) {
                    try {
                        driverPoint.setText("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

                try {
                    // Numbers are turned into strings with String.valueOf before display, and a
                    // null count leaves the previous text.
                    if (driverData.getNoOfDays() != null)
                        driverExprience.setText(String.valueOf(driverData.getNoOfDays()));
                } catch (Exception e) {
                    try {
                        driverExprience.setText("");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                try {
                    if (driverData.getNoOfOrders() != null)
                        driverSuccessMission.setText(String.valueOf(driverData.getNoOfOrders()));
                } catch (Exception e) {
                    try {
                        driverSuccessMission.setText("");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    e.printStackTrace();
                }

                try {
                    // The photo load is posted to the main looper with a 1 ms delay, so it runs
                    // after the current work finishes. The image view becomes visible even with no
                    // link, keeping the default picture.
                    new Handler().postDelayed(() -> {
                        try {
                            if (driverData.getPhotoLink() != null && !driverData.getPhotoLink().equals("")) {
                                Picasso.get().load(driverData.getPhotoLink()).into(driverImg);
                            }
                            driverImg.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }, 1);
                } catch (Exception e) {
                    // Only a failure to post the task hides the image; failures inside the task
                    // are just printed.
                    driverImg.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                try {
                    // A mute value above 0 shows the off icon, and 0 or a negative value shows the
                    // on icon; a null value leaves the icon unchanged.
                    if (driverData != null && driverData.getMuteNotification() != null) {
                        if (driverData.getMuteNotification() > 0) {
                            snooze.setImageDrawable(getResources().getDrawable(R.drawable.notif_off));
                        } else {
                            snooze.setImageDrawable(getResources().getDrawable(R.drawable.notif_on));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after every field has been attempted, even if some of them failed.
                pageLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends an UpdateProfileCall with "false", the user's phone, "one_hour" and null. On
         * success it shows a result dialog and posts "unmuted", which onMessageEvent turns into
         * the on icon and a mute value of 0.
         */
        public void updateSnooze() {
            try {
                APIs.Apis services = APIGenerator.createApiAuthentication(APIs.Apis.class);
                services.updateProfile(new UpdateProfileCall("false", driverData.getPhoneNo(), "one_hour", null))
                        .enqueue(new RestResponse<UserDataResult, BaseResponse>(UserDataResult.class, BaseResponse.class) {
                            @Override
                            public void onResponseRequest(Call<ResponseBody> call, UserDataResult response) {
                                try {
                                    hideProgress();
                                    HelperFunctions.showMessageAlertDialog(getActivity(), "نتیجه", "هشدارها با موفقیت فعال گردید.");
                                    EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("unmuted"));
                                } catch (Exception e) {
                                    try {
                                        Crashlytics.logException(e);
                                    } catch (Exception ignore) {
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorRequest(Call<ResponseBody> call, BaseResponse errorModel) {
                                try {
                                    hideProgress();
                                    // Joins every server error message, each followed by a
                                    // newline.
                                    StringBuilder errorString = new StringBuilder();
                                    if (errorModel.getErrorMessages() != null && errorModel.getErrorMessages().size() > 0) {
                                        for (int i = 0; i < errorModel.getErrorMessages().size(); i++) {
                                            errorString.append(errorModel.getErrorMessages().get(i).getErrorMsg()).append("\n");
                                        }
                                    }

                                    // Text shorter than 3 characters is replaced by a fixed
                                    // fallback message. No messages gives length 0, and a single
                                    // empty message gives "\n" of length 1; a single "ab" gives
                                    // "ab\n" of length 3 and is kept.
                                    if (errorString.length() < 3) {
                                        errorString = new StringBuilder().append("خطای نامشخص در فعالسازی هشدارها");
                                    }
                                    // A zero-width non-joiner character (U+200C) is placed in
                                    // front of the error text before it is shown.
                                    HelperFunctions.showMessageAlertDialog(getActivity(), getString(R.string.error_title), "\u200c".concat(errorString.toString()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                                try {
                                    hideProgress();
                                    HelperFunctions.showMessageAlertDialog(getActivity(), getString(R.string.error_title), getString(R.string.server_error));
                                } catch (Exception e) {
                                    try {
                                        Crashlytics.logException(e);
                                    } catch (Exception ignore) {
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                // Covers synchronous failures such as a null driverData when building the request,
                // showing the server error dialog.
                try {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title), getString(R.string.server_error));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                e.printStackTrace();
            }
        }

        /**
         * Signs out. The push-id update is only enqueued, and the local cleanup then runs right
         * away without waiting for its result: the network receiver is unregistered, App.SP is
         * cleared, local orders are removed, and the app restarts at SplashActivity.
         */
        final void clearPushId() {
            try {
                APIs.Apis services = APIGenerator.createApiAuthentication(APIs.Apis.class);
                services.updatePushID(new PushIdCall("")).enqueue(new RestResponse<UpdatePushIdModel, BaseResponse>(UpdatePushIdModel.class, BaseResponse.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, UpdatePushIdModel response) {
                        Log.d("PUSH_ID", "Successfully deleted push id");
                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse errorModel) {
                        try {
                            // Server errors are wrapped in an exception so Crashlytics records
                            // them as non-fatal, together with the error model's text.
                            throw new Exception("Failed to delete push id" + errorModel.toString());
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception ignore) {
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        try {
                            throw new Exception("Failed to delete push id" + t.toString());
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception ignore) {
                            }
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Error e) {
                e.printStackTrace();
            }

            try {
                ((MainActivity) getActivity()).unregisterNetworkReceiver();
                // These two steps share one try, so if unregistering fails, App.SP is not cleared;
                // the later steps still run.
                App.SP.edit().clear().apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                HelperFunctions.removeAllOrdersFromLocalDB();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Finishing the current activity after starting splash keeps the back button from
                // returning to the signed-out screen.
                startActivity(new Intent(getContext(), activities.SplashActivity.class));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
