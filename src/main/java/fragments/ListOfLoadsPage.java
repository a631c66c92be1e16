/*
 * Hosts the load-list screen: a three-page ViewPager kept in step with a MyTabLayout, where
 * position 0 is ShippersFragment, 1 is TwoWayLoadsFragment and 2 is UbaarLoadsFragment. It also
 * shows a filter badge, a GPS warning banner and a button that asks the server for a load through
 * driverOrderDemand. SectionsPagerAdapter creates the pages and stores each one in a field, and
 * the refresh methods, the app-bar listener and the job-success handler reach pages only through
 * those fields, skipping any that are still null. Sticky EventBus messages set passUserTo, which
 * refreshCurrent consumes to switch pages, and GPS events toggle the banner. Lifecycle order
 * matters: onCreate registers on EventBus, onCreateView builds the views, onViewCreated registers
 * the GPS receiver, onStart refreshes every page and starts the intro cards, and onDestroy undoes
 * both registrations.
 */
package fragments;

import EventBusEvents.GpsEvent;

import activities.MainActivity;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyButton;
import custom_view.MyTabLayout;
import custom_view.MyTextViewMedium;

import dialogs.DialogLoading;

import driver.sanags.com.ubaar.R;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import models.ActiveOrder;
import models.DriverOrderDemandResponse;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import util.App;
import util.GpsChangeReceiver;
import util.GpsUtils;
import util.HelperFunctions;

/**
 * Expects to live inside MainActivity: search, filter reset, filter counting and both tutorials
 * cast getActivity() to MainActivity and read its filter fields and navigation view.
 */
public class ListOfLoadsPage extends Fragment {


    private ViewPager mViewPager;
    private MyTabLayout  myTabLayout;
    private AppBarLayout appBar;
    private MyButton showAll;
    View gotoSearch;
    private MyTextViewMedium searchBadge;
    MaterialShowcaseSequence sequence;
    private CollapsingToolbarLayout collapsing;
    private View gpsWarningPack;
    private View btnRequestLoad;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Pending page jump requested by a message event. refreshCurrent reads it once and resets it
     * to the empty string, so an empty value means no jump is pending.
     */
    private String passUserTo = "";
    /**
     * Last position handled by onPageSelected. Starting at -1 means the first selection of any
     * page, including 0, is always logged.
     */
    private int currentPage = -1;
    /**
     * Holds only the most recent loading dialog: showProgressDialog overwrites it, so
     * hideProgressDialog can dismiss only that one.
     */
    DialogLoading progress;
    /**
     * One receiver instance for the whole fragment, registered on the application context in
     * onViewCreated and unregistered with the same instance in onDestroy.
     */
    GpsChangeReceiver gpsChangeReceiver = new GpsChangeReceiver();


    /**
     * Because the subscription is sticky, a message posted before this fragment registers still
     * arrives, right at EventBus.register in onCreate, before the views and pager exist. Example:
     * sticky "soc=7" arrives then, passUserTo becomes the shippers target, refreshCurrent stops at
     * its null pager check, and the jump to page 0 happens in the refreshCurrent call near the end
     * of onCreateView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HelperFunctions.MyMessageEvents event) {
        try {
            if (event != null && event.message != null) {
                // String.matches tests the whole message, so "oc=123" takes this branch while
                // "soc=5" and "doc=42" don't, and a 13-digit number matches none of the three.
                // These three branches leave the event sticky, so a fragment that registers later
                // receives the same jump again.
                if (event.message.matches("oc=[0-9]{1,12}")) {
                    passUserTo = "pass_to_ubaar";
                    refreshCurrent();
                } else if (event.message.matches("soc=[0-9]{1,12}")) {
                    passUserTo = "pass_to_shippers";
                    refreshCurrent();
                } else if (event.message.matches("doc=[0-9]{1,12}")) {
                    passUserTo = "pass_to_dual";
                    refreshCurrent();
                } else if (event.message.contains("get_job_successful")) {
                    Gson gson = new Gson();
                    ActiveOrder activeOrder = gson.fromJson(event.message.replace("get_job_successful: ", ""), ActiveOrder.class);
                    refreshAll();
                    HelperFunctions.showJobRequestSuccessBottomDialog(getChildFragmentManager(), activeOrder);
                    // Only the pages created so far are reset. Delivered at registration in
                    // onCreate, none exists yet; each loads afresh when the pager creates it.
                    if (ubaarLoadsFragment != null) {
                        ubaarLoadsFragment.adapter.showConstrain(true);
                        ubaarLoadsFragment.clearAdaptersAndBadges();
                    }
                    if (shippersFragment != null) {
                        shippersFragment.adapter.showConstrain(true);
                        shippersFragment.clearAdaptersAndBadges();
                    }
                    if (twoWayLoadsFragment != null) {
                        twoWayLoadsFragment.adapter.showConstrain(true);
                        twoWayLoadsFragment.clearAdaptersAndBadges();
                    }
                    // The sticky event is removed only after the dialog has been shown, so a
                    // fragment registering later doesn't show the success dialog again. The
                    // follow-up refresh_current_tasks message is posted non-sticky and reaches
                    // only subscribers registered at this moment.
                    EventBus.getDefault().removeStickyEvent(event);
                    EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
                } else {
                    // Both checks use contains and run independently, so a message holding both
                    // markers sets the star badge on tab 1 and then clears it.
                    if (event != null && event.message != null && event.message.contains("set_bundle_badge"))
                        setBadge(1, "*");
                    if (event != null && event.message != null && event.message.contains("clear_bundle_badge"))
                        setBadge(1, "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Not sticky: a GPS change posted while no instance is registered is not delivered here, so
     * the initial banner state comes from the isGpsOn check in onCreateView. Turning GPS on also
     * reloads every created page, while turning it off only shows the banner. The toast appears in
     * both cases when the message is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GpsEvent event) {
        if (event.getOn()) {
            if (!TextUtils.isEmpty(event.getMsg()))
                Toast.makeText(getContext(), event.getMsg(), Toast.LENGTH_LONG).show();
            gpsWarningPack.setVisibility(View.GONE);
            refreshAll();
        } else {
            gpsWarningPack.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(event.getMsg()))
                Toast.makeText(getContext(), event.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Analytics is created here, after onCreateView, so the click handlers built there check it
     * for null, and onPageSelected relies on its catch blocks instead. The receiver is registered
     * on the application context and is removed only in onDestroy.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context != null)
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        getContext().getApplicationContext().registerReceiver(gpsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }


    /**
     * Builds every view and listener inside one try. An exception partway through still returns
     * the inflated layout but leaves later fields such as showAll or searchBadge null, which the
     * null checks in refreshCurrent and refreshAll tolerate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);

        try {

            gpsWarningPack = rootView.findViewById(R.id.gpsWarningPackage);
            // The banner button asks GpsUtils to turn GPS on but ignores both callbacks. After
            // this point, the banner changes only through onEvent(GpsEvent).
            gpsWarningPack.findViewById(R.id.gpsButton).setOnClickListener(view -> {
                CallaVan.trackEvent(new CallaVanEvent("9iww5v"));
                GpsUtils gps = new GpsUtils(getContext());
                gps.turnGPSOn(new GpsUtils.OnGpsListener() {
                    @Override
                    public void gpsStatus(boolean isGPSEnable) {

                    }

                    @Override
                    public void isLoading(boolean isLoading) {

                    }
                });
            });
            if (!new GpsUtils(getContext()).isGpsOn())
                gpsWarningPack.setVisibility(View.VISIBLE);
            else gpsWarningPack.setVisibility(View.GONE);
            collapsing = rootView.findViewById(R.id.active_collapsing);
            gotoSearch = rootView.findViewById(R.id.rl_gotosearch);
            btnRequestLoad = rootView.findViewById(R.id.btnRequestLoad);
            gotoSearch.setOnClickListener(v -> {
                if (firebaseAnalytics != null)
                    firebaseAnalytics.logEvent("TapOnFilter", null);
                try{
                    CallaVan.trackEvent(new CallaVanEvent("s2a7yv"));
                    SearchDialog searchDialog = new SearchDialog();
                    // The dialog reports its result to the hosting MainActivity. If the activity
                    // is another type, the cast throws and the catch stops the dialog from
                    // opening.
                    searchDialog.listener = (MainActivity) getActivity();
                    searchDialog.show(getChildFragmentManager(), SearchDialog.class.getSimpleName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            });
            // Each tap starts a new request and a new loading dialog, and every callback below
            // hides it whatever the outcome.
            btnRequestLoad.setOnClickListener(v -> {
                Call<ResponseBody> call = APIGenerator.createApiAuthentication(APIs.Apis.class).driverOrderDemand();
                showProgressDialog();
                call.enqueue(new RestResponse<DriverOrderDemandResponse, BaseResponse>(DriverOrderDemandResponse.class, BaseResponse.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, DriverOrderDemandResponse response) {
                        // Analytics and tracking are logged only on a parsed response. The
                        // server's action decides what happens: make_call dials the returned
                        // support number, and any other action shows the server message. A null
                        // action throws in equals and is swallowed, so nothing is shown.
                        if (firebaseAnalytics != null)
                            firebaseAnalytics.logEvent("TapOnOrderDemand", null);
                        CallaVan.trackEvent(new CallaVanEvent("1aylec"));
                        hideProgressDialog();
                        if (response != null && response.getData() != null) {
                            try {
                                if (response.getData().getAction().equals("make_call"))
                                    HelperFunctions.dial(getContext(), response.getData().getSupportNumber());
                                else {
                                    HelperFunctions.showMessageAlertDialog(getContext(), "درخواست بار", response.getData().getMessage());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                        // Error responses and transport failures both show the same generic
                        // server-error message. Once the page is detached, getString throws and
                        // nothing is shown.
                        hideProgressDialog();
                        try {
                            HelperFunctions.showErrorMessageAlertDialog(getContext(), getString(R.string.server_error));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        hideProgressDialog();
                        try {
                            HelperFunctions.showErrorMessageAlertDialog(getContext(), getString(R.string.server_error));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            });


            // Create the adapter that will return a fragment for each of the three tabs.

            mViewPager = rootView.findViewById(R.id.container);
            myTabLayout = rootView.findViewById(R.id.tabs);
            appBar = rootView.findViewById(R.id.appbar);
            // The pages are added to the child FragmentManager, so they belong to this fragment
            // rather than directly to the activity.
            SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            // Set up the ViewPager with the sections adapter.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Two listeners keep pager and tabs in step in both directions: a swipe moves the tab
            // indicator, and a tab tap moves the pager.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(myTabLayout));
            myTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            showAll = rootView.findViewById(R.id.clear_filters);
            showAll.setOnClickListener(v -> {
                try{
                    ((MainActivity) getActivity()).resetFilters();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            });
            // Passes the app bar's raw vertical offset to each created page: 0 when fully
            // expanded, and increasingly negative as the header collapses.
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (ubaarLoadsFragment != null)
                        ubaarLoadsFragment.setOffsetChange(verticalOffset);
                    if (twoWayLoadsFragment != null)
                        twoWayLoadsFragment.setOffsetChange(verticalOffset);
                    if (shippersFragment != null)
                        shippersFragment.setOffsetChange(verticalOffset);
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    try{
                        // Skips repeat notifications for the page already handled, so each real
                        // change of page is logged once.
                        if (currentPage == position) return;
                        switch (position) {
                            case 0:
                                try {
                                    firebaseAnalytics.logEvent("TapOnBaarbari", null);
                                    // Only page 0 writes a referrer into the shared App field;
                                    // selecting other pages leaves the previous value in place.
                                    App.OrderRefferer = "ViaBaarbari";
                                    CallaVan.trackEvent(new CallaVanEvent("snm90s"));
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                break;
                            case 1:
                                firebaseAnalytics.logEvent("TapOnBackLoadPage", null);
                                CallaVan.trackEvent(new CallaVanEvent("jqm1vu"));
                                break;
                            case 2:
                                try {
                                    firebaseAnalytics.logEvent("UbaarTabSelected", null);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                try {
                                    CallaVan.trackEvent(new CallaVanEvent("3aclz4"));
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                break;

                        }
                        currentPage = position;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            searchBadge = rootView.findViewById(R.id.badge);
            try {
                // At this point the pager has not laid out yet, so the page fields are still null.
                // Only the filter badge and any pending passUserTo jump take effect here, and the
                // pages load when the pager creates them.
                refreshCurrent();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            myTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rootView;
    }


    /**
     * Creates a new dialog on every call, cancelable by back or an outside touch. Cancelling
     * doesn't stop the request, whose callback later calls dismiss on it again.
     */
    private void showProgressDialog() {
        try {
            progress = new DialogLoading(getContext(), false);
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setCanceledOnTouchOutside(true);
            progress.setCancelable(true);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before any showProgressDialog call the field is null, and the resulting exception is caught
     * and printed.
     */
    final void hideProgressDialog() {
        try {
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment, not on lifecycle changes. On
     * becoming visible it selects the tab at getTabCount() - 1, which is 2 with three tabs (the
     * UbaarLoadsFragment page), and then reloads every page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TabLayout.Tab lastTab = myTabLayout.getTabAt(myTabLayout.getTabCount() - 1);
            if (lastTab != null)
                lastTab.select();
            refreshAll();
        }
    }

    /**
     * Both overloads hand their arguments straight to MyTabLayout. The event handler uses the
     * String form with 1 and either "*" or an empty string.
     */
    public void setBadge(int number, int badge) {
        myTabLayout.setBadge(number, badge);
    }

    public void setBadge(int number, String badge) {
        myTabLayout.setBadge(number, badge);
    }

    /**
     * Resets only the active-order data in the page 0 and page 2 adapters. Both pages must already
     * have been created by the adapter, because neither field is checked for null here.
     */
    public void clearUbaarAndShippersAdaptersAndBadges() {
        ubaarLoadsFragment.adapter.resetActiveOrdersData();
        shippersFragment.adapter.resetActiveOrdersData();
    }


    /**
     * These fields are set only in SectionsPagerAdapter.getItem, so each stays null until the
     * pager creates its page. Every other use, except clearUbaarAndShippersAdaptersAndBadges,
     * checks for null first.
     */
    ShippersFragment shippersFragment;
    TwoWayLoadsFragment twoWayLoadsFragment;
    UbaarLoadsFragment ubaarLoadsFragment;

    /**
     * Registering here, before any view exists, means sticky messages are delivered during this
     * call. The handlers cope by storing passUserTo for later and by their null checks. A failed
     * registration is printed, and the fragment continues without events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Updates the filter badge, performs at most one pending page jump, then reloads only the page
     * now shown. Example: with two filters and passUserTo holding the dual target, the badge reads
     * 2, showAll replaces the search button, the pager moves to page 1 and TwoWayLoadsFragment
     * fetches its active orders.
     */
    public void refreshCurrent() {
        try {
            final int filterCount = countFilters();
            if (filterCount > 0) {
                if (searchBadge != null) {
                    searchBadge.setText(String.valueOf(filterCount));
                    searchBadge.setVisibility(View.VISIBLE);
                }
                if (showAll != null) {
                    showAll.setVisibility(View.VISIBLE);
                    gotoSearch.setVisibility(View.GONE);
                }
            } else {
                if (searchBadge != null) {
                    searchBadge.setVisibility(View.GONE);
                }
                if (showAll != null) {
                    gotoSearch.setVisibility(View.VISIBLE);
                    showAll.setVisibility(View.GONE);
                }
            }
            // Before onCreateView the pager is null, so only the badge part runs and passUserTo is
            // kept for a later call.
            if (mViewPager == null)
                return;
            try {
                // Each branch clears passUserTo before the next comparison, so at most one
                // setCurrentItem runs. getCurrentItem reflects the new item at once, so the
                // refresh below targets the page just selected.
                if (passUserTo != null) {
                    if (passUserTo.equals("pass_to_ubaar")) {
                        passUserTo = "";
                        mViewPager.setCurrentItem(2);
                    }
                    if (passUserTo.equals("pass_to_dual")) {
                        passUserTo = "";
                        mViewPager.setCurrentItem(1);
                    }
                    if (passUserTo.equals("pass_to_shippers")) {
                        passUserTo = "";
                        mViewPager.setCurrentItem(0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Pages 0 and 2 reset their lists while page 1 reloads active orders; refreshAll makes
            // the same calls for all three pages.
            if (mViewPager.getCurrentItem() == 0) {
                if (shippersFragment != null)
                    shippersFragment.resetList();
                return;
            } else if (mViewPager.getCurrentItem() == 1) {
                if (twoWayLoadsFragment != null)
                    twoWayLoadsFragment.getActiveOrders();
                return;
            }

            if (mViewPager.getCurrentItem() == 2)
                if (ubaarLoadsFragment != null)
                    ubaarLoadsFragment.resetList();
            return;
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Exception e) {

            }
            ex.printStackTrace();
        }
    }

    /**
     * Counts active search filters on MainActivity, one each for from_date > 0, to_date > 0,
     * non-empty from_where, non-empty to_where and weight > 0, giving 0 to 5. Example: from_date
     * set, to_where "X" and the rest unset gives 2. A detached fragment, or a host that is not
     * MainActivity, yields 0.
     */
    public int countFilters() {
        try {
            if (getActivity() == null) {
                return 0;
            }
            int filterCount = 0;
            if (((MainActivity) getActivity()).from_date > 0)
                filterCount++;
            if (((MainActivity) getActivity()).to_date > 0)
                filterCount++;
            if (((MainActivity) getActivity()).from_where != null && ((MainActivity) getActivity()).from_where.length() > 0)
                filterCount++;
            if (((MainActivity) getActivity()).to_where != null && ((MainActivity) getActivity()).to_where.length() > 0)
                filterCount++;
            if (((MainActivity) getActivity()).weight > 0)
                filterCount++;
            return filterCount;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Same badge update as refreshCurrent, but it ignores passUserTo and reloads every created
     * page instead of only the current one. It is called from onStart, from a GPS-on event, after
     * a successful job request and when the fragment is shown again.
     */
    public void refreshAll() {
        try {
            final int filterCount = countFilters();
            if (filterCount > 0) {
                if (searchBadge != null) {
                    searchBadge.setText(String.valueOf(filterCount));
                    searchBadge.setVisibility(View.VISIBLE);
                }
                if (showAll != null) {
                    showAll.setVisibility(View.VISIBLE);
                    gotoSearch.setVisibility(View.GONE);
                }
            } else {
                if (searchBadge != null) {
                    searchBadge.setVisibility(View.GONE);
                }
                if (showAll != null) {
                    showAll.setVisibility(View.GONE);
                    gotoSearch.setVisibility(View.VISIBLE);
                }
            }


            if (shippersFragment != null)
                shippersFragment.resetList();
            if (ubaarLoadsFragment != null)
                ubaarLoadsFragment.resetList();
            if (twoWayLoadsFragment != null)
                twoWayLoadsFragment.getActiveOrders();
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Exception e) {

            }
            ex.printStackTrace();
        }
    }


    /**
     * Every start reloads all created pages. After the first run, showIntroCards returns at once
     * because tutorial_step is then above 0.
     */
    public void onStart() {
        super.onStart();
        refreshAll();
        showIntroCards();
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a showcase sequence of four cards (the loads navigation item, tab 1, tab 0 and the
     * incomes navigation item) and starts it after 3000 ms. Each card is built in its own try, so
     * a card that throws is dropped while the others are still added. On each card the content
     * text is replaced and the dismiss label is emptied and hidden.
     */
    public void showTutorial() {
        try {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(300); // delay between each showcase view
            sequence = new MaterialShowcaseSequence(getActivity(), "SHOWCASE_ID");
            try {
                sequence.setConfig(config);
                MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(((MainActivity) getActivity()).navigation.findViewById(R.id.navigation_active_tasks))
                        .setDelay(100)
                        .build();
                ((AppCompatTextView) showcaseView.findViewById(R.id.tv_content)).setText(HelperFunctions.getSpannableString(getContext(), "مشاهده لیست بارهای موجود متناسب با خودروی شما"));
                AppCompatTextView ok = showcaseView.findViewById(R.id.tv_dismiss);
                ok.setText(HelperFunctions.getSpannableString(getContext(), ""));
                ok.setVisibility(View.GONE);
                showcaseView.setClickable(true);
                // Any touch on the card performs a click on the hidden dismiss label, so a tap
                // anywhere acts as a tap on that label. Returning false lets the view's own touch
                // handling run as well.
                showcaseView.setOnTouchListener((view, motionEvent) -> {
                    try {
                        ok.performClick();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                });
                sequence.addSequenceItem(showcaseView);
            } catch (Exception ex) {

            }

            try {
                MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(myTabLayout.getTabAt(1).getCustomView())
                        .setDelay(100)
                        .build();
                ((AppCompatTextView) showcaseView.findViewById(R.id.tv_content)).setText(HelperFunctions.getSpannableString(getContext(), "لیست بارهای مربوط به اوبار"));
                AppCompatTextView ok = showcaseView.findViewById(R.id.tv_dismiss);
                ok.setText(HelperFunctions.getSpannableString(getContext(), ""));
                ok.setVisibility(View.GONE);
                showcaseView.setClickable(true);
                showcaseView.setOnTouchListener((view, motionEvent) -> {
                    try {
                        ok.performClick();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                });
                sequence.addSequenceItem(showcaseView);
            } catch (Exception ex) {

            }

            try {
                MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(myTabLayout.getTabAt(0).getCustomView())
                        .setDelay(100)
                        .build();
                ((AppCompatTextView) showcaseView.findViewById(R.id.tv_content)).setText(HelperFunctions.getSpannableString(getContext(), "لیست بارهای مربوط به باربری\u200cها"));
                AppCompatTextView ok = showcaseView.findViewById(R.id.tv_dismiss);
                ok.setText(HelperFunctions.getSpannableString(getContext(), ""));
                showcaseView.setClickable(true);
                ok.setVisibility(View.GONE);
                showcaseView.setOnTouchListener((view, motionEvent) -> {
                    try {
                        ok.performClick();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                });
                sequence.addSequenceItem(showcaseView);
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Exception e) {

                }

                ex.printStackTrace();
            }


            try {
                MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(((MainActivity) getActivity()).navigation.findViewById(R.id.navigation_incomes))
                        .setDelay(100)
                        .build();
                ((AppCompatTextView) showcaseView.findViewById(R.id.tv_content)).setText(HelperFunctions.getSpannableString(getContext(), "مشاهده تراکنش\u200cهای خود"));
                AppCompatTextView ok = showcaseView.findViewById(R.id.tv_dismiss);
                ok.setText(HelperFunctions.getSpannableString(getContext(), ""));
                showcaseView.setClickable(true);
                ok.setVisibility(View.GONE);
                showcaseView.setOnTouchListener((view, motionEvent) -> {
                    ok.performClick();
                    return false;
                });
                sequence.addSequenceItem(showcaseView);
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Exception e) {

                }

                ex.printStackTrace();
            }

            // The Handler posts on the looper of the calling thread, here the main thread. The
            // null check matters because onDetach may clear sequence during the 3000 ms wait.
            new Handler().postDelayed(() -> {
                try {
                    if (sequence != null)
                        sequence.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * tutorial_step in App.SP records progress from 0 to 5. Each card writes its number before
     * showing and returns if that step or a later one is already stored. So each card appears at
     * most once, even if the chain is cut off. Order: the loads navigation item, tab 2, tab 1,
     * tab 0, the incomes navigation item.
     */
    public void showIntroCards() {
        try {
            // Any stored step above 0 means the chain already began, so the whole chain is
            // skipped. Example: if the app stopped while card 3 was on screen, step 3 is stored,
            // and later starts show neither card 4 nor card 5.
            if (App.SP.getInt("tutorial_step", 0) > 0)
                return;
            App.SP.edit().putInt("tutorial_step", 1).apply();
            // The first and last targets are the navigation items of the loads and incomes pages.
            new MaterialIntroView.Builder(getActivity())
                    .enableDotAnimation(false)
                    .setMaskColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                    .enableIcon(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setShape(ShapeType.RECTANGLE)
                    .dismissOnTouch(true)
                    .setDelayMillis(50)
                    .enableFadeAnimation(false)
                    .performClick(true)
                    .setInfoText("مشاهده لیست بارهای موجود متناسب با خودروی شما")
                    .setTarget(((MainActivity) getActivity()).navigation.findViewById(R.id.navigation_active_tasks))
                    .setUsageId("intro_card_1") //THIS SHOULD BE UNIQUE ID
                    .setListener(new MaterialIntroListener() {
                        @Override
                        public void onUserClicked(String materialIntroViewId) {
                            try {
                                if (App.SP.getInt("tutorial_step", 0) > 1)
                                    return;
                                App.SP.edit().putInt("tutorial_step", 2).apply();
                                // The step is already stored when this builder runs. If it throws,
                                // for example because getTabAt returns null, the catch below ends
                                // the chain permanently at this step.
                                new MaterialIntroView.Builder(getActivity())
                                        .enableDotAnimation(false)
                                        .enableIcon(false)
                                        .setMaskColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                        .setFocusGravity(FocusGravity.CENTER)
                                        .setShape(ShapeType.RECTANGLE)
                                        .setFocusType(Focus.MINIMUM)
                                        .dismissOnTouch(true)
                                        .setDelayMillis(50)
                                        .enableFadeAnimation(false)
                                        .performClick(false)
                                        .setInfoText("لیست بارهای مربوط به اوبار")
                                        .setTarget(myTabLayout.getTabAt(2).getCustomView())
                                        .setUsageId("intro_card_2") //THIS SHOULD BE UNIQUE ID
                                        .setListener(new MaterialIntroListener() {
                                            @Override
                                            public void onUserClicked(String materialIntroViewId) {
                                                try {
                                                    if (App.SP.getInt("tutorial_step", 0) > 2)
                                                        return;
                                                    App.SP.edit().putInt("tutorial_step", 3).apply();
                                                    new MaterialIntroView.Builder(getActivity())
                                                            .enableDotAnimation(false)
                                                            .enableIcon(false)
                                                            .setMaskColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                                            .setFocusGravity(FocusGravity.CENTER)
                                                            .setShape(ShapeType.RECTANGLE)
                                                            .setFocusType(Focus.MINIMUM)
                                                            .dismissOnTouch(true)
                                                            .setDelayMillis(50)
                                                            .enableFadeAnimation(false)
                                                            .performClick(false)
                                                            .setInfoText("لیست بارهای رفت و برگشت (دو سر بار)")
                                                            .setTarget(myTabLayout.getTabAt(1).getCustomView())
                                                            .setUsageId("intro_card_2.5") //THIS SHOULD BE UNIQUE ID
                                                            .setListener(new MaterialIntroListener() {
                                                                @Override
                                                                public void onUserClicked(String materialIntroViewId) {
                                                                    try {
                                                                        if (App.SP.getInt("tutorial_step", 0) > 3)
                                                                            return;
                                                                        App.SP.edit().putInt("tutorial_step", 4).apply();
                                                                        new MaterialIntroView.Builder(getActivity())
                                                                                .enableDotAnimation(false)
                                                                                .enableIcon(false)
                                                                                .setMaskColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                                                                .setFocusGravity(FocusGravity.CENTER)
                                                                                .setFocusType(Focus.MINIMUM)
                                                                                .setShape(ShapeType.RECTANGLE)
                                                                                .setDelayMillis(50)
                                                                                .dismissOnTouch(true)
                                                                                .enableFadeAnimation(false)
                                                                                .performClick(false)
                                                                                .setInfoText("لیست بارهای مربوط به باربری\u200cها")
                                                                                .setTarget(myTabLayout.getTabAt(0).getCustomView())
                                                                                .setUsageId("intro_card_3") //THIS SHOULD BE UNIQUE ID
                                                                                .setListener(new MaterialIntroListener() {
                                                                                    @Override
                                                                                    public void onUserClicked(String materialIntroViewId) {
                                                                                        try {
                                                                                            if (App.SP.getInt("tutorial_step", 0) > 4)
                                                                                                return;
                                                                                            App.SP.edit().putInt("tutorial_step", 5).apply();
                                                                                            new MaterialIntroView.Builder(getActivity())
                                                                                                    .enableDotAnimation(false)
                                                                                                    .enableIcon(false)
                                                                                                    .setMaskColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                                                                                    .setFocusGravity(FocusGravity.CENTER)
                                                                                                    .setFocusType(Focus.MINIMUM)
                                                                                                    .setDelayMillis(50)
                                                                                                    .setShape(ShapeType.RECTANGLE)
                                                                                                    .dismissOnTouch(true)
                                                                                                    .enableFadeAnimation(false)
                                                                                                    .performClick(true)
                                                                                                    .setInfoText("مشاهده تراکنش\u200cهای خود")

                                                                                                    .setTarget(((MainActivity) getActivity()).navigation.findViewById(R.id.navigation_incomes))
                                                                                                    .setUsageId("intro_card_4") //THIS SHOULD BE UNIQUE ID
                                                                                                    .show();
                                                                                        } catch (Exception ex) {
                                                                                            ex.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }

                                                                }
                                                            })
                                                            .show();

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        })
                                        .show();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    })
                    .show();

        } catch (Exception ex) {

        }
    }


    /**
     * Clearing sequence here is what makes a pending delayed start in showTutorial do nothing once
     * the fragment has left its activity.
     */
    public void onDetach() {
        super.onDetach();
        sequence = null;
    }

    /**
     * Undoes the receiver registration from onViewCreated and then the EventBus registration from
     * onCreate, in that order within one try.
     */
    @Override
    public void onDestroy() {
        try {
            getContext().getApplicationContext().unregisterReceiver(gpsChangeReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the child FragmentManager has no fragment for
         * the page yet, and each call replaces the matching field with the new instance. Position
         * 2 gives UbaarLoadsFragment, 1 gives TwoWayLoadsFragment, and any other value gives
         * ShippersFragment. The position is also passed in the arguments under "position".
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Bundle args = new Bundle();
            args.putInt("position", position);
            if (position == 2) {
                ubaarLoadsFragment = new UbaarLoadsFragment();
                ubaarLoadsFragment.setArguments(args);
                return ubaarLoadsFragment;
            }
            if (position == 1) {
                twoWayLoadsFragment = new TwoWayLoadsFragment();
                twoWayLoadsFragment.setArguments(args);
                return twoWayLoadsFragment;
            }
            shippersFragment = new ShippersFragment();
            shippersFragment.setArguments(args);
            return shippersFragment;
        }

        @Override
        public int getCount() {
            // The other code assumes exactly three pages: the offscreen limit, refreshCurrent,
            // gotoPage and the tab indices in the tutorials all use positions 0 to 2.
            return 3;
        }
    }

    /**
     * Moves the pager to position 0, 1 or 2; any other value does nothing. It requires
     * onCreateView to have set mViewPager, because unlike refreshCurrent it doesn't check for
     * null.
     */
    public void gotoPage(int position) {
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                break;
        }
    }
}
