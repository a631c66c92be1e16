/*
 * Shows a list of weight labels passed in the "weights" argument. On a tap, it turns the tapped
 * position into a numeric code using the vehicle type of the first stored UserData record, passes
 * the code and label to listener, and closes. The host must supply the arguments and set listener
 * before the dialog is used. If building the view throws, an error alert is shown and the dialog
 * dismisses itself. onStart sizes the window and replaces its frame with a rounded background.
 */
package fragments;

import adapters.DatesAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.RecyclerItemClickListener;
import interfaces.SearchFieldsReceived;

import io.callavan.sdk.R;

import java.util.List;

import models.Profile.UserData;

import util.App;
import util.HelperFunctions;

public class WeightDialog extends DialogFragment
{
    private DatesAdapter adapter;
    /**
     * Null until onCreateView has found it; both progress methods catch the exception thrown if
     * they run earlier.
     */
    private RelativeLayout progress;
    public SearchFieldsReceived listener;

    public WeightDialog()
    {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the Dialog is created, to take effect;
        // STYLE_NO_FRAME removes the default frame so only the rounded background set in onStart
        // shows.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(driver.sanags.com.ubaar.R.layout.dialog_fragment_time, container, false);

        RecyclerView recList=view.findViewById(driver.sanags.com.ubaar.R.id.recycler);
        TextView title=view.findViewById(driver.sanags.com.ubaar.R.id.case_actionbar);
        title.setText("انتخاب محدوده وزن بار");

        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        recList.setHasFixedSize(true);

        // A missing argument bundle makes the next line throw, and the outer catch then shows the
        // error alert, dismisses the dialog and returns null.
        final Bundle arguments=getArguments();
        try
        {
            final List<String> weights=arguments.getStringArrayList("weights");
            progress=view.findViewById(driver.sanags.com.ubaar.R.id.city_progress);
            adapter = new DatesAdapter(getActivity(),weights);
            recList.setAdapter(adapter);
            recList.addItemDecoration(new DividerItemDecoration(getContext(), llm.getOrientation()));
            recList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position)
                {
                    try
                    {
                        // Only the first stored record is read; with none stored the tap does
                        // nothing and the dialog stays open.
                        List<UserData> userDatas=App.getBoxStore().boxFor(UserData.class).getAll();
                        if(userDatas.size()>0)
                        {
                            int vehicleCode=userDatas.get(0).getVehicleTypeCode();
                            int weightItemCode=-1;
                            // A negative vehicle code always gives 0; otherwise position 0 gives 0
                            // and any other position is added to ten times the vehicle code, e.g.
                            // vehicle 3 and position 2 give 32.
                            if(vehicleCode<0)
                                weightItemCode=0;
                            else if(position>0)
                                weightItemCode=vehicleCode*10 + position;
                            else
                                weightItemCode=position;

                            // listener must be set by the host. A tap while it is null throws
                            // here, the catch swallows it, and the dialog stays open.
                            listener.weightReceived(weightItemCode,weights.get(position));
                            dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }));
            view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(v ->
            {
                dismiss();
            });
            return view;
        }
        catch (Exception e)
        {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطایی رخ داد، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The message argument is not used here; the visibility change is posted to the UI thread so
     * callers on other threads can use it, while hideProgress sets visibility on the calling
     * thread.
     */
    public void showProgress(String message)
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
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
            e.printStackTrace();
        }
    }

    public void hideProgress()
    {
        try
        {
            progress.setVisibility(View.GONE);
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
            // getDialog returns null when the fragment has no dialog, and the window changes are
            // then skipped.
            Dialog dialog = getDialog();
            if (dialog != null)
            {
                // Wrap content keeps the window only as large as its content, and the transparent
                // window background below lets the rounded drawable on the root view form the
                // visible edge.
                dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                View rootView=dialog.getWindow().findViewById(driver.sanags.com.ubaar.R.id.snooze_root_view);
                rootView.setBackgroundDrawable(getContext().getResources().getDrawable(driver.sanags.com.ubaar.R.drawable.round_white_basic));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            // The host reference is dropped with the dialog, so a dialog still open after a state
            // save (the app sent to the background and back) keeps delivering.
            listener=null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
