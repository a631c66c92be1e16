/*
 * Hosts a full-screen dialog that switches between two order-detail pages, MyOrderDetailsDialog
 * (page 0) and MyOrderDetailsSecondDialog (page 1), inside the R.id.UserfrmLayout container.
 * gotoPage builds or reuses a page and hands it the shared argument bundle, both job listeners and
 * a ChildViewCommunicator, and show swaps it in with an animation chosen from the page being
 * replaced. Pages navigate back through the communicator, and EventBus messages received between
 * onStart and onStop can open page 1, change the window animation or open an image dialog.
 * onCreateView always starts on page 0 with the fragment's own arguments.
 */
package fragments.myloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import custom_view.MyPhotoUploadDialog;

import driver.sanags.com.ubaar.R;

import fragments.CurrentOrdersFragment;

import interfaces.OnJobCancelListener;
import interfaces.OnJobFinishedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.HelperFunctions;

public class MyLoadsPager extends DialogFragment {

    /**
     * Callback given to each child page so it can navigate: mainDetail opens page 0, subDetail
     * opens page 1, baarnamehPage does nothing and end dismisses this dialog.
     */
    public interface ChildViewCommunicator {
        public void mainDetail();
        public void subDetail();
        public void baarnamehPage();
        public void end();
    }
    /**
     * Last created page instances, kept so gotoPage can reuse one while it is still the page on
     * screen.
     */
    MyOrderDetailsDialog detailsDialog;
    MyOrderDetailsSecondDialog secondDialog;
    ChildViewCommunicator communicator;
    /**
     * Pages receive whatever value these fields hold when gotoPage runs, so they must be set
     * before a page is shown to reach it.
     */
    public OnJobCancelListener cancelListener;
    public OnJobFinishedListener finishedListener;
    boolean turnOnAnimation = false;
    Integer pos = -1;
    /**
     * Bundle shared by both pages; it is replaced in onCreateView and filled by onMessageEvent
     * only when it is null.
     */
    Bundle pageArguments;
    CurrentOrdersFragment currentFragment;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event) {
        try {
            if (event.message != null && event.message.contains("show_my_order_details")) {
                // The number after the prefix is parsed, for example "show_my_order_details: 3"
                // gives index 3; text that is not a number throws, the outer catch logs it and no
                // page change happens.
                int index = Integer.valueOf(event.message.replace("show_my_order_details: ", ""));
                // An existing bundle is kept as it is, so the index is stored only when there were
                // no arguments yet.
                if (pageArguments == null) {
                    pageArguments = new Bundle();
                    pageArguments.putInt("my_order_index", index);
                }
                gotoPage(1);
            } else if (event.message != null && event.message.equals("disable_animate")) {
                (this.getDialog()).getWindow().getAttributes().windowAnimations = R.style.FullScreenDialog;
            } else if (event.message != null && event.message.equals("enable_animate")) {
                // Animation is left unchanged
            } else if (event.message != null && event.message.contains("show_image")){
                try{
                    MyPhotoUploadDialog dialog = new MyPhotoUploadDialog(getContext());
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // replaceAll treats its first argument as a regex, but the prefix holds no
                    // special characters, so "show_image: abc" yields the address "abc".
                    dialog.setImageAddress(event.message.replaceAll("show_image: ", ""));
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
        initializeCommunicator();

        // Without a "pos" argument the dialog closes right away.
        if (getArguments() == null || !getArguments().containsKey("pos")) {
            dismiss();
        }
    }

    private void initializeCommunicator(){
        communicator = new ChildViewCommunicator() {
            @Override
            public void mainDetail() {
                gotoPage(0);
            }

            @Override
            public void subDetail() {
                gotoPage(1);
            }

            @Override
            public void baarnamehPage() {

            }

            @Override
            public void end() {
                dismiss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getDialog() can be null for a fragment that is not shown as a dialog; the catch
            // keeps that from crashing creation.
            this.getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyLoadsPager() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_pager, container, false);

        // Each time the view is recreated, the bundle is reset to the fragment arguments and the
        // view returns to page 0.
        pageArguments = getArguments();
        gotoPage(0);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void gotoPage(int fragmentIndex){
        try {
            // Makes sure every page receives a non-null communicator, even when gotoPage runs
            // first.
            if(communicator == null)
                initializeCommunicator();
            switch (fragmentIndex) {
                case 0:
                    // A new page is created unless the container already shows a page of this type
                    // and a cached instance exists; a reused page still gets fresh arguments,
                    // listeners and communicator.
                    if ((!(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsDialog)) || detailsDialog == null)
                        detailsDialog = new MyOrderDetailsDialog();
                    detailsDialog.setArguments(pageArguments);
                    detailsDialog.setCancelListener(cancelListener);
                    detailsDialog.setFinishedListener(finishedListener);
                    detailsDialog.communicator = communicator;
                    show(detailsDialog);
                    break;
                case 1:
                    if ((!(getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsSecondDialog)) || secondDialog == null)
                        secondDialog = new MyOrderDetailsSecondDialog();
                    secondDialog.setArguments(pageArguments);
                    secondDialog.setCancelListener(cancelListener);
                    secondDialog.setFinishedListener(finishedListener);
                    secondDialog.communicator = communicator;
                    show(secondDialog);
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show(Fragment frm){
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            // The animation depends on the page being replaced: leaving page 0 uses
            // pop_enter/pop_exit, leaving page 1 uses enter/exit, and with an empty container no
            // custom animation is set.
            if (getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsDialog) {
                transaction.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
            } else if (getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsSecondDialog)
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            transaction.replace(R.id.UserfrmLayout, frm);
            transaction.commit();
        } catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reports the page in the container: 0 or 1, or -1 when it is empty or holds another fragment.
     */
    public int getCurrentPage(){
        if (getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsDialog) {
            return 0;
        } else if (getChildFragmentManager().findFragmentById(R.id.UserfrmLayout) instanceof MyOrderDetailsSecondDialog)
            return 1;
        return -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registering here and unregistering in onStop means messages are handled only while
            // the dialog is started.
            EventBus.getDefault().register(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // The dialog animation is put back only when turnOnAnimation is true; it starts false.
        if (turnOnAnimation)
            this.getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

}
