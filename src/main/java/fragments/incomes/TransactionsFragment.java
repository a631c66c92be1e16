/*
 * Shows the transaction list in a pull-to-refresh RecyclerView, with loading handled by
 * TransactionsAdapter, which receives the list, the view and this fragment. The fragment supplies
 * BaseFragment hooks for a progress overlay, a no-internet panel and a no-response panel. The
 * panels, the swipe gesture and a "profile_refreshed" EventBus message each restart loading
 * through adapter.resetAllData. The back button calls page 3 on the IncomesPager parent, and bus
 * events arrive only between onStart and onStop.
 */
package fragments.incomes;

import activities.MainActivity;

import adapters.TransactionsAdapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import models.transactions.Transaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.CustomTypefaceSpan;
import util.HelperFunctions;

public class TransactionsFragment extends BaseFragment
{
    RecyclerView recList;
    View backBtn;
    TransactionsAdapter adapter;
    private RelativeLayout progress;
    private FrameLayout noInternet;
    private FrameLayout noResponse;
    List<Transaction> list;
    public SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // The list starts empty and is passed to the adapter, so this field and the adapter
            // hold the same instance.
            list=new ArrayList<>();
            list.clear();
        }
        catch (Exception e)
        {
            try
            {
                Crashlytics.logException(e);
            }
            catch(Exception e2){}

            e.printStackTrace();
        }
        try
        {
            setHasOptionsMenu(true);
            setActionBarTitle(getString(R.string.transactions_title));
            View v=inflater.inflate(R.layout.fragment_transactions, container, false);

            progress=v.findViewById(R.id.progress_trns);
            // The overlay and both panels start hidden and are shown only through the hook methods
            // below.
            progress.setVisibility(View.GONE);

            noInternet=v.findViewById(R.id.noInternet);
            noInternet.setOnClickListener(view ->
            {
                // A tap retries only if a network is available again; otherwise a short toast is
                // shown, with the app typeface spanning the whole message.
                if (!HelperFunctions.isNetworkAvailable(getContext()))
                {
                    SpannableStringBuilder message = new SpannableStringBuilder(getResources().getString(R.string.msg_connect_to_internet));
                    message.setSpan(new CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    adapter.resetAllData();
                }
            });
            noInternet.setVisibility(View.GONE);

            noResponse=v.findViewById(R.id.noResponse);
            noResponse.setOnClickListener(view ->
            {
                // The no-internet panel is hidden before loading restarts; the no-response panel
                // keeps its state until showNoResponse(false) is called.
                showNoInternet(false);
                adapter.resetAllData();
            });
            noResponse.setVisibility(View.GONE);

            recList = v.findViewById(R.id.cardList);
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);

            backBtn=v.findViewById(R.id.menu_trns_img);
            backBtn.setOnClickListener(view ->
            {
                // The parent fragment must be an IncomesPager; any other parent throws a
                // ClassCastException, which is only printed.
                try
                {
                    ((IncomesPager)getParentFragment()).gotoPage(3);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            });

            mySwipeRefreshLayout = v.findViewById(R.id.swipe);
            mySwipeRefreshLayout.setOnRefreshListener(() ->
            {
                adapter.resetAllData();
            });

            adapter=new TransactionsAdapter(getActivity(),recList,list,this);
            recList.setAdapter(adapter);

            int permissionCheckFine = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheckFine != PackageManager.PERMISSION_GRANTED)
            {
                int permissionCheckCoarse = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            return v;
        }
        catch (Exception e)
        {
            try
            {
                Crashlytics.logException(e);
            }
            catch(Exception e2){}
            e.printStackTrace();
        }
        // Reached only when building the view threw; the exception has already been logged to
        // Crashlytics and printed.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showNoInternet(boolean show)
    {
        noInternet.setVisibility(show?View.VISIBLE:View.GONE);
        // Only showing the panel calls setReadytoRefresh on MainActivity; hiding it does not,
        // unlike showNoResponse, which calls it either way.
        if(show)
        {
            try
            {
                ((MainActivity)getActivity()).setReadytoRefresh();
            }
            catch (Exception e)
            {
                try
                {
                    Crashlytics.logException(e);
                }
                catch (Exception e1){}

                e.printStackTrace();
            }
        }
    }

    @Override
    public void showNoResponse(boolean show)
    {
        noResponse.setVisibility(show?View.VISIBLE:View.GONE);
        // Runs for both show and hide; if the activity is not a MainActivity, the cast failure is
        // logged and printed.
        try
        {
            ((MainActivity)getActivity()).setReadytoRefresh();
        }
        catch (Exception e)
        {
            try
            {
                Crashlytics.logException(e);
            }
            catch (Exception e1){}

            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(String message)
    {
        try
        {
            // The message is written into the overlay's progressText view before it is made
            // visible, and posting to the UI thread lets background callers use this method.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        TextView txt=progress.findViewById(R.id.progressText);
                        txt.setText(message);
                        progress.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            try
            {
                Crashlytics.logException(e);
            }
            catch (Exception e1){}

            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress()
    {
        try
        {
            progress.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            try
            {
                Crashlytics.logException(e);
            }
            catch (Exception e1){}

            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // On hide, the refresh spinner is stopped so it does not keep running while another page
        // is shown.
        if(hidden)
        {
            if(mySwipeRefreshLayout!=null)
            {
                mySwipeRefreshLayout.setRefreshing(false);
                mySwipeRefreshLayout.destroyDrawingCache();
                mySwipeRefreshLayout.clearAnimation();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Puts a TransFragment flag on the activity's intent, where later readers of that intent
        // can see it.
        getActivity().getIntent().putExtra("TransFragment",true);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hides the overlay as the fragment goes away; if onCreateView failed, progress is null
        // and the catch absorbs the exception.
        hideProgress();
    }

    /**
     * EventBus delivers this on the main thread, so the adapter reset runs where views may be
     * touched; any message other than profile_refreshed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event)
    {
        try
        {
            if(event.message!=null)
            {
                if(event.message.equals("profile_refreshed"))
                {
                    adapter.resetAllData();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            // Paired with unregister in onStop, so events posted while the fragment is stopped are
            // not delivered; EventBus throws on a second register, and that exception is only
            // printed.
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try
        {
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
