/*
 * Shows a full-screen dialog where the user edits a search filter made of origin, destination, a
 * from-day, a to-day and a weight option, and hands the result back to the host activity. On
 * creation it copies the activity's current filter into its own fields and labels, and each row
 * opens a child picker dialog that reports the choice through the SearchFieldsReceived callbacks.
 * Those callbacks update the pending fields and labels, and the from/to callbacks also adjust the
 * other day value when the two are too far apart. Nothing reaches the activity until the apply or
 * clear button calls assignFilters, and applying also logs an analytics event.
 */
package fragments;

import activities.MainActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyButton;

import dialogs.CityNameDialog;

import driver.sanags.com.ubaar.R;

import interfaces.NewOrderFilter;
import interfaces.SearchFieldsReceived;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.util.ArrayList;
import java.util.List;

import models.Search.Cities;
import models.Search.City;

import util.HelperFunctions;
import util.TimeHelper;

public class SearchDialog extends DialogFragment implements SearchFieldsReceived {
    /**
     * Pending filter values, changed only by the picker callbacks and fetchCurrentFilter. They
     * reach the activity only through assignFilters. In the day callbacks a to_date of 0 turns off
     * the from/to adjustment.
     */
    int from_date = 0, to_date = 0, weight_option = 0;
    /**
     * The empty-string defaults are replaced by fetchCurrentFilter with the activity's values,
     * which can be null; a null place shows the same label as the "any place" city entry.
     */
    String from_where = "", to_where = "";
    MyButton setFilter, clearFilter;
    TextView origin, destination, fromDate, toDate, weight;
    /**
     * Each picker field keeps the most recently shown instance, so the next tap on a row can
     * dismiss it before a new one opens.
     */
    TimesDialog timesDialog;
    WeightDialog weightDialog;
    CityNameDialog placeDialog;

    /**
     * Receives the applied filter. When null, the apply and clear handlers fill it with the host
     * activity cast to MainActivity.
     */
    NewOrderFilter listener;

    /**
     * Stays null until onViewCreated finds a Context; while it is null the apply button sends no
     * analytics.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the MATCH_PARENT window layout set in onStart so the dialog covers the whole
        // screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    /**
     * Runs after onCreateView, so analytics is ready before any button can be tapped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context != null) {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_filters, container, false);
        ImageButton close = root.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn);
        LinearLayout originButton = root.findViewById(R.id.origin_button),
                destButton = root.findViewById(R.id.dest_button),
                fromDateButton = root.findViewById(R.id.from_date_button),
                toDateButton = root.findViewById(R.id.to_date_button),
                weightButton = root.findViewById(R.id.weight_button);

        origin = root.findViewById(R.id.origin);
        destination = root.findViewById(R.id.destination);
        fromDate = root.findViewById(R.id.from_date);
        toDate = root.findViewById(R.id.to_date);
        weight = root.findViewById(R.id.weight);
        // Must run after the five label views are bound above, because it writes their text. It
        // also seeds the pending fields, so applying without changes re-sends the activity's
        // current filter.
        fetchCurrentFilter();
        originButton.setOnClickListener(v -> {
            try {
                // Dismissing the previous place picker first keeps only one instance attached to
                // the child fragment manager.
                if (placeDialog != null) {
                    try {
                        placeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                placeDialog = new CityNameDialog();
                // The picker reports back through this dialog's fromWhereReceived or
                // toWhereReceived callbacks.
                placeDialog.listener = this;
                Bundle data;
                if (placeDialog != null) {
                    if (placeDialog.getArguments() != null) {
                        data = placeDialog.getArguments();
                    } else {
                        data = new Bundle();
                    }
                } else
                    data = new Bundle();
                Cities cities = HelperFunctions.fetchCities();
                // A null or empty city list leaves this dialog open, shows an error and opens no
                // picker.
                if (cities == null || cities.getCities() == null || cities.getCities().size() == 0) {
                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در بارگذاری استان‌ها\n" +
                            "اوبار را ببندید و مجدداً شروع کنید.");
                    return;
                }
                // first entry means "any place"
                City city = new City();
                city.setState("فرقی نمی‌کند");
                // Inserting at index 0 shifts every real city down by one position in the list the
                // picker receives.
                cities.getCities().add(0, city);
                data.putString("cities", new Gson().toJson(cities, Cities.class));
                // The status value "origin" here and "destination" in the next handler are the
                // only difference between the two place rows.
                data.putString("status", "origin");
                placeDialog.setArguments(data);
                placeDialog.show(getChildFragmentManager(), CityNameDialog.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        destButton.setOnClickListener(v -> {
            try {
                if (placeDialog != null) {
                    try {
                        placeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                placeDialog = new CityNameDialog();
                placeDialog.listener = this;
                Bundle data;
                if (placeDialog != null) {
                    if (placeDialog.getArguments() != null) {
                        data = placeDialog.getArguments();
                    } else {
                        data = new Bundle();
                    }
                } else
                    data = new Bundle();

                Cities cities = HelperFunctions.fetchCities();
                if (cities == null || cities.getCities() == null || cities.getCities().size() == 0) {
                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در بارگذاری استان‌ها\n" +
                            "اوبار را ببندید و مجدداً شروع کنید.");
                    return;
                }
                // first entry means "any place"
                City city = new City();
                city.setState("فرقی نمی‌کند");
                cities.getCities().add(0, city);
                data.putString("cities", new Gson().toJson(cities, Cities.class));
                data.putString("status", "destination");
                placeDialog.setArguments(data);
                placeDialog.show(getChildFragmentManager(), CityNameDialog.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        fromDateButton.setOnClickListener(v -> {
            try {
                if (timesDialog != null) {
                    try {
                        timesDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                timesDialog = new TimesDialog();
                timesDialog.listener = this;
                Bundle data;
                if (timesDialog.getArguments() != null) {
                    data = timesDialog.getArguments();
                } else {
                    data = new Bundle();
                }
                // The from-picker receives the values of the map from fetchDatesFrom, in that
                // map's iteration order; the to-row below uses fetchDatesTo.
                data.putStringArrayList("times", new ArrayList<>(HelperFunctions.fetchDatesFrom().values()));
                // Tells the picker which day row it serves: "from" here, "to" in the to-date
                // handler.
                data.putString("time_status", "from");
                timesDialog.setArguments(data);
                timesDialog.show(getChildFragmentManager(), TimesDialog.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        toDateButton.setOnClickListener(v -> {
            try {
                if (timesDialog != null) {
                    try {
                        timesDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                timesDialog = new TimesDialog();
                timesDialog.listener = this;
                Bundle data;
                if (timesDialog.getArguments() != null) {
                    data = timesDialog.getArguments();
                } else {
                    data = new Bundle();
                }
                data.putStringArrayList("times", new ArrayList<>(HelperFunctions.fetchDatesTo().values()));
                data.putString("time_status", "to");
                timesDialog.setArguments(data);
                timesDialog.show(getChildFragmentManager(), TimesDialog.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        weightButton.setOnClickListener(v -> {
            try {
                if (weightDialog != null) {
                    try {
                        weightDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                weightDialog = new WeightDialog();
                weightDialog.listener = this;
                Bundle data;
                if (weightDialog != null) {
                    if (weightDialog.getArguments() != null) {
                        data = weightDialog.getArguments();
                    } else {
                        data = new Bundle();
                    }
                } else
                    data = new Bundle();
                String vehicleType = null;
                try {
                    vehicleType = HelperFunctions.getDriverProfile().getVehicleType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing vehicle type closes this whole search dialog. The empty-weights case
                // below only shows an error and keeps it open.
                if (vehicleType == null || vehicleType.length() == 0) {
                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطای نوع خودروی نامشخص");
                    dismiss();
                    return;
                }
                // The same per-vehicle list is indexed in fetchCurrentFilter to label the stored
                // weight option.
                List<String> weights = HelperFunctions.fetchWeights(getContext(), vehicleType);
                if (weights == null || weights.size() == 0) {
                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در بارگذاری وزن\n"
                            + "اوبار را ببندید و مجدداً شروع کنید.");
                    return;
                }
                data.putStringArrayList("weights", new ArrayList<>(weights));
                weightDialog.setArguments(data);
                weightDialog.show(getChildFragmentManager(), WeightDialog.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        setFilter = root.findViewById(R.id.apply_search_button);
        setFilter.setOnClickListener(v -> {
            try {
                if (listener == null) {
                    listener = (MainActivity) getActivity();
                }
                // Sends all five pending values together. Fields the user did not touch still hold
                // what fetchCurrentFilter copied from the activity.
                listener.assignFilters(from_date, to_date, from_where, to_where, weight_option);

                // Both the Firebase event and the CallaVan event are sent only when analytics was
                // obtained in onViewCreated.
                if (firebaseAnalytics != null) {
                    Bundle searchEventParameters = new Bundle();
                    searchEventParameters.putString("origin", from_where);
                    searchEventParameters.putString("destination", to_where);
                    searchEventParameters.putString("untilDate", String.valueOf(to_date));
                    searchEventParameters.putString("fromDate", String.valueOf(from_date));
                    searchEventParameters.putString("weight", String.valueOf(weight_option));

                    firebaseAnalytics.logEvent("TapOnSearch", searchEventParameters);

                    // Sent with the Firebase event inside the same null check, so the two events
                    // are always logged together.
                    CallaVan.trackEvent(new CallaVanEvent("610l9m"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the dialog closes even when assigning the filters or
            // logging throws.
            dismiss();
        });
        clearFilter = root.findViewById(R.id.clear_search_button);
        clearFilter.setOnClickListener(v -> {
            if (listener == null) {
                listener = (MainActivity) getActivity();
            }
            // Resets the activity filter with zero days, null places and weight option 0, and
            // leaves this dialog open.
            listener.assignFilters(0, 0, null, null, 0);
            // Re-reads the activity's fields, so the labels and pending values show whatever the
            // activity now holds after the reset.
            fetchCurrentFilter();
        });

        close.setOnClickListener(v -> {
            dismiss();
        });

        return root;
    }

    /**
     * Copies each filter value from the host activity into the matching field and label. Each date
     * or weight label that cannot be produced is caught separately and keeps its previous text, so
     * one bad value does not stop the others.
     */
    private void fetchCurrentFilter() {
        // Casts the host to MainActivity directly, so this dialog relies on being shown from that
        // activity.
        from_where = ((MainActivity) getActivity()).from_where;
        if (from_where == null) {
            origin.setText("فرقی نمی‌کند");
        } else {
            origin.setText(from_where);
        }
        to_where = ((MainActivity) getActivity()).to_where;
        if (to_where == null) {
            destination.setText("فرقی نمی‌کند");
        } else {
            destination.setText(to_where);
        }
        from_date = ((MainActivity) getActivity()).from_date;
        try {
            // Day 0 goes through the converter like any other day. Its label depends entirely on
            // TimeHelper.
            fromDate.setText(TimeHelper.convertDayToDateFrom(from_date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        to_date = ((MainActivity) getActivity()).to_date;
        try {
            toDate.setText(TimeHelper.convertDayToDateTo(to_date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        weight_option = ((MainActivity) getActivity()).weight;
        try {
            String vehicleType = null;
            try {
                // If the profile or vehicle type cannot be read, vehicleType stays null and is
                // still passed to fetchWeights.
                vehicleType = HelperFunctions.getDriverProfile().getVehicleType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the weight list index is the last digit of the stored option
            weight.setText(HelperFunctions.fetchWeights(getContext(), vehicleType).get(weight_option % 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once the dialog is started. Earlier in the lifecycle getDialog or
        // getWindow could be null.
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the picked from-day, then pulls to_date down when the gap exceeds one day. For
     * example, from 5 with to 2 gives a gap of 3, so to_date becomes 4 and its label is entry 4 of
     * the fetchDatesTo values.
     */
    @Override
    public void fromDateReceived(int date, String fromDateText) {
        try {
            from_date = date;
            fromDate.setText(fromDateText);
            // The to_date != 0 guard skips the adjustment when no to-day is set. A gap of exactly
            // 1, such as from 3 with to 2, is left as it is.
            if ((from_date - to_date) > 1 && to_date != 0) {
                to_date = from_date - 1;
                // Indexes the to-date list by the day number, so the list needs more than
                // from_date - 1 entries. A shorter list throws, which is caught below.
                toDate.setText((new ArrayList<>(HelperFunctions.fetchDatesTo().values())).get(to_date));
            }
        } catch (Exception e) {
            // Any failure while handling the pick shows an error and closes the whole search
            // dialog, dropping every unapplied change.
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در پردازش داده، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Mirrors fromDateReceived but moves the from side. For example, from 5 with a picked to 2
     * gives from_date 3, with its label built by TimeHelper instead of a list lookup.
     */
    @Override
    public void toDateReceived(int date, String toDateText) {
        try {
            to_date = date;
            toDate.setText(toDateText);
            // A to_date of 0 from the picker never triggers the adjustment, whatever from_date
            // holds.
            if ((from_date - to_date) > 1 && to_date != 0) {
                from_date = to_date + 1;
                fromDate.setText(TimeHelper.convertDayToDateFrom(from_date));
            }
        } catch (Exception e) {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در پردازش داده، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
        }

    }

    /**
     * A null name means no origin constraint. The field is set to null, so assignFilters later
     * receives null rather than the label text.
     */
    @Override
    public void fromWhereReceived(String fromWhereName) {
        try {
            from_where = fromWhereName;
            if (from_where != null) {
                origin.setText(from_where);
            } else {
                origin.setText("فرقی نمی‌کند");
            }
        } catch (Exception e) {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در پردازش داده، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same handling as the origin callback, for the destination field and label.
     */
    @Override
    public void toWhereReceived(String toWhereName) {
        try {
            to_where = toWhereName;
            if (to_where != null) {
                destination.setText(to_where);
            } else {
                destination.setText("فرقی نمی‌کند");
            }
        } catch (Exception e) {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در پردازش داده، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
        }

    }

    /**
     * weightIndex is stored as given and later read back through weight_option % 10, so only its
     * last digit picks the label. For example, 12 selects entry 2.
     */
    @Override
    public void weightReceived(int weightIndex, String weightText) {
        try {
            weight_option = weightIndex;
            // A null label shows the "any place" text but keeps weightIndex, so the stored option
            // and the shown label can differ.
            if (weightText != null) {
                weight.setText(weightText);
            } else {
                weight.setText("فرقی نمی‌کند");
            }
        } catch (Exception e) {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطا در پردازش داده، لطفا دوباره تلاش کنید");
            dismiss();
            e.printStackTrace();
        }

    }

    public void showProgress(String message) {

    }

    public void hideProgress() {

    }
}
