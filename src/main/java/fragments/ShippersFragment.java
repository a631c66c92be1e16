/*
 * Shows a paged list of shipper orders from the server, seven at a time, with day filter chips,
 * pull-to-refresh, retry panels for no connection and no response, and a bouncing down arrow shown
 * while more rows lie below. resetList zeroes the paging counters, clears the list and calls
 * getActiveOrders, which reads the filters from the hosting MainActivity, adds the last stored
 * location when it is recent, and appends the page it gets back to the list given to the adapter.
 * The counters lastFetched and lastRequested let only one page request be pending at a time.
 * Sticky event-bus messages, received between onStart and onStop, can reload the list or open one
 * order's details by its code.
 */
package fragments;

import activities.MainActivity;

import adapters.ActiveOrdersAdapterShippers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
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
import models.ShippersOrders;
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

import services.GetLocationService;

import util.App;
import util.HelperFunctions;

public class ShippersFragment extends BaseFragment {
    /**
     * lastFetched counts the orders received and is sent as the request offset, and lastRequested
     * is raised by seven when a request goes out. Equal values mean nothing is pending, and a
     * larger lastRequested means a page is on its way. For example, after a first full page both
     * are 7; the next call raises lastRequested to 14 until its response arrives.
     */
    public Integer lastFetched = 0, lastRequested = 0;
    Boolean initialized = false;
    public ActiveOrdersAdapterShippers adapter;
    /**
     * The list is passed to the adapter constructor and is then only changed in place (addAll,
     * clear, remove), each change followed by a notify call on the adapter.
     */
    private List<ActiveOrder> activeOrders;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ChipGroup chipGroup;
    public RecyclerView recList;
    private FrameLayout imgDownArrow,
             noInternet,
            noResponse
            ,animationHolder;
    private RelativeLayout progress;
    boolean isVisible;
    ObjectAnimator arrowAnimator;
    /**
     * True for 800 ms after a reset starts; resetList ignores every call made during that time.
     */
    Boolean timeout = false;
    /**
     * Copied from MainActivity before each request. The chips set the day range to 0..1 for today,
     * 1..2 for tomorrow and 0..0 for all.
     */
    public int from_date = 0, to_date = 0, weight = 0;
    public String from_where = null, to_where = null;
    /**
     * Order code taken from a "soc=" message. When a loaded page contains that code, the list
     * scrolls to it and the field is cleared.
     */
    private String linkedOrder = "";
    private int positionInTab = -1;
    /**
     * False for 200 ms after a reset that really cleared the list, so a reset in that window does
     * not clear it again.
     */
    private boolean resetable = true;
    /**
     * The selected chip, kept so that an attempt to uncheck every chip checks it again.
     */
    int lastCheckedId = View.NO_ID;

    /**
     * Sticky delivery on the main thread means a message posted while the fragment was stopped
     * arrives when onStart registers it. Each handled message is removed from the sticky store so
     * it is not delivered again at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HelperFunctions.MyMessageEvents myMessageEvents) {
        try {
            // matches() needs the whole string to match, so only the exact refresh text reloads
            // the list.
            if (myMessageEvents != null && myMessageEvents.message != null && myMessageEvents.message.matches("refresh_active_orders_shippers")) {
                EventBus.getDefault().removeStickyEvent(myMessageEvents);
                resetList();
            }
            // The message must be "soc=" followed by 1 to 12 digits. For example "soc=12345" gives
            // the code "12345", while "soc=12a" is ignored.
            if (myMessageEvents != null && myMessageEvents.message != null && myMessageEvents.message.matches("soc=[0-9]{1,12}")) {
                String orderCode = myMessageEvents.message.replace("soc=", "");
                linkedOrder = orderCode;
                showOrderDetails(linkedOrder);
                EventBus.getDefault().removeStickyEvent(myMessageEvents);
                // Moves the parent pager to its first page. A parent of another type makes the
                // cast throw, and the outer catch only logs it.
                if (getParentFragment() != null)
                    ((ListOfLoadsPage) getParentFragment()).gotoPage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view, wires the chips, list, retry panels, arrow and swipe refresh, and then
     * starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("position")) {
            positionInTab = bundle.getInt("position");
        }
        view.findViewById(R.id.chipsPack).setVisibility(View.VISIBLE);
        chipGroup = view.findViewById(R.id.chipGroup);
        lastCheckedId = R.id.chipAll;
        // In a single-selection group, unchecking the current chip reports NO_ID, and the handler
        // checks the previous chip again. Any other id writes a day range into MainActivity, which
        // getActiveOrders reads later, clears both "dialog already shown" flags so those sheets
        // may open again, and reloads.
        chipGroup.setOnCheckedChangeListener((chipGroup, id) -> {
            if (id == View.NO_ID) {
                chipGroup.check(lastCheckedId);
            } else {
                lastCheckedId = id;
                switch (id) {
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
                    case R.id.chipAll: {
                        ((MainActivity) getActivity()).from_date = 0;
                        ((MainActivity) getActivity()).to_date = 0;
                        break;
                    }
                }
                mySwipeRefreshLayout.setRefreshing(false);
                // commit() writes at once, so the flags are already cleared before the reload's
                // response can try to show a sheet.
                App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
                App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
                resetList();
            }
        });

        imgDownArrow = view.findViewById(R.id.imgArrowDown);
        animationHolder = view.findViewById(R.id.animationHolder);
        recList = view.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        recList.setHasFixedSize(true);
        activeOrders = new ArrayList<>();

        adapter = new ActiveOrdersAdapterShippers(getActivity(), activeOrders, this);
        recList.setAdapter(adapter);

        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        noInternet = view.findViewById(R.id.noInternet);
        // If the device is still offline, a tap only shows a toast. Otherwise it reloads from the
        // start.
        noInternet.setOnClickListener(v -> {
            if (!HelperFunctions.isNetworkAvailable(getContext()))
                Toast.makeText(getActivity(), R.string.msg_connect_to_internet, Toast.LENGTH_SHORT).show();
            else {
                resetList();
            }
        });
        noInternet.setVisibility(View.GONE);

        noResponse = view.findViewById(R.id.noResponse);
        noResponse.setOnClickListener(v -> {
            showNoInternet(false);
            resetList();
        });
        noResponse.setVisibility(View.GONE);


        recList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The arrow is hidden once the adapter's last row is fully visible. For example,
                // with 7 rows it hides when position 6 is completely on screen.
                if (((LinearLayoutManager) recList.getLayoutManager()).findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1)
                    setArrowVisibility(false);
                else
                    setArrowVisibility(true);
            }
        });

        // Scrolls to the row after the last partly visible one, which moves the list one step
        // further down.
        imgDownArrow.setOnClickListener(v -> recList.smoothScrollToPosition(((LinearLayoutManager) recList.getLayoutManager()).findLastVisibleItemPosition() + 1));

        mySwipeRefreshLayout = view.findViewById(R.id.swipe);
        mySwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
                    App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
                    resetList();
                }
        );
        // The first page is requested as soon as the view exists.
        resetList();
        return view;
    }


    /**
     * Toggles the arrow's container rather than the arrow. INVISIBLE keeps its layout space, so
     * nearby views do not move.
     */
    private void setArrowVisibility(boolean state) {
        if (state)
            animationHolder.setVisibility(View.VISIBLE);
        else
            animationHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Forwards to the activity only while the fragment is attached.
     */
    private void setBadge(int position, int number) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.setBadge(position, number);
    }

    public void clearAdaptersAndBadges() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.clearAdaptersAndBadges();
    }

    /**
     * Fetches the next page of seven using the current filters and location, and handles success,
     * server error and network failure.
     */
    public void getActiveOrders() {
        initialized = true;
        // Three cases. Equal counters reserve the next seven rows. A larger lastRequested means a
        // page is pending, so the call is dropped. A smaller one, which happens after a short page
        // (for example 4 received against 7 requested), starts over through resetList.
        if (lastRequested.equals(lastFetched)) {
            lastRequested += 7;
        } else if (lastRequested > lastFetched)
            return;
        else {
            resetList();
            return;
        }
        try {
            // lastRequested was already raised, so while offline every later call returns early
            // until a reset sets both counters to zero. The no-internet panel's tap does that
            // reset.
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                hideProgress();
                showNoInternet(true);
                return;
            }
            // The full-screen progress appears only for the first page. Later pages are added
            // under the existing rows.
            if (activeOrders == null || activeOrders.size() == 0)
                showProgress(
                        getString(R.string.msg_recieving_active_orders));
            showNoResponse(false);
            showNoInternet(false);
            // A detached activity or one of another type makes this throw, and the request then
            // goes out with no filters.
            try {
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
            // -10 stands for "no location" in both coordinates.
            float lat = -10.0F;
            float lng = -10.0F;

            try {
                Location lastLoc = new Location("");
                lastLoc.setLatitude(-10.0);
                lastLoc.setLongitude(-10.0);
                // The stored "offset" in milliseconds corrects the device clock. The current time
                // is formatted as yyyy-MM-dd HH:mm:ss in the US locale so it can be compared with
                // the stored location's timestamp.
                long deltaTime = App.SP.getLong("offset", 0);
                long correctTimeCurr = System.currentTimeMillis() + deltaTime;
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(correctTimeCurr));
                DriverLocation loc = HelperFunctions.getLastLocFromLocalDB();
                // the stored location is used only if it is younger than three hours
                if (loc != null && HelperFunctions.compareAbsDates(loc.getTimeStamp(), dateStr) < 10800000L) {
                    // A string that does not parse throws into the catch, so the "no location"
                    // values stay.
                    lng = Float.valueOf(loc.getLng());
                    lat = Float.valueOf(loc.getLat());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            APIs.Apis apiInterface = APIGenerator.createNewApiAuthentication(APIs.Apis.class);
            Call<ResponseBody> fetchNewRequest;
            String filter = HelperFunctions.shipperOrderQueryMaker(from_date, to_date, weight, from_where, to_where);

            // With a location, the two values are sent as one "lat, lng" string in the US locale
            // so the decimal mark is a dot, for example "35.7, 51.4". Without one,
            // GetLocationService is started so a location may be stored for a later request, and
            // this request sends null.
            if (lat != -10.0F && lat != -20.0F && lng != -10.0F && lng != -20.0F) {
                fetchNewRequest = apiInterface.fetchNewActiveOrder(String.format(Locale.US, "%s, %s", lat, lng), lastFetched, 7, filter);
            } else {
                getContext().startService(new Intent(getContext().getApplicationContext(), GetLocationService.class));
                fetchNewRequest = apiInterface.fetchNewActiveOrder(null, lastFetched, 7, filter);
            }
            // The three callbacks handle a parsed success body, a parsed error body and a
            // transport failure.
            fetchNewRequest.enqueue(new RestResponse<ShippersOrders, BaseResponse>(ShippersOrders.class, BaseResponse.class) {
                @Override
                public void onResponseRequest(Call<ResponseBody> call, ShippersOrders response) {
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        if (response == null) return;
                        // The size before the append shows whether this page added anything.
                        int activeCount = 0;
                        if (activeOrders != null)
                            activeCount = activeOrders.size();

                        activeOrders.addAll(response.getActiveOrders());
                        adapter.showConstrain(false);
                        lastFetched += response.getActiveOrders().size();
                        // Duplicates are removed after lastFetched has already grown by the full
                        // page size. This keeps the offset counting server rows rather than rows
                        // kept, so the next page does not overlap.
                        checkOrders();
                        // The end of the list is reached when a page has fewer than seven orders,
                        // or when nothing was left after duplicates were removed. For example, a
                        // page of 4 marks the end.
                        if (response.getActiveOrders().size() < 7 || activeCount == activeOrders.size()) {
                            adapter.lastFetched = true;
                        }
                        // Brings lastRequested up if the server returned more rows than were
                        // reserved, so the next call finds the counters equal.
                        if (lastFetched > lastRequested)
                            lastRequested = lastFetched;

                        recList.getAdapter().notifyDataSetChanged();
                        animateDownArrow();
                        try {
                            // Scrolls to the linked order with a 20 px offset and clears the code
                            // so later pages do not scroll again.
                            for (ActiveOrder order : activeOrders) {
                                if (order.getOrderCode() != null) {
                                    if (order.getOrderCode().equals(linkedOrder)) {
                                        ((LinearLayoutManager) recList.getLayoutManager()).scrollToPositionWithOffset(activeOrders.indexOf(order), 20);
                                        linkedOrder = "";
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                    try {
                        hideProgress();
                        mySwipeRefreshLayout.setRefreshing(false);
                        // Any error body marks the end of the list so no more pages are requested.
                        adapter.lastFetched = true;
                        if (response == null) {
                            showNoResponse(true);
                            return;
                        }
                        StringBuilder message = new StringBuilder();
                        // Collects each error text. Code "466" or "496" instead shows the
                        // adapter's constraint state, resets its data, opens the matching bottom
                        // sheet and returns with no alert. The "496" sheet opens only when the
                        // fragment is visible to the user.
                        if (response.getErrorMessages() != null && response.getErrorMessages().size()>0) {
                            for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                String errorCode;
                                try {
                                    errorCode = response.getErrorMessages().get(i).getErrorCode();
                                    message.append(response.getErrorMessages().get(i).getErrorMsg()).append("\n");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    if(errorCode.equals("466")){
                                        adapter.showConstrain(true);
                                        adapter.resetActiveOrdersData();
                                        showLimitJobBottomDialog();
                                        return;
                                    }
                                    if(errorCode.equals("496")){
                                        adapter.showConstrain(true);
                                        adapter.resetActiveOrdersData();
                                        if(getUserVisibleHint())
                                            showWaitingForBaarnamehBottomDialog(getString(R.string.dear_driver));
                                        return;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Needs more than two characters. For example, a single one-letter
                            // message plus its newline is 2 characters long, so the generic server
                            // error is shown instead.
                            if (message.length()>2)
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), message.toString().trim());
                            else
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                        } else{
                            // With no error messages but an error object, only the constraint
                            // state is shown, with no alert.
                            if(response.getError()!=null){
                                adapter.showConstrain(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                    // A failed transport also marks the end of the list, which stops paging until
                    // a reset.
                    try {
                        hideProgress();
                        adapter.lastFetched = true;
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

    /**
     * Runs after every loaded page: it shows the arrow's container and starts the bounce if it is
     * not already running.
     */
    private void animateDownArrow() {
        if (imgDownArrow == null || getContext() == null)
            return;
        setArrowVisibility(true);
        // One bounce at a time: while the arrow still bounces, a later page leaves it as it is.
        if (arrowAnimator != null && arrowAnimator.isRunning())
            return;
        // "Y" is the view's absolute position, and both ends come from the current value. For
        // example, Y 500 bounces between 510 and 490, 500 ms each way, reversing without end.
        arrowAnimator = ObjectAnimator.ofFloat(imgDownArrow, "Y", imgDownArrow.getY() + 10f, imgDownArrow.getY() - 10f);
        arrowAnimator.setDuration(500);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.start();
    }

    /**
     * Removes repeated order codes, keeping the first copy of each. It compares every pair of
     * rows, so its cost grows with the square of the list size.
     */
    private void checkOrders() {
        try {
            if (activeOrders == null)
                return;
            List<Integer> dups = new ArrayList<>();

            //find duplicates
            for (int i = 0; i < activeOrders.size() - 1; i++) {
                int k = i + 1;
                while (k < activeOrders.size()) {
                    // contains() stops an index from being marked twice. For example, codes
                    // A,B,A,A give marks [2,3], and at i=2 index 3 is not added again. A null code
                    // throws here, and the catch leaves the list unchanged.
                    if (activeOrders.get(i).getOrderCode().equals(activeOrders.get(k).getOrderCode()) && !dups.contains(k)) { //mark duplicate orders
                        dups.add(k);
                    }
                    k++;
                }
            }
            //remove the later duplicates, highest index first
            Collections.sort(dups);
            Collections.reverse(dups);
            for (int i = 0; i <= dups.size() - 1; i++) {
                // Removing from the highest index first keeps the lower marked indexes valid. The
                // A,B,A,A example loses index 3, then index 2, leaving A,B.
                if (activeOrders.size() > dups.get(i))
                    activeOrders.remove((int) dups.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sheet at most once while the preference flag is set. Swipe refresh and chip
     * changes clear the flag, and since it is a stored preference it stays set across fragment
     * instances.
     */
    private void showWaitingForBaarnamehBottomDialog(String driverName) {
        boolean sheetOpened = App.SP.getBoolean("bottomSheetBaarnamehOpened", false);
        if (sheetOpened)
            return;
        App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", true).commit();
        BottomDialogWaitingForBaarnameh bottom = new BottomDialogWaitingForBaarnameh();

        Bundle bundle = new Bundle();
        // The sheet receives the name under the "driverName" key.
        bundle.putString("driverName", driverName);
        bottom.setArguments(bundle);
        bottom.show(getActivity().getSupportFragmentManager(), BottomDialogWaitingForBaarnameh.class.getSimpleName());
    }

    /**
     * The same once-only rule, using its own preference flag.
     */
    private void showLimitJobBottomDialog() {
        boolean sheetOpened = App.SP.getBoolean("BottomDialogJobLimit", false);
        if (sheetOpened)
            return;
        App.SP.edit().putBoolean("BottomDialogJobLimit", true).commit();
        BottomDialogJobLimit bottom = new BottomDialogJobLimit();
        bottom.show(getActivity().getSupportFragmentManager(), bottom.getTag());
    }

    @Override
    public void showNoInternet(boolean doShow) {
        noInternet.setVisibility((doShow ? View.VISIBLE : View.GONE));
    }

    @Override
    public void showNoResponse(boolean doShow) {
        noResponse.setVisibility((doShow ? View.VISIBLE : View.GONE));
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It sets the text, shows the
     * overlay and stops the swipe spinner so only one indicator is visible. A null activity is
     * caught.
     */
    @Override
    public void showProgress(final String msg) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TextView) progress.findViewById(R.id.progressText)).setText(msg);
                        progress.setVisibility(View.VISIBLE);
                        mySwipeRefreshLayout.setRefreshing(false);
                    }catch (Exception e){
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
        try {
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads from the start each time the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            resetList();
    }

    /**
     * EventBus throws when the same subscriber is registered twice, which the catch absorbs. The
     * list reloads here only when the activity's selected item index is 3.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            if (activity.getSelectedItemIndex() == 3)
                resetList();
        }
    }

    /**
     * Unregistering stops delivery while the fragment is stopped. Sticky messages posted meanwhile
     * arrive at the next onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shouldGetData = true;
    }

    /**
     * After the adapter is dropped, showOrderDetails creates a new one if a details response
     * arrives later.
     */
    @Override
    public void onDestroyView() {
        adapter=null;
        // The bounce stops with the view it moves; the next view's first page starts a new one.
        if (arrowAnimator != null)
            arrowAnimator.cancel();
        super.onDestroyView();
    }

    /**
     * Two timers guard this method. Calls within 800 ms of an accepted call are dropped at once,
     * and the clear-and-fetch step runs only when resetable is true. A reset zeroes both counters,
     * marks the adapter as not at its end, empties the list and requests the first page again.
     */
    public void resetList() {
        if(timeout)
            return;
        timeout = true;
        setArrowVisibility(false);
        // Handler() with no argument uses the calling thread's looper, which is the main thread
        // for the callers here.
        new Handler().postDelayed(() -> timeout = false,200*4);
        try {
            if (resetable) {
                lastFetched = 0;
                lastRequested = 0;
                adapter.lastFetched = false;
                activeOrders.clear();
                adapter.notifyDataSetChanged();
                resetable = false;
                getActiveOrders();
            }
            // resetable becomes true again 200 ms later, whether or not this call cleared the
            // list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                resetable = true;
                }
            },200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean shouldGetData = true;

    /**
     * Fetches one order by its code, shows a fixed progress text, and on success opens the
     * adapter's request dialog for it with position -1.
     */
    public void showOrderDetails(String orderCode) {
        APIs.Apis apiInterface = APIGenerator.createNewApiAuthentication(APIs.Apis.class);
        Call<ResponseBody> fetchOrderCall = apiInterface.fetchOrderDetail(new OrderDetailsCall(orderCode));

        showProgress("در حال دریافت جزئیات سفارش...");
        fetchOrderCall.enqueue(new RestResponse<ActiveOrder, BaseResponse>(ActiveOrder.class, BaseResponse.class) {
            @Override
            public void onResponseRequest(Call<ResponseBody> call, ActiveOrder response) {

                try {
                    hideProgress();
                    if (adapter == null)
                        adapter = new ActiveOrdersAdapterShippers(getContext(), null, ShippersFragment.this);
                    adapter.showRequestJobDialog(response, -1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {

                try {
                    hideProgress();

                    StringBuilder message = new StringBuilder();
                    // Joins the error texts and uses the same more-than-two-characters rule before
                    // choosing between them and the generic server error.
                    if (response != null && response.getErrorMessages() != null) {


                        for (int i = 0; i < response.getErrorMessages().size(); i++) {
                            message.append(response.getErrorMessages().get(i).getErrorMsg()).append("\n");
                        }

                    }
                    if (message.length() > 2)
                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), message.toString().trim());
                    else
                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {

                // A transport failure here also marks the list end, refreshes the list and hides
                // the arrow.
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
    /**
     * Moves the arrow's container up by the given number of pixels, for example 120 gives a
     * translationY of -120.
     */
    public void setOffsetChange(int offset){
        animationHolder.setTranslationY(-offset);
    }



}
