/*
 * Shows the driver's referral code, a title and intro text taken from cached gamification data,
 * and lets the driver share a sign-up message. The view is filled from the cache when it is
 * created and again whenever a "gamification_refreshed" EventBus message arrives while the
 * fragment is started. The share tap rebuilds the data from the cache and SharedPreferences when
 * none is held, and sends plain text through the system chooser. Missing data usually makes
 * MainActivity show profile page 3, and the referral button opens profile page 1.
 */
package fragments.profile;

import activities.MainActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callavan.CallaVanEvents;

import custom_view.MyButton;
import custom_view.MyButtonWithProgress;
import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import models.Profile.GamificationData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.App;
import util.HelperFunctions;

public class GamificationPage extends BaseFragment implements View.OnClickListener {
    MyTextView info;
    TextView refCode;
    MyButton shareCode;
    LinearLayout gamificationPanel;
    GamificationData ubaarData;
    TextView mainTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment adds no options menu of its own.
        setHasOptionsMenu(false);
        View view = inflater.inflate(R.layout.fragment_gamification, container, false);
        info = view.findViewById(R.id.inner_title);
        refCode = view.findViewById(R.id.referral_code);
        shareCode = view.findViewById(R.id.share_code);
        gamificationPanel = view.findViewById(R.id.gamification_panel);
        mainTitle = view.findViewById(R.id.gamification_main_title);
        RelativeLayout frameShare = view.findViewById(R.id.frame_share);

        frameShare.setOnClickListener(v -> {

            try {
                // Tracking has its own try block, so a failure there does not stop the share.
                CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Tap_On_SharingButtonSection));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!HelperFunctions.isNetworkAvailable(getContext())) {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title),
                            getString(R.string.msg_connect_to_internet));
                    return;
                }
                // Runs only when no data is held; when data is already held, this tap shares it
                // without touching the cache.
                if (ubaarData == null) {
                    ubaarData = HelperFunctions.getGamificationData();
                    String driverSMS = ubaarData == null ? "" : ubaarData.getDriverSMS();
                    String downloadLink = ubaarData == null ? "" : ubaarData.getDownloadLink();
                    // When nothing is cached or the SMS text or link is empty, the user sees an
                    // error and the activity is asked to fetch the data again. Nothing is shared
                    // this time.
                    if (driverSMS.equals("") || downloadLink.equals("")){
                        HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title),
                                "اطلاعات لازم برای به اشتراک گذاری، کامل دریافت نشده است؛ چند لحظه دیگر، مجدداً تلاش کنید.");
                        ((MainActivity) getActivity()).getGamificationInfo();
                        return;
                    }
                    // Only the SMS text and link are kept from the cached object; other fields
                    // such as the main title are left unset in this new instance.
                    ubaarData = new GamificationData();
                    ubaarData.setDriverSMS(driverSMS);
                    ubaarData.setDownloadLink(downloadLink);
                    // With no stored referral code, the tap ends silently; ubaarData is already
                    // assigned by then, so the next tap skips this block and shares the stored
                    // text and link.
                    String referralCode = App.SP.getString("referral_code", "");
                    if (!referralCode.equals(""))
                        ubaarData.setReferralCode(referralCode);
                    else
                        return;
                }
                // The body is the SMS text, a blank line, a fixed label, a line break and the
                // download link; the referral code is not placed in it.
                String shareBody = ubaarData.getDriverSMS() + "\n\n" + "لینک ثبت نام در اوبار:" + "\n" +
                        ubaarData.getDownloadLink();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app, with R.string.become_driver as
                // its title.
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.become_driver)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        MyButtonWithProgress gotoReferral = view.findViewById(R.id.go_to_referral);
        gotoReferral.setOnClickListener(this);

        View menu = view.findViewById(R.id.menu_gamification_img);
        // The menu icon opens the same profile page 3 that the data checks fall back to.
        menu.setOnClickListener(v -> ((MainActivity) getActivity()).gotoPageForProfile(3));

        // Fills the views from the cached data as soon as the view exists.
        updateUbaarData(true);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event) {
        try {
            // The cache is read again; a null result leaves the views as they were.
            if (event.message != null && event.message.equals("gamification_refreshed")) {
                ubaarData = HelperFunctions.getGamificationData();
                if(ubaarData != null) {
                    updateUbaarProfile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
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
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showNoInternet(boolean b) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showNoResponse(boolean b) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarTitle(getResources().getString(R.string.more));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks MainActivity for fresh data only when the activity exists and its updateForGamification
     * flag is non-null; the flag is set to true before the request.
     */
    public void ForceUpdateUbaarData() {

        try {
            if ((getActivity() != null) && (((MainActivity) getActivity()).updateForGamification != null)) {
                ((MainActivity) getActivity()).updateForGamification = true;
                ((MainActivity) getActivity()).getGamificationInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With force true the cached data is loaded and shown, and nothing happens if the cache is
     * empty; with force false it only opens profile page 3.
     */
    public void updateUbaarData(boolean force) {
        try {
            if (force) {
                ubaarData = HelperFunctions.getGamificationData();
                if(ubaarData != null) {
                    updateUbaarProfile();
                }
            }
            else {
                ((MainActivity) getActivity()).gotoPageForProfile(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panel is shown whenever data is present, and each missing field (referral code, main
     * title, intro text) triggers its own jump to page 3 while the others are still filled in, so
     * one call can request that page up to three times.
     */
    public void updateUbaarProfile() {

        try {
            if (ubaarData != null) {
                gamificationPanel.setVisibility(View.VISIBLE);
                if(ubaarData.getReferralCode() != null){
                    refCode.setText(ubaarData.getReferralCode());
                }else {
                    ((MainActivity) getActivity()).gotoPageForProfile(3);
                }
                if(ubaarData.getMainTitle() != null){
                    mainTitle.setText(ubaarData.getMainTitle());
                }else {
                    ((MainActivity) getActivity()).gotoPageForProfile(3);
                }
                if(ubaarData.getDriverTextIntro() != null){
                    info.setText(ubaarData.getDriverTextIntro());
                }else {
                    ((MainActivity) getActivity()).gotoPageForProfile(3);
                }
            } else {
                ((MainActivity) getActivity()).gotoPageForProfile(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered only for the referral button: it tracks the tap, then opens profile page 1, each
     * step in its own try block so a tracking failure does not block the navigation.
     */
    @Override
    public void onClick(View v) {
        try {
            CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Tap_On_ReferralEnteranceButton));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).gotoPageForProfile(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
