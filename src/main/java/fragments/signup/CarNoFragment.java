/*
 * Sign-up step where the driver enters a vehicle plate through a sectioned input, mirrored section
 * by section onto a plate image. The input's listener callbacks animate the image, raise the
 * keyboard and enable the next button once entry is finished. Pressing next records the plate on
 * the hosting SignUpActivity and submits the sign-up fields that activity holds in one request. A
 * successful response hands control back to the activity, while failures show an error dialog. The
 * host must be a SignUpActivity, since every use casts getActivity() to it.
 */
package fragments.signup;

import activities.signup.SignUpActivity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import custom_view.MyButtonWithProgress2;
import custom_view.MyPlateImage;
import custom_view.MyPlateInput;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import models.Profile.ProfileGetModel;

import requests.AddDriverReq;

import util.HelperFunctions;

public class CarNoFragment extends BaseFragment implements View.OnClickListener,
        MyPlateInput.OnSectionFocusedListener {

    NestedScrollView myScroll;
    View mainView;
    MyButtonWithProgress2 next;
    MyPlateInput myPlateInput;
    MyPlateImage myPlateImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        mainView = inflater.inflate(R.layout.fragment_plate, container, false);
        myPlateImage = mainView.findViewById(R.id.my_plate_image);

        myScroll = mainView.findViewById(R.id.scroll_plate);

        next = mainView.findViewById(R.id.next);
        // Stays disabled until finishedEditing reports the plate input complete.
        next.setEnabled(false);
        next.setOnClickListener(this);

        myPlateInput = mainView.findViewById(R.id.my_plate_input);
        myPlateInput.setListener(this);

        // Focuses plate section 1 two seconds after the view is built; the no-argument Handler
        // posts to the current thread's looper, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myPlateInput.selectField(1);
            }
        }, 2000);

        // The menu icon acts as a back button; any exception from getActivity() or onBackPressed
        // is printed and ignored.
        mainView.findViewById(R.id.menu_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return mainView;
    }


    /**
     * These BaseFragment hooks do nothing here; progress for the request is shown on the next
     * button instead.
     */
    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void showNoInternet(boolean forRefresh) {
    }

    @Override
    public void showNoResponse(boolean forRefresh) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Records the plate text in the activity's carNo field and shows loading on the button. It
     * then sends the add-driver request with the name, phone and vehicle fields the activity holds
     * from earlier steps.
     */
    @Override
    public void onClick(View v) {
        ((SignUpActivity) getActivity()).carNo = myPlateImage.getText();

        next.showLoading();

        AddDriverReq.addDriver(getContext(),
                ((SignUpActivity) getActivity()).firstName,
                ((SignUpActivity) getActivity()).lastName,
                ((SignUpActivity) getActivity()).phoneNo,
                ((SignUpActivity) getActivity()).carType,
                ((SignUpActivity) getActivity()).modelName,
                ((SignUpActivity) getActivity()).loadType,
                ((SignUpActivity) getActivity()).suspType,
                new AddDriverReq.CallbackForAddDriver() {
                    // Loading is hidden before branching, so the button leaves its busy state on
                    // both outcomes.
                    @Override
                    public void onHttpResponse(Boolean success, ProfileGetModel response) {
                        try {

                            next.hideLoading();

                            if (success) {
                                ((SignUpActivity) getActivity()).signupCompleted();
                            } else {
                                // Three failure cases are handled here. Non-empty server error
                                // text is shown as is. A response with null or empty error text
                                // gets one fixed message, and a null response gets another.
                                if (response != null) {
                                    String errorText = response.getErrorString();
                                    if (errorText != null && !response.getErrorString().equals(""))
                                        HelperFunctions.showMessageAlertDialog(getContext(), "خطا", errorText);
                                    else
                                        HelperFunctions.showMessageAlertDialog(getContext(), "خطا", "خطای نامشخص از سرور" +
                                                "\n" + "با پشتیبانی تماس بگیرید.");
                                } else
                                    HelperFunctions.showMessageAlertDialog(getContext(), "خطا", "مشکل در ارتباط با سرور" +
                                            "\n" + "با پشتیبانی تماس بگیرید.");
                            }
                        } catch (Exception ex) {
                            // Catches failures such as getActivity() returning null when the
                            // response arrives after the fragment has been detached.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called by the plate input when a section is selected: the image animates that section, shows
     * its current value, and then the keyboard is raised.
     */
    @Override
    public void onSectionSelected(int sectionId, String sectionValue) {
        myPlateImage.startAnimation(sectionId);
        myPlateImage.setText(sectionId, sectionValue);

        showKeyboard();
    }

    @Override
    public void finishedEditing(boolean finished) {
        // Next is enabled only while the input reports true, and is disabled again if it later
        // reports false.
        next.setEnabled(finished);
    }

    /**
     * Returns at once if the keyboard already looks open. Otherwise, after 100 ms it asks for the
     * keyboard on the selected plate section. 500 ms later it scrolls to the bottom if the
     * keyboard is then detected open.
     */
    public void showKeyboard() {
        try {
            if (isKeyBoardOpen())
                return;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager)
                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        // getSystemService can return null; then the keyboard request is skipped,
                        // but the scroll check is still scheduled.
                        if (imm != null) {
                            imm.showSoftInput(myPlateInput.getSelectedChild(), 0);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isKeyBoardOpen()) {
                                    myScroll.smoothScrollTo(0, myScroll.getBottom());
                                }
                            }
                        }, 500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the root view's height with the bottom of the visible window frame. With a root
     * height of 2000 px and a visible bottom at 1200 px, the 800 px difference exceeds 300 px, so
     * this returns true.
     */
    public boolean isKeyBoardOpen() {
        Rect r = new Rect();

        // r will be populated with the coordinates of the area of the window that is still visible
        mainView.getWindowVisibleDisplayFrame(r);

        int heightDiff = mainView.getRootView().getHeight() - r.bottom;

        // if more than 15% of the screen, it's probably a keyboard
        return heightDiff > mainView.getRootView().getHeight() * 0.15;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment pauses; any exception thrown is ignored.
        try {
            HelperFunctions.hideKeyboard(getActivity());
        } catch (Exception ex) {
        }
    }
}
