/*
 * Shows the driver a paged list of active orders from the server, filtered by the date, weight and
 * place filters held in MainActivity and sent with the driver's location. A reload goes through
 * resetList in two phases: the first starts location updates and a 3000 ms timeout, then either a
 * location fix or the timeout calls resetList again, which clears the list and calls
 * getActiveOrders. Paging is gated by the lastRequested and lastFetched counters, so one page of 7
 * is in flight at a time; each response is appended and de-duplicated by order code. Sticky
 * EventBus messages can force a reload or open one order's details by code. Error codes 466 and
 * 496 open bottom dialogs at most once each, guarded by SharedPreferences flags that user-driven
 * reloads clear.
 */
package fragments;

import activities.MainActivity;

import adapters.ActiveOrdersAdapter;

import android.animation.ObjectAnimator;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import dialogs.BottomDialogJobLimit;
import dialogs.BottomDialogWaitingForBaarnameh;

import driver.sanags.com.ubaar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.ActiveOrder;
import models.ActiveOrders;
import models.OrderDetailsModel;
import models.location.DriverLocation;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.OrderDetailsCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;
import util.HelperFunctions;

/**
 * Inherits location, startLocationUpdate and stopLocationUpdates, because the fragment uses them
 * but does not declare them.
 */
public class UbaarLoadsFragment extends LocationFragment {
    public RecyclerView recList;
    public ActiveOrdersAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in onCreateView; after that it is only
     * appended to, pruned or cleared, never reassigned.
     */
    private List<ActiveOrder> activeOrders;
    private RelativeLayout progress;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ChipGroup chipGroup;
    private View newLoadPackage;

    private FrameLayout noInternet;
    private FrameLayout noResponse;
    /**
     * Stays -1 unless the "position" argument is present; setBadge passes it to MainActivity to
     * pick the tab.
     */
    private int positionInTab = -1;
    private FrameLayout animationHolder;
    private FrameLayout imgDownArrow;
    /**
     * Holds the current bounce so animateDownArrow can skip starting a second one and
     * onDestroyView can cancel it.
     */
    ObjectAnimator arrowAnimator;

    /**
     * Number of orders received since the last reset, sent as the paging offset; lastRequested is
     * how far the list has been asked for, so equal values mean no page is pending.
     */
    public Integer lastFetched = 0;
    public Integer lastRequested = 0;
    Boolean initialized = false;
    Boolean timeout = false;
    /**
     * Snapshot of MainActivity's filters, copied at the start of every request.
     */
    public int from_date = 0;
    public int to_date = 0;
    public int weight = 0;
    public String from_where = null;
    public String to_where = null;
    /**
     * Order code from a deep-link event, kept until a page containing it arrives and the list
     * scrolls to it; "" means none.
     */
    private String linkedOrder = "";

    /**
     * Because the subscription is sticky, a message posted before register in onCreateView is
     * delivered on registering, so each handled message is removed to stop it firing again on the
     * next view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HelperFunctions.MyMessageEvents event) {
        try {
            // matches needs the whole string to match, so only the exact text
            // "refresh_active_orders" triggers a reload.
            if (event != null && event.message != null && event.message.matches("refresh_active_orders")) {
                EventBus.getDefault().removeStickyEvent(event);
                resetList();
            }
            // For example "oc=12345" sets linkedOrder to "12345", opens that order's details and
            // moves the parent pager, which must be a ListOfLoadsPage, to page 2.
            if (event != null && event.message != null && event.message.matches("oc=[0-9]{1,12}")) {
                linkedOrder = event.message.replace("oc=", "");
                EventBus.getDefault().removeStickyEvent(event);
                showOrderDetails(linkedOrder);
                if (getParentFragment() != null)
                    ((ListOfLoadsPage) getParentFragment()).gotoPage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Debounce flag: resetList clears and fetches only while it is true, and every call sets it
     * back to true 200 ms later.
     */
    private boolean resetable = true;

    public UbaarLoadsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey("position")) {
            positionInTab = args.getInt("position");
        }
        v.findViewById(R.id.chipsPack).setVisibility(View.VISIBLE);
        chipGroup = v.findViewById(R.id.chipGroup);
        // Starts at the All chip so the group always has a chip to restore.
        lastCheckedId = R.id.chipAll;
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID comes when the checked chip is tapped again and unchecked; re-checking the
            // last chip keeps one date filter selected.
            if (checkedId == View.NO_ID) {
                group.check(lastCheckedId);
                return;
            } else {
                lastCheckedId = checkedId;
            }
            // The chips store these pairs in MainActivity: All 0/0, Today 0/1, Tomorrow 1/2.
            // getActiveOrders copies them back before the request.
            switch (checkedId) {
                case R.id.chipAll: {
                    ((MainActivity) getActivity()).from_date = 0;
                    ((MainActivity) getActivity()).to_date = 0;
                    break;
                }
                case R.id.chipToday: {
                    ((MainActivity) getActivity()).from_date = 0;
                    ((MainActivity) getActivity()).to_date = 1;
                    break;
                }
                case R.id.chipTomorrow: {
                    ((MainActivity) getActivity()).from_date = 1;
                    ((MainActivity) getActivity()).to_date = 2;
                    break;
                }
            }
            mySwipeRefreshLayout.setRefreshing(false);
            // While the new-loads banner is visible the reload is left to the banner's own button.
            if (newLoadPackage.getVisibility() == View.VISIBLE)
                return;
            // Clearing both flags lets the 466 and 496 dialogs appear again after a user-chosen
            // reload; waitingForLocation true makes resetList wait for a fresh fix first.
            App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
            App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
            shouldShowDialog = false;
            waitingForLocation = true;
            resetList();
        });
        recList = v.findViewById(R.id.cardList);
        imgDownArrow = v.findViewById(R.id.imgArrowDown);
        animationHolder = v.findViewById(R.id.animationHolder);
        newLoadPackage = v.findViewById(R.id.newLoadPackage);
        // The banner starts hidden and is shown only from onLocationChanged when a fix arrives
        // after the location timeout.
        newLoadPackage.setVisibility(View.GONE);
        newLoadPackage.findViewById(R.id.reloadBtn).setOnClickListener(clickedView -> {
            // Setting waitingForLocation false makes resetList skip the location phase and fetch
            // at once with the fix just received.
            waitingForLocation = false;
            newLoadPackage.setVisibility(View.GONE);
            resetList();
        });
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recList.setLayoutManager(llm);
        recList.setHasFixedSize(true);

        activeOrders = new ArrayList<>();
        adapter = new ActiveOrdersAdapter(getActivity(), activeOrders, this);
        recList.setAdapter(adapter);

        progress = v.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        noInternet = v.findViewById(R.id.noInternet);
        // The retry fetches only when the network is back, otherwise it shows a toast.
        noInternet.setOnClickListener(clickedView -> {
            if (!HelperFunctions.isNetworkAvailable(getContext()))
                Toast.makeText(getActivity(), R.string.msg_connect_to_internet, Toast.LENGTH_SHORT).show();
            else
                getActiveOrders();
        });
        noInternet.setVisibility(View.GONE);

        noResponse = v.findViewById(R.id.noResponse);
        // The panel itself is hidden again by getActiveOrders, which calls showNoResponse(false)
        // once a request goes out.
        noResponse.setOnClickListener(clickedView -> {
            showNoInternet(false);
            resetList();
        });
        noResponse.setVisibility(View.GONE);

        recList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recList.getLayoutManager();
                // findLastCompletelyVisibleItemPosition returns -1 when nothing is visible, so
                // with an empty adapter -1 equals 0 - 1 and the arrow is hidden; with 7 rows it
                // hides once row 6 is fully shown.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1)
                    setArrowVisibility(false);
                else
                    setArrowVisibility(true);
            }
        });
        // Each tap scrolls one row past the last partly visible row.
        imgDownArrow.setOnClickListener(clickedView -> recList
                .smoothScrollToPosition(((
                        LinearLayoutManager) recList.getLayoutManager()
                ).findLastVisibleItemPosition() + 1));

        mySwipeRefreshLayout = v.findViewById(R.id.swipe);
        // Same reload path as a chip change: hide the spinner, keep the banner's reload, clear the
        // dialog flags and wait for a fresh location.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            mySwipeRefreshLayout.setRefreshing(false);
            if (newLoadPackage.getVisibility() == View.VISIBLE)
                return;
            App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
            App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
            shouldShowDialog = false;
            waitingForLocation = true;
            resetList();
        });
        // The first load of every new view also goes through the location wait.
        resetList();
        return v;
    }

    /**
     * INVISIBLE rather than GONE keeps the holder's space in the layout.
     */
    private void setArrowVisibility(boolean visible) {
        if (visible)
            animationHolder.setVisibility(View.VISIBLE);
        else
            animationHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * getActivity is null while detached, in which case the badge is not set.
     */
    public void setBadge(int number) {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null)
            mainActivity.setBadge(positionInTab, number);
    }

    public void clearAdaptersAndBadges() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null)
            mainActivity.clearAdaptersAndBadges();
    }

    public void getActiveOrders() {
        initialized = true;
        // Offline, no page is claimed, so the no-internet panel's retry can ask for it again.
        if (!HelperFunctions.isNetworkAvailable(getContext())) {
            hideProgress();
            showNoInternet(true);
            return;
        }
        // Gate: with equal counters the next 7 are claimed, e.g. 0/0 becomes lastRequested 7 with
        // offset 0 sent. If lastRequested is ahead, a page is pending or the list has ended and
        // the call is dropped. If it is behind, the counters are out of step and the list
        // restarts.
        if (lastRequested.equals(lastFetched)) {
            lastRequested += 7;
        } else if (lastRequested > lastFetched) {
            return;
        } else {
            resetList();
            return;
        }
        try {
            // The full-screen progress shows only for the first page; later pages append under the
            // rows already shown.
            if (activeOrders == null || activeOrders.size() == 0)
                showProgress(getString(R.string.msg_recieving_active_orders));
            showNoResponse(false);
            showNoInternet(false);
            from_date = ((MainActivity) getActivity()).from_date;
            to_date = ((MainActivity) getActivity()).to_date;
            from_where = ((MainActivity) getActivity()).from_where;
            to_where = ((MainActivity) getActivity()).to_where;
            weight = ((MainActivity) getActivity()).weight;
            // The stored clock offset corrects the device time, and nowString is built in the
            // format used to compare with the stored location's timestamp.
            long offset = App.SP.getLong("offset", 0);
            long now = System.currentTimeMillis() + offset;
            String nowString = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(new Date(now));
            double lat = 0;
            double lng = 0;
            DriverLocation lastLoc = HelperFunctions.getLastLocFromLocalDB();
            // Fall back to the stored location only if it is less than three hours old
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
            } else if (lastLoc != null
                    && HelperFunctions.compareAbsDates(lastLoc.getTimeStamp(), nowString) < 3 * 60 * 60 * 1000) {
                // Stored coordinates go through Float, so they keep only float precision. With
                // neither a live nor a fresh stored fix, both stay 0 and "0.0, 0.0" is sent.
                lng = Float.valueOf(lastLoc.getLng());
                lat = Float.valueOf(lastLoc.getLat());
            }

            APIs.Apis client = APIGenerator.createNewApiAuthentication(APIs.Apis.class);

            String filter = HelperFunctions.activeOrderQueryMaker(
                    from_date, to_date, weight,
                    from_where, to_where);

            // lastFetched is the offset and 7 the page size, the same 7 used by the paging gate
            // and the last-page test below.
            Call<ResponseBody> call = client.fetchNewActiveOrder(
                    String.format(Locale.US, "%s, %s", lat, lng),
                    lastFetched,
                    7, filter);

            call.enqueue(new RestResponse<ActiveOrders, BaseResponse>(ActiveOrders.class, BaseResponse.class) {

                @Override
                public void onResponseRequest(Call<ResponseBody> call, ActiveOrders response) {
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        // Size before appending, so a page that adds nothing after de-duplication
                        // can be detected.
                        int prevSize = activeOrders != null ? activeOrders.size() : 0;
                        activeOrders.addAll(response.getActiveOrders());
                        adapter.showConstrain(false);
                        // The offset grows by the raw count received, before checkOrders removes
                        // duplicates, so the next request still skips them on the server side.
                        lastFetched += response.getActiveOrders().size();
                        checkOrders();
                        // For example 3 orders back marks the end; so does a full page made
                        // entirely of orders already listed.
                        if (response.getActiveOrders().size() < 7 || prevSize == activeOrders.size())
                            adapter.lastFetched = true;
                        // Only a page longer than 7 pushes lastFetched past lastRequested. After a
                        // short page, e.g. lastFetched 10 against lastRequested 14, lastRequested
                        // stays ahead and the gate drops further calls until a reset zeroes both.
                        if (lastFetched > lastRequested)
                            lastRequested = lastFetched;
                        recList.getAdapter().notifyDataSetChanged();
                        animateDownArrow();
                        try {
                            // Scrolls the linked order to 20 px below the top, then clears
                            // linkedOrder so later pages do not scroll again.
                            for (ActiveOrder newOrder : activeOrders) {
                                if (newOrder.getOrderCode() != null && newOrder.getOrderCode().equals(linkedOrder)) {
                                    ((LinearLayoutManager) recList.getLayoutManager())
                                            .scrollToPositionWithOffset(
                                                    activeOrders.indexOf(newOrder), 20);
                                    linkedOrder = "";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorRequest(Call<ResponseBody> call, BaseResponse errorResponse) {
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        // The list is marked as ended, and lastRequested stays ahead of
                        // lastFetched, so only a reset fetches again.
                        adapter.lastFetched = true;
                        recList.getAdapter().notifyDataSetChanged();
                        // A null error body means no usable response, so the tap-to-retry panel is
                        // shown instead of a dialog.
                        if (errorResponse == null) {
                            showNoResponse(true);
                            return;
                        }
                        String message = "";
                        if (errorResponse.getError() != null) {
                            message = errorResponse.getError();

                            try {
                                // 466 switches the adapter to its constraint view, resets its data
                                // and shows the job-limit dialog unless its flag is already set.
                                if (errorResponse.getCode() == 466) {
                                    adapter.showConstrain(true);
                                    adapter.resetActiveOrdersData();
                                    showLimitJobBottomDialog();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (errorResponse.getCode() == 496) {
                                    adapter.showConstrain(true);
                                    adapter.resetActiveOrdersData();
                                    // The 496 dialog opens only while the fragment's user-visible
                                    // hint is set; the constraint view is applied either way.
                                    if (getUserVisibleHint())
                                        showWaitingForBaarnamehBottomDialog(
                                                getString(R.string.dear_driver)
                                        );
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A server message of 2 characters or fewer is replaced with the generic
                        // server error text.
                        if (message.length() > 2) {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), message.trim());
                        } else {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                    try {
                        hideProgress();
                        adapter.lastFetched = true;
                        recList.getAdapter().notifyDataSetChanged();
                        mySwipeRefreshLayout.setRefreshing(false);
                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateDownArrow() {
        // Without a view or context there is nothing to animate, e.g. when a late response arrives
        // after the fragment is detached.
        if (imgDownArrow == null || getContext() == null)
            return;
        setArrowVisibility(true);
        // One bounce at a time: while the arrow still bounces, a later page leaves it as it is.
        if (arrowAnimator != null && arrowAnimator.isRunning())
            return;
        // The arrow bounces 10 px either side of its Y position at the time of the call, reversing
        // every 500 ms until the view goes.
        arrowAnimator = ObjectAnimator.ofFloat(
                imgDownArrow, "Y",
                imgDownArrow.getY() + 10,
                imgDownArrow.getY() - 10);
        arrowAnimator.setDuration(500);
        arrowAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        arrowAnimator.start();
    }

    // Removes orders whose code already appears earlier in the list
    private void checkOrders() {
        try {
            if (activeOrders == null)
                return;
            List<Integer> indexes = new ArrayList<>();
            // Compares every pair. With codes A, B, A, A the indexes collected are 2 and 3; 3 is
            // not added twice thanks to the contains check.
            for (int i = 0; i < activeOrders.size() - 1; i++) {
                for (int j = i + 1; j < activeOrders.size(); j++) {
                    // The contains check marks each later copy once, also when a code appears
                    // three or more times.
                    if (activeOrders.get(i).getOrderCode().equals(activeOrders.get(j).getOrderCode()) && !indexes.contains(j)) {
                        indexes.add(j);
                    }
                }
            }
            // Descending order removes from the end first, so each removal leaves the smaller
            // indexes still valid; e.g. 3 then 2 leaves A, B.
            Collections.sort(indexes);
            Collections.reverse(indexes);
            for (int i = 0; i <= indexes.size() - 1; i++)
                if (activeOrders.size() > i)
                    activeOrders.remove((int) indexes.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog once until the flag is cleared; commit writes the flag synchronously before
     * show, so a second 496 in quick succession returns early. The text is passed under
     * "driverName".
     */
    private void showWaitingForBaarnamehBottomDialog(String name) {
        if (App.SP.getBoolean("bottomSheetBaarnamehOpened", false))
            return;
        App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", true).commit();
        BottomDialogWaitingForBaarnameh dialogFragment = new BottomDialogWaitingForBaarnameh();
        Bundle bundle = new Bundle();
        bundle.putString("driverName", name);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getSupportFragmentManager(), dialogFragment.getTag());
    }

    /**
     * Same once-only pattern as the waiting dialog, with its own flag.
     */
    private void showLimitJobBottomDialog() {
        if (App.SP.getBoolean("BottomDialogJobLimit", false))
            return;
        App.SP.edit().putBoolean("BottomDialogJobLimit", true).commit();
        BottomDialogJobLimit dialogJobLimit = new BottomDialogJobLimit();
        dialogJobLimit.show(getActivity().getSupportFragmentManager(), dialogJobLimit.getTag());
    }

    @Override
    public void showNoInternet(boolean isShowing) {
        noInternet.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResponse(boolean isShowing) {
        noResponse.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(String message) {
        try {
            ((TextView) (progress.findViewById(R.id.progressText))).setText(message);
            progress.setVisibility(View.VISIBLE);
            mySwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int lastCheckedId = View.NO_ID;
    /**
     * Time resetList waits for a location fix before fetching without one.
     */
    private long waitingTimeForLocation = 3000;
    /**
     * True means the next resetList starts the location phase; the second phase sets it back to
     * true for the following reset.
     */
    private boolean waitingForLocation = true;
    /**
     * Set only by the timeout: a fix that arrives after the list was already loaded without it
     * shows the new-loads banner instead of reloading.
     */
    private boolean shouldShowDialog = false;
    private Handler handler = new Handler();
    /**
     * After 3000 ms without a fix the list is fetched with the last known or stored location, and
     * a late fix will offer the banner.
     */
    private Runnable locationTimeout = () -> {
        waitingForLocation = false;
        shouldShowDialog = true;
        resetList();
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again reloads through the location wait.
        if (!hidden)
            resetList();
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fix is enough: updates stop after it. A late fix shows the banner; a fix in time
        // cancels the timeout and moves resetList to the fetch phase.
        this.location = location;
        Log.d("onLocationChanged", location.toString());
        stopLocationUpdates();
        if (shouldShowDialog) {
            shouldShowDialog = false;
            newLoadPackage.setVisibility(View.VISIBLE);
        } else if (waitingForLocation) {
            handler.removeCallbacks(locationTimeout);
            waitingForLocation = false;
            resetList();
        }
    }

    void resetList() {
        if (getContext() == null)
            return;
        showProgress(getString(R.string.msg_recieving_active_orders));
        // First phase: start updates and arm the timeout, then return; onLocationChanged or the
        // timeout calls back with waitingForLocation false.
        if (waitingForLocation) {
            shouldShowDialog = false;
            startLocationUpdate();
            handler.postDelayed(locationTimeout, waitingTimeForLocation);
            return;
        } else waitingForLocation = true;
        setArrowVisibility(false);
        try {
            // A reset within 200 ms of the previous one only re-arms the flag and fetches nothing.
            if (resetable) {
                lastFetched = 0;
                lastRequested = 0;
                adapter.lastFetched = false;
                activeOrders.clear();
                adapter.notifyDataSetChanged();
                resetable = false;
                getActiveOrders();
            }

            new Handler().postDelayed(() -> resetable = true, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // With the adapter gone, showOrderDetails builds a temporary one with no list so the job
        // dialog can still open.
        adapter = null;
        // The bounce stops with the view it moves; the next view's first page starts a new one.
        if (arrowAnimator != null)
            arrowAnimator.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    public void showOrderDetails(String orderCode) {
        // Fetches one order by code and hands its details to the adapter's job-request dialog.
        Call<ResponseBody> call = APIGenerator
                .createApiAuthentication(APIs.Apis.class)
                .fetchOrderDetail(new OrderDetailsCall(orderCode));
        showProgress("در حال دریافت جزئیات سفارش...");
        call.enqueue(new RestResponse<OrderDetailsModel, BaseResponse>(OrderDetailsModel.class, BaseResponse.class) {

            @Override
            public void onResponseRequest(Call<ResponseBody> call, OrderDetailsModel model) {
                try {
                    hideProgress();
                    if (adapter == null)
                        adapter = new ActiveOrdersAdapter(getContext(), null, UbaarLoadsFragment.this);
                    adapter.showRequestJobDialog(model.getOrderDetails(), -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorRequest(Call<ResponseBody> call, BaseResponse errorResponse) {
                try {
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                try {
                    hideProgress();
                    adapter.lastFetched = true;
                    recList.getAdapter().notifyDataSetChanged();
                    mySwipeRefreshLayout.setRefreshing(false);
                    setArrowVisibility(false);
                    HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void setOffsetChange(int offset) {
        // Moves the arrow holder up by the given offset, e.g. 56 px gives translationY -56,
        // counteracting the same shift of the surrounding layout.
        animationHolder.setTranslationY(-offset);
    }
}
