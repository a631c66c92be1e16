/*
 * Fetches orders through an API call built with the status "ongoing" and shows them in a
 * RecyclerView. It falls back to orders held in the local database when the device is offline or
 * the request fails. Every load goes through getCurrentOrders, which runs on activity creation, on
 * start, on becoming visible, on swipe-to-refresh, on taps of the error panels and on a
 * "refresh_current_tasks" EventBus message. A one-second flag drops calls that come too close
 * together. Each outcome replaces the adapter, and showCode can later pass a new code to the
 * current one.
 */
package fragments;

import activities.MainActivity;

import adapters.CurrentOrdersAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;

import models.MyOrder;
import models.MyOrdersModel;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.MyOrderCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

public class CurrentOrdersFragment extends BaseFragment {
    private RelativeLayout progress;
    private FrameLayout noInternet, noResponse;

    /**
     * Stores the code in the arguments bundle, which the framework keeps across fragment
     * recreation; onCreateView reads it back into the code field.
     */
    public static CurrentOrdersFragment getInstance(String code) {
        CurrentOrdersFragment fragment = new CurrentOrdersFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("Argument_Code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays empty when there are no arguments or no Argument_Code value; it is handed to every
     * adapter this fragment creates.
     */
    private String code = "";

    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        final Bundle args = getArguments();
        if (args != null) {
            code = args.getString("Argument_Code", "");
        }
        progress = v.findViewById(R.id.progress);
        // All three status views start hidden; getCurrentOrders decides which one to show.
        progress.setVisibility(View.GONE);
        noInternet = v.findViewById(R.id.noInternet);
        // Retrying from the no-internet panel only reloads when a network is available; otherwise
        // it shows a toast and the panel stays.
        noInternet.setOnClickListener(view -> {
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                Toast.makeText(getActivity(), R.string.msg_connect_to_internet, Toast.LENGTH_SHORT).show();
            } else {
                getCurrentOrders();
            }
        });
        noInternet.setVisibility(View.GONE);
        noResponse = v.findViewById(R.id.noResponse);
        // Hides the no-internet panel and retries; the no-response panel itself is hidden inside
        // getCurrentOrders once the network check passes.
        noResponse.setOnClickListener(view -> {
            showNoInternet(false);
            getCurrentOrders();
        });
        noResponse.setVisibility(View.GONE);

        recList = v.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recList.addItemDecoration(itemDecoration);

        mySwipeRefreshLayout = v.findViewById(R.id.swipe);
        // Pull-to-refresh goes through the same throttled getCurrentOrders; every response path
        // turns the spinner off again.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {

            getCurrentOrders();
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load waits until the host activity exists, because getCurrentOrders needs a
        // context and the views created in onCreateView.
        getCurrentOrders();
    }


    @Override
    public void onResume() {
        try {

            // Tells other subscribers to turn animation on while this screen is resumed; onStop
            // posts the matching "disable_animate".
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("enable_animate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    private CurrentOrdersAdapter adapter;

    // Blocks repeated reloads within one second
    private Boolean timeout = false;


    RecyclerView recList;

    public void getCurrentOrders() {
        // Example: a swipe at 0 s runs the load and sets the flag; onHiddenChanged at 0.4 s
        // returns here doing nothing; a call at 1.2 s runs again.
        if (timeout) {
            return;
        }
        timeout = true;
        // new Handler() binds to the calling thread's looper, so this method must be called from a
        // looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeout = false;
            }
        }, 1000);
        // Offline path: stops the spinner, shows the no-internet panel and tries local data, with
        // no server call.
        if (!HelperFunctions.isNetworkAvailable(getContext())) {
            mySwipeRefreshLayout.setRefreshing(false);
            showNoInternet(true);
            showOfflineDataIfExist();
            return;
        }
        showNoInternet(false);
        showNoResponse(false);
        showProgress(getString(R.string.msg_recieving_my_loads));


        final APIs.Apis webService = APIGenerator.createApiAuthentication(APIs.Apis.class);

        final Call<ResponseBody> call = webService.getMyOrders(new MyOrderCall(50,"ongoing"));
        // The two classes given here match the parameter types of onResponseRequest and
        // onErrorRequest below; onFailureRequest gets only the Throwable.
        call.enqueue(new RestResponse<MyOrdersModel, BaseResponse>(MyOrdersModel.class, BaseResponse.class) {
            @Override
            public void onResponseRequest(final Call<ResponseBody> call, final MyOrdersModel response) {
                try {
                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);
                    // A null order list makes addAll throw; the catch then leaves the previous
                    // adapter on screen, with the progress already hidden.
                    final List<MyOrder> orders = new ArrayList<>();
                    orders.addAll(response.getMyOrders());
                    // Sticky post, so a subscriber that registers later still receives the latest
                    // one.
                    EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("refresh_profile_status"));

                    // Syncs the response into the local database that showOfflineDataIfExist reads
                    // when a later load fails.
                    HelperFunctions.syncLocalDBOrders(response);
                    // A fresh adapter per result, so showCode always reaches the list currently
                    // shown.
                    adapter = new CurrentOrdersAdapter(getActivity(), orders, code);

                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorRequest(final Call<ResponseBody> call, final BaseResponse errorResponse) {
                try {
                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);
                    // A null error body skips the dialog but still clears the list and shows the
                    // no-response panel.
                    if (errorResponse != null) {

                        final StringBuilder errorMessage = new StringBuilder();
                        if (errorResponse.getErrorMessages() != null &&
                                errorResponse.getErrorMessages().size() > 0) {
                            try {


                                // Joins the messages line by line, e.g. "A" and "B" become
                                // "A\nB\n", trimmed to "A\nB" for the dialog.
                                for (int i = 0; i < errorResponse.getErrorMessages().size(); i++) {
                                    errorMessage.append(errorResponse.getErrorMessages().get(i).getErrorMsg());
                                    errorMessage.append("\n");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Up to two characters counts as no usable text, e.g. a single one-letter
                        // message gives "x\n" (length 2) and falls back to the generic server
                        // error.
                        if (errorMessage.length() > 2) {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), errorMessage.toString().trim());
                        } else {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                        }
                    }

                    // The list is emptied before offline data is tried, so earlier server results
                    // do not stay on screen after an error.
                    final List<MyOrder> orders = new ArrayList<>();

                    adapter = new CurrentOrdersAdapter(getActivity(), orders, code);

                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();

                    showNoResponse(true);
                    showOfflineDataIfExist();
                } catch (Exception e) {
                    // If anything above throws, the no-response panel and offline data are still
                    // shown; the nested try stops a second failure from escaping.
                    showNoResponse(true);
                    try {
                        showOfflineDataIfExist();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureRequest(final Call<ResponseBody> call, final Throwable t) {
                try {
                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);
                    showNoResponse(true);

                    // No reply arrived at all, so there is no error body to read and the generic
                    // server-error text is shown.
                    HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));

                    final List<MyOrder> orders = new ArrayList<>();

                    adapter = new CurrentOrdersAdapter(getActivity(), orders, code);

                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();

                    showOfflineDataIfExist();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Only acts when the local database holds at least one order: it shows a fixed-text notice and
     * swaps in all stored orders. With nothing stored, the screen stays as it was.
     */
    private void showOfflineDataIfExist() {
        try {
            if (HelperFunctions.getDBOrdersCount() > 0) {
                HelperFunctions.showMessageAlertDialog(getActivity(), "اطلاعات آفلاین", "ارتباط برقرار نشد و اطلاعات آفلاین نمایش داده می شود");
                adapter = new CurrentOrdersAdapter(getActivity(), HelperFunctions.getAllOrdersFromLocalDB(), code);
                recList.setAdapter(adapter);
                recList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNoInternet(final boolean show) {
        noInternet.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResponse(final boolean show) {
        noResponse.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(final String msg) {
        try {
            // Runs on the UI thread so any thread may call it; it also stops the swipe spinner
            // while the overlay is shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TextView) progress.findViewById(R.id.progressText)).setText(msg);
                        progress.setVisibility(View.VISIBLE);
                        mySwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

            // When the fragment is detached, getActivity() is null and lands here; it is reported
            // to Crashlytics, and a failure of that report is ignored.
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {

            }
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Touches views directly without posting, so it must run on the main thread.
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {

            }
            e.printStackTrace();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads each time the fragment is shown again; hiding does nothing.
        if (!hidden) {

            getCurrentOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final HelperFunctions.MyMessageEvents messageEvent) {
        try {

            // Events with a null message are ignored; only "refresh_current_tasks" triggers a
            // load.
            if (messageEvent.message != null) {

                if (messageEvent.message.equals("refresh_current_tasks")) {

                    getCurrentOrders();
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

            // EventBus throws if this object is already registered; the catch lets onStart carry
            // on.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Loads directly when the host's selected index is 2. Otherwise it posts
            // "refresh_current_tasks", which reaches other subscribers and also this fragment,
            // registered just above.
            if (activity.getSelectedItemIndex() == 2) {
                getCurrentOrders();
            } else {
                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
            }
        }
    }

    @Override
    public void onStop() {
        try {
            // Posted before unregistering; this fragment's own handler does not react to
            // "disable_animate".
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("disable_animate"));

            EventBus.getDefault().unregister(this);

        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter with the view makes showCode do nothing until the next load creates
        // a new one.
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Only the current adapter gets the new code; the code field is unchanged, so a later reload
     * builds its adapter with the old code.
     */
    public void showCode(String currentCode) {
        if (adapter != null) {
            adapter.showCode(currentCode);
        }
    }
}
