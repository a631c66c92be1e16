/*
 * Shows a title-less photo-source picker with camera, gallery and "previous baarnameh" options.
 * Each button posts sticky HelperFunctions.MyMessageEvents messages on the default EventBus and
 * then dismisses the dialog, so whoever reacts to the choice is a subscriber elsewhere.
 * setPreviousBaarnameh must be called before show(), because onStart reads the field to decide
 * whether the third option appears. trackingCode is read only when a button is clicked, so it can
 * be set at any point before then.
 */
package custom_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import driver.sanags.com.ubaar.R;

import org.greenrobot.eventbus.EventBus;

import util.HelperFunctions;

public class MyPhotoSelector extends Dialog {

    private OnClickListener listener;
    /**
     * Stays null until set; onStart then hides the third option, and its click handler sends this
     * value after the "address: " prefix.
     */
    private String previousBaarnameh = null;
    /**
     * Defaults to empty, so a click before setTrackingCode posts "trcode: " with nothing after it.
     */
    private String trackingCode = "";

    public MyPhotoSelector(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_select);

        // Width fills the screen while height follows the layout's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The content gets a rounded white card, and the window root's background is cleared
        // below, so only the card is drawn over the activity.
        getWindow().findViewById(R.id.main_image_selector).setBackgroundResource(R.drawable.round_white_basic);

        getWindow().findViewById(R.id.main_image_selector).getRootView().getRootView()
                .setBackgroundResource(0); // Make dialog behind transparent

        // Forces a redraw and re-layout so the background changes take effect before the dialog is
        // first shown.
        getWindow().findViewById(R.id.main_image_selector).getRootView().invalidate();
        getWindow().findViewById(R.id.main_image_selector).getRootView().requestLayout();

        //Handling camera button click
        findViewById(R.id.camera_use).setOnClickListener(v -> {
            try {
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("get_camera_photo"));
                // The command message goes first and the tracking code second. postSticky keeps
                // only the latest event per class, so a subscriber registering afterwards sees
                // only this second message, while subscribers already registered get both in
                // order.
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("trcode: " + trackingCode));
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //Handling gallery button click
        findViewById(R.id.gallery_use).setOnClickListener(v -> {
            try {
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("get_gallery_photo"));
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("trcode: " + trackingCode));
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        findViewById(R.id.baarnameh_use).setOnClickListener(v -> {
            //Handling the use previous baarnameh button click event here

            try {
                // Unlike the camera and gallery buttons, here the data message is posted before
                // the command message.
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("address: " + previousBaarnameh));
                EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents("get_previous_photo"));
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public String getPreviousBaarnameh() {
        return previousBaarnameh;
    }

    public void setPreviousBaarnameh(String previousBaarnameh) {
        this.previousBaarnameh = previousBaarnameh;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so visibility reflects the field's value at
        // that moment. A setter called while the dialog is visible shows up only on the next
        // show().
        try {
            //Show the previous baarnameh option only when one is set
            if (previousBaarnameh == null)
                getWindow().findViewById(R.id.baarnameh_use).setVisibility(View.GONE);
            else
                getWindow().findViewById(R.id.baarnameh_use).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Callback for when dialog options are selected.
     */
    public interface OnClickListener {
        void onPositiveClicked();        //Handling OK click

        void onNegativeClicked();        //Handling NO click
    }

}
