/*
 * Shows a scrolling list of server orders, each item carrying two orders, in one tab of
 * MainActivity. getActiveOrders is the hub: it copies filter values from MainActivity, picks a
 * stored location if it is recent enough, sends one of two request shapes, and on success refills
 * the activeOrders list that the adapter was built on. A sticky EventBus message can name an order
 * code, which the next successful load scrolls to. Error codes "466" and "496" switch the adapter
 * to a constrained state and open bottom dialogs, guarded by SharedPreferences flags that
 * pull-to-refresh clears. EventBus is registered from onStart to onStop, and loads start on view
 * creation, on unhide and on the "refresh_two_way_orders" message.
 */
package fragments;

import activities.MainActivity;

import adapters.TwoWayOrdersAdapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import dialogs.BottomDialogJobLimit;
import dialogs.BottomDialogWaitingForBaarnameh;

import driver.sanags.com.ubaar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.TwoWayOrder;
import models.TwoWayOrders;
import models.location.DriverLocation;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.ActiveOrderCall;
import requests.Retrofit.PostModels.ActiveOrderCallLocLess;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;
import util.HelperFunctions;

public class TwoWayLoadsFragment extends BaseFragment {

    /**
     * Built in onCreateView over activeOrders and set to null in onDestroyView, so it lives only
     * as long as the view.
     */
    public TwoWayOrdersAdapter adapter;
    private RecyclerView recList;
    private RelativeLayout progress;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * The adapter holds this same list object, so responses must clear and refill it in place;
     * assigning a new list here would leave the adapter showing old rows.
     */
    private List<TwoWayOrder> activeOrders;
    private FrameLayout noInternet, noResponse;
    /**
     * Stays -1 unless the "position" argument is given; it is the index passed to
     * MainActivity.setBadge.
     */
    private int positionInTab = -1;
    boolean shouldGetData = false;
    private FrameLayout imgDownArrow;
    private FrameLayout animationHolder;
    ObjectAnimator arrowAnimator;
    /**
     * Set for 800 ms after each getActiveOrders call; any call inside that window returns at once
     * without a request.
     */
    Boolean timeout = false;
    /**
     * The five filter fields are recopied from MainActivity on every load and fall back to 0 or
     * null when that copy throws.
     */
    public int from_date = 0;
    public int to_date = 0;
    public int weight = 0;
    public String from_where = null;
    public String to_where = null;
    /**
     * Order code taken from a "doc=" message; empty means nothing to scroll to, and it is cleared
     * once a matching item is scrolled to.
     */
    private String linkedOrder = "";

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HelperFunctions.MyMessageEvents event) {
        try {
            // String.matches needs the whole message to match, so only the exact text
            // "refresh_two_way_orders" reloads; removing the sticky event keeps it from being
            // delivered again at the next registration.
            if (event != null && event.message != null && event.message.matches("refresh_two_way_orders")) {
                EventBus.getDefault().removeStickyEvent(event);
                getActiveOrders();
            }
            // Accepts "doc=" followed by 1 to 12 digits, e.g. "doc=12345" stores "12345"; the
            // scroll itself happens later, when a loaded item carries that code.
            if (event != null && event.message != null && event.message.matches("doc=[0-9]{1,12}")) {
                linkedOrder = event.message.replace("doc=", "");
                EventBus.getDefault().removeStickyEvent(event);
                // The cast assumes the parent is a ListOfLoadsPage; any exception from it lands in
                // the catch below and is only logged.
                if (getParentFragment() != null)
                    ((ListOfLoadsPage) getParentFragment()).gotoPage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        Bundle extras = this.getArguments();
        if (extras != null) {
            if (extras.containsKey("position")) {
                positionInTab = extras.getInt("position");
            }
        }

        imgDownArrow = view.findViewById(R.id.imgArrowDown);
        animationHolder = view.findViewById(R.id.animationHolder);
        recList = view.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        recList.setHasFixedSize(true);
        activeOrders = new ArrayList<>();
        adapter = new TwoWayOrdersAdapter(getActivity(), activeOrders, TwoWayLoadsFragment.this);
        recList.setAdapter(adapter);
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);


        noInternet = view.findViewById(R.id.noInternet);
        // Retry from the offline panel: a toast if the device is still offline, otherwise a new
        // load.
        noInternet.setOnClickListener(v -> {
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                Toast.makeText(getActivity(), R.string.msg_connect_to_internet, Toast.LENGTH_SHORT).show();
            } else {
                getActiveOrders();
            }
        });
        noInternet.setVisibility(View.GONE);
        noResponse = view.findViewById(R.id.noResponse);
        // Hides the offline panel first so only the progress panel shows during the retry.
        noResponse.setOnClickListener(v -> {
            showNoInternet(false);
            getActiveOrders();
        });
        noResponse.setVisibility(View.GONE);

        recList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recList.getLayoutManager();
                // Hides the arrow once the last row is fully visible; with an empty list both
                // sides are -1 (RecyclerView.NO_POSITION and 0 - 1), so it stays hidden.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    //bottom
                    setArrowVisibility(false);
                } else {
                    setArrowVisibility(true);
                }
            }
        });

        imgDownArrow.setOnClickListener(v -> {

            // Scrolls one row past the last visible one, e.g. rows 0 to 4 visible scrolls to row
            // 5.
            recList.smoothScrollToPosition(((LinearLayoutManager) recList.getLayoutManager()).findLastVisibleItemPosition() + 1);
        });

        mySwipeRefreshLayout = view.findViewById(R.id.swipe);
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing both flags lets the job-limit and waiting dialogs show again if the
            // refreshed load gets code "466" or "496"; commit writes synchronously.
            App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
            App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
            getActiveOrders();
        });
        // First load as soon as the view exists, whichever tab is selected.
        getActiveOrders();
        return view;
    }

    /**
     * INVISIBLE keeps the holder's space in the layout, unlike GONE, so the surrounding layout
     * does not shift when the arrow toggles.
     */
    private void setArrowVisibility(boolean needToShow) {
        if (needToShow) {
            animationHolder.setVisibility(View.VISIBLE);
        } else {
            animationHolder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards the count with this fragment's tab position; nothing happens while detached.
     */
    public void setBadge(int value) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setBadge(positionInTab, value);
        }
    }

    public void clearAdaptersAndBadges() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.clearAdaptersAndBadges();
        }
    }


    /**
     * @method getActiveOrders
     * @purpose get List of Active orders
     */
    public void getActiveOrders() {

        // Debounce: e.g. onStart and onHiddenChanged firing together send a single request.
        if (timeout)
            return;

        timeout = true;

        setArrowVisibility(false);
        // The Handler uses the calling thread's Looper, so this expects to be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            timeout = false;
        }, 800);

        try {
            // Offline case: shows the offline panel and sends nothing; the 800 ms guard still
            // applies.
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                hideProgress();
                showNoInternet(true);
                return;
            }

            showProgress(getString(R.string.msg_recieving_active_orders));
            showNoResponse(false);
            showNoInternet(false);

            try {
                // If the activity is null or not a MainActivity the cast throws and every filter
                // goes back to its default.
                from_date = ((MainActivity) getActivity()).from_date;
                to_date = ((MainActivity) getActivity()).to_date;
                from_where = ((MainActivity) getActivity()).from_where;
                to_where = ((MainActivity) getActivity()).to_where;
                weight = ((MainActivity) getActivity()).weight;
            } catch (Exception e) {
                from_date = 0;
                to_date = 0;
                from_where = null;
                to_where = null;
                weight = 0;
                e.printStackTrace();
            }

            // -10 marks "no recent location"
            float lat = -10f, lng = -10f;
            DriverLocation driverLoc = new DriverLocation();
            try {
                // Fallback location of -10/-10 stamped with the current time, used when no
                // location was stored.
                Location baseLocation = new Location("");
                baseLocation.setLatitude(-10);
                baseLocation.setLongitude(-10);
                long offsetInMillis = App.SP.getLong("offset", 0);
                // Adds the stored millisecond offset (0 if unset) to the device clock before
                // formatting.
                offsetInMillis = System.currentTimeMillis() + offsetInMillis;
                // Locale.US keeps the digits ASCII so the string can be compared with the stored
                // timestamp by compareAbsDates.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String nowString = sdf.format(new Date(offsetInMillis));

                driverLoc = new DriverLocation(baseLocation, nowString);

                String lastLocJson = App.SP.getString("LAST_LOC", "");
                try {

                    // A stored JSON location replaces the fallback; malformed JSON or a bad
                    // coordinate throws into the catch below and leaves lat and lng at -10.
                    if (!lastLocJson.equals(""))
                        driverLoc = new Gson().fromJson(lastLocJson, DriverLocation.class);

                    long diff = HelperFunctions.compareAbsDates(driverLoc.getTimeStamp(), nowString);


                    // only use the stored location if it is less than three hours old
                    if (diff < 10800000) {
                        lng = Float.valueOf(driverLoc.getLng());
                        lat = Float.valueOf(driverLoc.getLat());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            APIs.Apis service = APIGenerator.createApiAuthentication(APIs.Apis.class);
            Call<ResponseBody> request;
            // Both coordinates still at -10 choose the body without location; otherwise the same
            // arguments are sent with longitude first, then latitude.
            if (lat == -10f && lng == -10f) {
                request = service.fetchBundleOrder(new ActiveOrderCallLocLess(10.0f, 0, 50, from_date, to_date, weight, from_where, to_where));
            } else {
                request = service.fetchBundleOrder(new ActiveOrderCall(lng, lat, 10.0f, 0, 50, from_date, to_date, weight, from_where, to_where));
            }

            // RestResponse parses a success body as TwoWayOrders and an error body as
            // BaseResponse, then calls the matching method below.
            request.enqueue(new RestResponse<TwoWayOrders, BaseResponse>(TwoWayOrders.class, BaseResponse.class) {
                @Override
                public void onResponseRequest(Call<ResponseBody> call, TwoWayOrders response) {
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        // The list is always emptied first, so a null or empty response leaves no
                        // rows and posts "clear_bundle_badge" instead of "set_bundle_badge".
                        activeOrders.clear();
                        if (response != null && response.getActiveOrders().size() > 0) {
                            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("set_bundle_badge"));
                            // The arrow only bounces when at least one order arrived.
                            animateDownArrow();
                            activeOrders.addAll(response.getActiveOrders());
                        } else {
                            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("clear_bundle_badge"));
                        }
                        // Undoes the constrained state a "466" or "496" error may have set on an
                        // earlier load.
                        adapter.showConstrain(false);
                        recList.getAdapter().notifyDataSetChanged();

                        try {
                            // Checks both orders of each item against linkedOrder; a match scrolls
                            // that item to 20 px from the top and clears linkedOrder so later
                            // items cannot match it.
                            for (TwoWayOrder twoWayOrder : activeOrders) {
                                try {
                                    if (twoWayOrder.getRaftOrder().getOrderCode() != null && twoWayOrder.getRaftOrder().getOrderCode().equals(linkedOrder)) {
                                        ((LinearLayoutManager) recList.getLayoutManager()).scrollToPositionWithOffset(activeOrders.indexOf(twoWayOrder), 20);
                                        linkedOrder = "";
                                    }

                                    if (twoWayOrder.getBargashtOrder().getOrderCode() != null && twoWayOrder.getBargashtOrder().getOrderCode().equals(linkedOrder)) {
                                        ((LinearLayoutManager) recList.getLayoutManager()).scrollToPositionWithOffset(activeOrders.indexOf(twoWayOrder), 20);
                                        linkedOrder = "";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A null inner order throws here and the break stops checking
                                    // the remaining items.
                                    break;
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
                        StringBuilder errorMsg = new StringBuilder();
                        // No parsed error body shows the retry panel instead of an alert.
                        if (errorResponse == null) {
                            showNoResponse(true);
                            return;
                        }
                        if (errorResponse.getErrorMessages() != null) {
                            if (errorResponse.getErrorMessages().size() > 0) {
                                // Collects each error message followed by a newline; a failure
                                // reading one entry stops the loop with what was gathered so far.
                                for (int i = 0; i < errorResponse.getErrorMessages().size(); i++) {
                                    String errorCode;
                                    try {
                                        errorCode = errorResponse.getErrorMessages().get(i).getErrorCode();
                                        errorMsg.append(errorResponse.getErrorMessages().get(i).getErrorMsg()).append("\n");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        break;
                                    }

                                    try {
                                        // Code "466" constrains and resets the adapter, shows the
                                        // job-limit dialog, and returns before any alert is shown.
                                        if (errorCode.equals("466")) {
                                            adapter.showConstrain(true);
                                            adapter.resetActiveOrdersData();
                                            showLimitJobBottomDialog();
                                            return;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    try {
                                        // Code "496" does the same, but its dialog only shows
                                        // while the fragment is visible to the user.
                                        if (errorCode.equals("496")) {
                                            adapter.showConstrain(true);
                                            adapter.resetActiveOrdersData();
                                            if (getUserVisibleHint()) {
                                                showWaitingForBaarnamehBottomDialog(getString(R.string.dear_driver));
                                            }
                                            return;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Example: one message "ab" gives "ab\n", length 3, so it is shown
                        // trimmed; no messages gives length 0 and the generic server error.
                        if (errorMsg.length() > 2)
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), errorMsg.toString().trim());
                        else
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                    // Network or parse failure: the arrow is hidden as well, since no new rows
                    // arrived.
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        setArrowVisibility(false);
                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void animateDownArrow() {
        // Nothing to animate once the view or context is gone.
        if (imgDownArrow == null || getContext() == null)
            return;
        setArrowVisibility(true);
        // One bounce at a time: while the arrow still bounces, a later page leaves it as it is.
        if (arrowAnimator != null && arrowAnimator.isRunning())
            return;
        // Bobs the arrow 10 px above and below its current Y, 500 ms each way, reversing forever.
        // It starts with the first non-empty load and runs until the view goes.
        arrowAnimator = ObjectAnimator.ofFloat(imgDownArrow, "Y", imgDownArrow.getY() + 10, imgDownArrow.getY() - 10);
        arrowAnimator.setDuration(500);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.start();
    }

    private void showWaitingForBaarnamehBottomDialog(String driverName) {

        // The flag lives in SharedPreferences, so the dialog shows once and then stays suppressed,
        // across restarts too, until pull-to-refresh clears it.
        if (App.SP.getBoolean("bottomSheetBaarnamehOpened", false))
            return;
        App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", true).commit();

        BottomDialogWaitingForBaarnameh bottomDialog = new BottomDialogWaitingForBaarnameh();
        Bundle data = new Bundle();
        // Called with the "dear_driver" string, not a stored name.
        data.putString("driverName", driverName);

        bottomDialog.setArguments(data);
        // Needs the fragment to be attached, since getActivity() must not be null here.
        bottomDialog.show(getActivity().getSupportFragmentManager(), bottomDialog.getTag());
    }


    private void showLimitJobBottomDialog() {

        // Same once-only guard as the waiting dialog, with its own flag.
        if (App.SP.getBoolean("BottomDialogJobLimit", false))
            return;
        App.SP.edit().putBoolean("BottomDialogJobLimit", true).commit();

        BottomDialogJobLimit bottomDialogJobLimit = new BottomDialogJobLimit();
        bottomDialogJobLimit.show(getActivity().getSupportFragmentManager(), bottomDialogJobLimit.getTag());
    }


    @Override
    public void showNoInternet(boolean needToShow) {
        // GONE removes the panel from the layout entirely.
        noInternet.setVisibility(needToShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResponse(boolean needToShow) {
        noResponse.setVisibility(needToShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(final String progressMsg) {
        try {
            // Posting to the UI thread makes this callable from any thread; if the fragment is
            // detached getActivity() is null and the outer catch logs it.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ((TextView) progress.findViewById(R.id.progressText)).setText(progressMsg);
                        progress.setVisibility(View.VISIBLE);
                        // Stops the swipe spinner so the centred progress panel is the only
                        // indicator.
                        mySwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Also ends any swipe-to-refresh spinner that started the load.
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads every time the fragment is shown again, subject to the 800 ms guard.
        if (!hidden) {
            getActiveOrders();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registering delivers any sticky message posted while stopped, so a waiting "doc="
            // code or refresh request takes effect here; a second registration throws and is only
            // logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        // Loads on start only when MainActivity reports selected index 3.
        if (mainActivity != null && mainActivity.getSelectedItemIndex() == 3) {
            getActiveOrders();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering in onStop means messages posted while stopped reach this fragment only
            // if they are sticky.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shouldGetData = true;
    }

    @Override
    public void onDestroyView() {
        // Drops this fragment's reference to the adapter together with the view it belongs to.
        adapter = null;
        // The bounce stops with the view it moves; the next view's first page starts a new one.
        if (arrowAnimator != null)
            arrowAnimator.cancel();
        super.onDestroyView();
    }

    public void setOffsetChange(int value) {
        // The offset is negated, e.g. a value of 30 moves the arrow holder 30 px up.
        animationHolder.setTranslationY(-value);
    }

}
