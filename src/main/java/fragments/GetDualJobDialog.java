/*
 * Full-screen dialog that lists a set of prices and offers two choices, passing the user's answer
 * to a MyDialog.OnClickListener supplied by the caller. setPrice must be called before the view is
 * built, since onCreateView hands the stored list to the DualPriceAdapter. Button one reports a
 * positive click with price "0" and an empty comment, button two a negative click, and the close
 * button only dismisses. None of the first two buttons dismiss the dialog themselves, and the
 * listener is held until onDestroy.
 */
package fragments;

import adapters.DualPriceAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import custom_view.MyDialog;

import driver.sanags.com.ubaar.R;

import java.util.Comparator;
import java.util.List;

import models.Price;

public class GetDualJobDialog extends DialogFragment implements MyDialog.OnClickListener {

    RecyclerView recyclerView;
    DualPriceAdapter adapter;
    public List<Price> prices;
    /**
     * Receives both button results; every use checks it for null, so with no listener set the
     * clicks are dropped.
     */
    private MyDialog.OnClickListener listener;
    Dialog dialog;


    public MyDialog.OnClickListener getListener() {
        return listener;
    }

    public void setListener(MyDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Relayed only when a listener is set; without one the click is dropped.
     */
    @Override
    public void onPositiveClicked(String price, String comment) {
        if (listener != null) {
            listener.onPositiveClicked(price, comment);
        }
    }

    @Override
    public void onNegativeClicked() {
        if (listener != null) {
            listener.onNegativeClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set here because setStyle only takes effect before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_job, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        // The adapter receives whatever list setPrice stored, or null if it was never called.
        adapter = new DualPriceAdapter(getActivity(), prices);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        View btn = view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn);
        btn.setOnClickListener(v -> dismiss());

        Button button = view.findViewById(R.id.button1);
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The positive button carries no price choice of its own: price is the fixed
                // string "0" and the comment is empty, and the dialog stays open for the listener
                // to close.
                listener.onPositiveClicked("0", "");
            }
        });

        button = view.findViewById(R.id.button2);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClicked();
            }
        });

        return view;
    }

    public void setPrice(List<Price> price) {
        try {
            // Keeps the caller's list object itself, not a copy.
            prices =price;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // safety check
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Runs after super.onStart has shown the dialog, so the window is stretched to
                // fill the screen in both directions; getDialog is null when the fragment is used
                // as an embedded view rather than a dialog.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Released with the dialog, so a dialog still open after a state save (the app sent
            // to the background and back) keeps relaying its buttons.
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class IntComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer left, Integer right) {
            return left - right;
        }

        public boolean equals(Object obj) {
            return false;
        }
    }
}
