/*
 * Shows the driver's profile, taken from the first UserData entity in the ObjectBox store: name,
 * phone, distance and income totals, address, and a multi-line vehicle summary. onCreateView binds
 * the views, subscribes to UserData changes and calls updateUbaarData. While driverData is null,
 * updateUbaarData and updateUbaarProfile ask MainActivity.getUserInfo for data instead of drawing.
 * Once a record arrives, the subscription sets driverData and repaints on the UI thread.
 * update_report builds the vehicle text and caches it in shared preferences, and changeStatusColor
 * turns the status value red.
 */
package fragments.profile;

import activities.MainActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import io.objectbox.reactive.DataSubscription;

import java.util.List;
import java.util.Locale;

import models.Profile.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.App;
import util.HelperFunctions;

public class UserInfoFragment extends Fragment {
    /**
     * Bound in onCreateView and rewritten by updateUbaarProfile and update_report; each rebuilt
     * view replaces these references.
     */
    MyTextView driverName, driverPhone, driverDistance, driverIncome, driverAddress, driverCarInfo, addressTitle;
    /**
     * The first UserData entity from the store, set only by the subscription. It stays null until
     * a non-empty box is seen, and that null is what routes the update methods to getUserInfo.
     */
    UserData driverData;
    /**
     * Kept so onDestroyView can cancel it; a new subscription is made on every onCreateView.
     */
    DataSubscription userDataSubscription;
    View backBtn;
    /**
     * Set to true only when updateUbaarProfile runs to its end, and reset each time the view is
     * built.
     */
    Boolean pageLoaded = false;

    public UserInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            setHasOptionsMenu(false);
            // A freshly built view counts as not loaded until the profile has been painted into it
            // again.
            pageLoaded = false;
            final View v = inflater.inflate(R.layout.fragment_user, container, false);

            driverName = v.findViewById(R.id.driver_name);
            driverPhone = v.findViewById(R.id.driver_phone);
            driverDistance = v.findViewById(R.id.driver_distance);
            driverIncome = v.findViewById(R.id.driver_income);
            driverAddress = v.findViewById(R.id.driver_address);
            driverCarInfo = v.findViewById(R.id.driver_car_info);
            addressTitle = v.findViewById(R.id.address_title);

            backBtn = v.findViewById(R.id.menu_user_img);
            // The back control hands MainActivity page 3 through gotoPageForProfile.
            backBtn.setOnClickListener(view -> {
                ((MainActivity) getActivity()).gotoPageForProfile(3);
            });
            // Tapping the main user-info area asks the activity for gamification info.
            v.findViewById(R.id.main_userinfo).setOnClickListener(view -> {
                ((MainActivity) getActivity()).getGamificationInfo();
            });

            // Fires whenever stored UserData changes, which may be off the main thread, so the
            // repaint is posted to the UI thread. It is skipped once the fragment has no activity.
            // An empty box leaves driverData as it was. onDestroyView cancels it.
            userDataSubscription = App.getBoxStore().subscribe(UserData.class).observer(data -> {
                try {
                    // The box is read again rather than using the observer's argument, and only
                    // the entity at index 0 is shown.
                    List<UserData> userlist = App.getBoxStore().boxFor(UserData.class).getAll();
                    if (userlist.size() > 0) {
                        driverData = userlist.get(0);
                        if (getActivity()!=null)
                            getActivity().runOnUiThread(this::updateUbaarProfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Paints at once if a record is already held, otherwise asks the activity to load one.
            updateUbaarData();
            return v;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Any failure while inflating or binding leaves the fragment with no view.
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops store changes from repainting views that belong to a destroyed layout.
        if (userDataSubscription != null)
            userDataSubscription.cancel();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again through show/hide, the fragment redraws from driverData, or requests data if
        // it has none.
        if (!hidden) {
            updateUbaarData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event) {
    }

    /**
     * Each field is filled in its own try block, so one failing getter only blanks or hides that
     * field and the others still update. A null driverData hands off to getUserInfo and touches no
     * view.
     */
    public void updateUbaarProfile() {
        try {
            if (driverData == null) {
                ((MainActivity) getActivity()).getUserInfo();
                return;
            }
            try {
                // Locale.US keeps the formatted digits in ASCII whatever the device locale.
                driverName.setText(String.format(Locale.US, "%s %s", driverData.getFirstName(), driverData.getLastName()));
            } catch (Exception e) {
                try {
                    driverName.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            try {
                driverPhone.setText(String.valueOf(driverData.getPhoneNo()));
            } catch (Exception e) {
                try {
                    driverPhone.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            try {
                // A null distance shows a fixed zero with its unit instead of a formatted value;
                // income below follows the same pattern.
                if (driverData.getCustomTotalDistance() != null)
                    driverDistance.setText(String.format(Locale.US, "%s کیلومتر", driverData.getCustomTotalDistance()));
                else
                    driverDistance.setText("۰ کیلومتر");
            } catch (Exception e) {
                try {
                    driverDistance.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            try {
                if (driverData.getCustomTotalIncome() != null)
                    driverIncome.setText(String.format(Locale.US, "%s تومان", driverData.getCustomTotalIncome()));
                else
                    driverIncome.setText("۰ تومان");
            } catch (Exception e) {
                try {
                    driverIncome.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            try {
                // The address and its title are shown or hidden together. Both are hidden for a
                // null or empty address and also when reading it fails.
                if (driverData.getAddress() != null && !driverData.getAddress().equals("")) {
                    driverAddress.setVisibility(View.VISIBLE);
                    addressTitle.setVisibility(View.VISIBLE);
                    driverAddress.setText(driverData.getAddress());
                } else {
                    driverAddress.setVisibility(View.GONE);
                    addressTitle.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                try {
                    driverAddress.setVisibility(View.GONE);
                    addressTitle.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            try {
                // update_report writes driverCarInfo itself; if it throws, the vehicle text is
                // cleared here.
                update_report(driverData);
            } catch (Exception e) {
                try {
                    driverCarInfo.setText("");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            pageLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point used on create and on re-show. It makes the same null check as
     * updateUbaarProfile, so with no data it only requests it.
     */
    public void updateUbaarData() {
        try {
            if (driverData == null) {
                ((MainActivity) getActivity()).getUserInfo();
            } else {
                updateUbaarProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one "label: value" line for each non-empty field in a fixed order: length, width,
     * height, max weight, vehicle type, suspension, status. Type, suspension and status are turned
     * into display text through HelperFunctions lookups. Each field has its own try, so a failing
     * one is just left out. Status comes last, so the red span that changeStatusColor runs to the
     * end of the text covers only the status value.
     */
    void update_report(UserData driverData) {
        String str = "";
        // Stays true only if none of the seven fields produced a line.
        boolean isEmpty = true;

        try {
            try {
                if (driverData.getLength() != null && !driverData.getLength().equals("")) {
                    str += String.format(Locale.US, "طول خودرو: %s\n", driverData.getLength());
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getWidth() != null && !driverData.getWidth().equals("")) {
                    str += String.format(Locale.US, "عرض خودرو:%s\n", driverData.getWidth());
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getHeight() != null && !driverData.getHeight().equals("")) {
                    str += String.format(Locale.US, "ارتفاع خودرو: %s\n", driverData.getHeight());
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getMaxWeight() != null && !driverData.getMaxWeight().equals("")) {
                    str += String.format(Locale.US, "حداکثر وزن: %s\n", driverData.getMaxWeight());
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getVehicleType() != null && !driverData.getVehicleType().equals("")) {
                    str += String.format(Locale.US, "نوع خودرو: %s\n", HelperFunctions.fetchType(getContext(), driverData.getVehicleType(), driverData.getVehicleOptions()));
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getSuspensionType() != null && !driverData.getSuspensionType().equals("")) {
                    str += String.format(Locale.US, "نوع تعلیق: %s\n", HelperFunctions.fetchSuspension(getContext(), driverData.getSuspensionType()));
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (driverData.getStatus() != null && !driverData.getStatus().equals("")) {
                    str += String.format(Locale.US, "وضعیت: %s\n", HelperFunctions.fetchStatus(getContext(), driverData.getStatus()));
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With nothing to show, the last cached summary is used instead; with no cache the
            // default "" gives an empty text.
            if (isEmpty) {
                driverCarInfo.setText(changeStatusColor(App.SP.getString("driverCarInfo", "")));
            } else {
                // trim drops the trailing newline of the last line. For example, only a length of
                // 6 and a status give "<length label>6\n<status label><status>" with no newline at
                // the end. That trimmed text is cached and shown.
                App.SP.edit().putString("driverCarInfo", str.trim()).apply();
                driverCarInfo.setText(changeStatusColor(str.trim()));
            }
        } catch (Exception e) {
            driverCarInfo.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Returns the text with the value after the status label coloured red, or an uncoloured copy
     * when the label is not found or colouring fails.
     */
    public SpannableString changeStatusColor(String mText) {
        try {
            SpannableString ss = new SpannableString(mText);

            if (mText != null) {
                if (mText.contains("وضعیت: ")) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    int labelStart = TextUtils.indexOf(ss, "وضعیت: ");
                    // The label plus its trailing space is 7 characters, so labelStart + 7 is the
                    // first character of the value. For example, a label at index 40 turns red
                    // from index 47 to the end.
                    ss.setSpan(redSpan, labelStart + 7, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    return new SpannableString(mText);
                }
            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(mText);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registered from onStart to onStop, so events reach onMessageEvent only while the
            // fragment is started.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
