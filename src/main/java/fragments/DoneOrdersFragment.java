/*
 * Shows a list of delivered orders fetched from the server with an authenticated call.
 * getDoneOrders is the single loader, and several things call it: the swipe-to-refresh gesture,
 * the two retry panels, and the fragment becoming visible. It checks the network first. It then
 * switches between three overlays held in fields: a progress panel, a no-internet panel and a
 * no-response panel. Each server outcome ends by hiding the progress and the spinner and
 * installing a fresh adapter. All of this relies on the views looked up in onCreateView.
 */
package fragments;

import adapters.DoneOrdersAdapter;

import android.os.Bundle;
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

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;

import models.MyOrder;
import models.MyOrdersModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.MyOrderCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

public class DoneOrdersFragment extends BaseFragment {
    /**
     * Overlay that holds the progressText label; it starts hidden and showProgress makes it
     * visible with the loading message.
     */
    private RelativeLayout progress;
    private FrameLayout noInternet;
    private FrameLayout noResponse;
    SwipeRefreshLayout mySwipeRefreshLayout;

    private DoneOrdersAdapter adapter;
    RecyclerView recList;

    private boolean shouldGetData =true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        noInternet = view.findViewById(R.id.noInternet);
        // Retries only once a connection exists; otherwise the panel stays up and a toast asks the
        // user to connect.
        noInternet.setOnClickListener(v -> {
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                Toast.makeText(getActivity(),R.string.msg_connect_to_internet,Toast.LENGTH_SHORT).show();
            } else {
                getDoneOrders();
            }
        });
        noInternet.setVisibility(View.GONE);

        noResponse = view.findViewById(R.id.noResponse);
        // Hides the no-internet panel before retrying; getDoneOrders repeats the network check
        // itself, so this panel can hand over to the no-internet one.
        noResponse.setOnClickListener(v -> {
            showNoInternet(false);
            getDoneOrders();
        });
        noResponse.setVisibility(View.GONE);

        recList = view.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);


        mySwipeRefreshLayout = view.findViewById(R.id.swipe);

        // Pulling down reloads the whole list; every outcome of the request turns the spinner off
        // again.
        mySwipeRefreshLayout.setOnRefreshListener(
                this::getDoneOrders
        );
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped with the view; each load builds a new one, so nothing is carried
        // over to the next view.
        adapter = null;
        super.onDestroyView();
    }

    public void getDoneOrders()
    {
        // Without a connection no request is sent: the progress is hidden and only the no-internet
        // panel remains.
        if (!HelperFunctions.isNetworkAvailable(getContext())) {
            hideProgress();
            showNoInternet(true);
            return;
        } else showNoInternet(false);
        // Clears both error panels before showing progress, so a retry never leaves an old error
        // visible under the loader.
        showNoResponse(false);
        showProgress(getString(R.string.msg_recieving_delivered_loads));

        // Asks for orders with status "delivered"; RestResponse is given both model classes and
        // routes the reply to one of the three callbacks below.
        Call<ResponseBody> call =   APIGenerator.createApiAuthentication(APIs.Apis.class).getMyOrders(new MyOrderCall(50,"delivered"));
        call.enqueue(new RestResponse<MyOrdersModel, BaseResponse>(MyOrdersModel.class, BaseResponse.class) {
            @Override
            public void onResponseRequest(Call<ResponseBody> call, MyOrdersModel response) {
                try {
                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);

                    // Copies the orders into a new list; if getMyOrders returns null, addAll
                    // throws and the catch leaves the old list on screen, with the progress
                    // already hidden.
                    List<MyOrder> orders = new ArrayList<>();
                    orders.addAll(response.getMyOrders());

                    // A new adapter replaces the old one rather than being updated, so the list
                    // shows exactly the latest response.
                    adapter = new DoneOrdersAdapter(getActivity(), orders);
                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }


            @Override
            public void onErrorRequest(Call<ResponseBody> call, BaseResponse baseResponse) {
                try {

                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);

                    // With no parsed error body no dialog appears, but the list is still emptied
                    // and the retry panel still shown.
                    if (baseResponse != null) {

                        // Joins every server error message, one per line. Messages "A" and "B"
                        // give A, newline, B, newline (length 4), shown trimmed as two lines. A
                        // single one-character message gives length 2, which fails the test below
                        // and falls back to the generic server error.
                        StringBuilder error = new StringBuilder();
                        if (baseResponse.getErrorMessages() != null && baseResponse.getErrorMessages().size() > 0) {
                            try {
                                for (int i = 0; i < baseResponse.getErrorMessages().size(); i++) {
                                    error.append(baseResponse.getErrorMessages().get(i).getErrorMsg());
                                    error.append("\n");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (error.length() > 2) {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), error.toString().trim());
                        } else {
                            HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                        }
                    }

                    // The error path clears the list instead of keeping stale orders, then offers
                    // the retry panel.
                    List<MyOrder> orders = new ArrayList<>();
                    adapter = new DoneOrdersAdapter(getActivity(), orders);
                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();

                    showNoResponse(true);
                } catch (Exception ex) {
                    // Even if building the message or the adapter throws, the retry panel still
                    // appears.
                    showNoResponse(true);
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                try {
                    hideProgress();
                    mySwipeRefreshLayout.setRefreshing(false);
                    showNoResponse(true);
                    HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                    List<MyOrder> orders = new ArrayList<>();
                    adapter = new DoneOrdersAdapter(getActivity(), orders);
                    recList.setAdapter(adapter);
                    recList.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void showNoInternet(boolean show) {
        // Any exception, such as a call before onCreateView while the field is still null, is
        // printed and ignored.
        try
        {
            noInternet.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void showNoResponse(boolean show) {
        try
        {
            noResponse.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void showProgress(final String msg) {
        try
        {
            // Posted to the UI thread so callers on any thread can use it; if the fragment is
            // detached, getActivity() is null, the call throws, and the error goes to Crashlytics
            // instead.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        TextView text = progress.findViewById(R.id.progressText);
                        text.setText(msg);
                        progress.setVisibility(View.VISIBLE);
                        // Stops the swipe spinner so the progress panel is the only loading
                        // indicator.
                        mySwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {e.printStackTrace();}
                }
            });
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex1) {}
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try
        {
            // Unlike showProgress, this touches the views directly on the calling thread, so it
            // must be called from the UI thread.
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex1) {}
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads whenever the fragment becomes visible to the user, as on a pager tab switch.
        if (isVisibleToUser) {
            // Refresh tab data:

            getDoneOrders();
           if(shouldGetData) {
               getDoneOrders();
               shouldGetData = false;
           }
        }
    }

}
