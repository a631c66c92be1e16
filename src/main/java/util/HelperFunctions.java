package util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import callavan.CallaVanEvents;

import custom_view.MyCallDialog;
import custom_view.MyDialog;

import dialogs.BottomDialogGetJobSuccess;

import driver.sanags.com.ubaar.BuildConfig;
import driver.sanags.com.ubaar.R;

import interfaces.OnLocationServiceStatusListener;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;
import io.objectbox.Box;

import activities.SplashActivity;

import models.ActiveOrder;
import models.MyOrder;
import models.MyOrdersModel;
import models.Profile.GamificationData;
import models.Profile.TranslatePostModel;
import models.Profile.UserData;
import models.Search.Cities;
import models.location.DriverLocation;
import models.location.DriverLocation_;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import services.GetLocationService;

/**
 * Shared helpers: dialogs, formatting, device checks, fonts, the local database and the
 * dictionary of labels downloaded at sign-in.
 */
public class HelperFunctions {

    /**
     * The last dialog shown by one of the show* methods; callers replace its listener through
     * getDialog() right after showing it.
     */
    private static MyDialog dialog;

    private static Typeface regularTypeface;
    private static Typeface mediumTypeface;
    private static Typeface boldTypeface;

    /**
     * The dictionary last downloaded by fetchDictionary; kept as JSON in App.SP under this key so
     * the lookups also work after a restart.
     */
    private static TranslatePostModel dictionary;
    private static final String DICTIONARY = "dictionary";

    /**
     * Provinces offered by the origin and destination pickers.
     */
    private static final String[] PROVINCES = {"آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان",
            "البرز", "ایلام", "بوشهر", "تهران", "چهارمحال و بختیاری", "خراسان جنوبی", "خراسان رضوی",
            "خراسان شمالی", "خوزستان", "زنجان", "سمنان", "سیستان و بلوچستان", "فارس", "قزوین", "قم",
            "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد", "گلستان", "گیلان", "لرستان",
            "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد"};

    /**
     * Message posted on the EventBus; subscribers read the public field.
     */
    public static class MyMessageEvents {
        public final String message;

        public MyMessageEvents(String message) {
            this.message = message;
        }
    }

    public enum SnackbarType {
        ERROR
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows a dialog with the error title, the message and one button that closes it. Failures
     * (no context, a finished activity) are swallowed.
     */
    public static void showErrorMessageAlertDialog(Context context, String message) {
        try {
            show(new MyDialog(context, context.getString(R.string.error_title), message, "تایید", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessageAlertDialog(Context context, String title, String message) {
        try {
            show(new MyDialog(context, title, message, "تایید", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons close the dialog until the caller sets its own listener.
     */
    public static MyDialog showTwoButtonMessageAlertDialog(Context context, String message, String positive, String negative) {
        MyDialog twoButtons = null;
        try {
            twoButtons = new MyDialog(context, context.getString(R.string.error_title), message, positive, negative);
            show(twoButtons);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return twoButtons;
    }

    /**
     * Yes/no confirmation.
     */
    public static void showForSureAlertDialog(Context context, String title, String message) {
        try {
            show(new MyDialog(context, title, message, "بله", "خیر"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyDialog getDialog() {
        return dialog;
    }

    private static void show(MyDialog myDialog) {
        dialog = myDialog;
        myDialog.setListener(new MyDialog.OnClickListener() {
            @Override
            public void onPositiveClicked(String s, String code) {
                myDialog.dismiss();
            }

            @Override
            public void onNegativeClicked() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Shown once an invited number is registered: the positive button opens an SMS to that number
     * with the invitation text, the referral code and the download link.
     */
    public static void showReferralDialog(Context context, String title, String message, String phoneNo, GamificationData data) {
        try {
            MyDialog referralDialog = new MyDialog(context, title, message, "ارسال پیامک دعوت", "بستن");
            dialog = referralDialog;
            referralDialog.setListener(new MyDialog.OnClickListener() {
                @Override
                public void onPositiveClicked(String s, String code) {
                    try {
                        String body = data.getDriverSMS() + "\n" + "کد معرف: " + data.getReferralCode()
                                + "\n\n" + "لینک ثبت نام در اوبار:" + "\n" + data.getDownloadLink();
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNo));
                        intent.putExtra("sms_body", body);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    referralDialog.dismiss();
                }

                @Override
                public void onNegativeClicked() {
                    referralDialog.dismiss();
                }
            });
            referralDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the success sheet with the arguments it reads; missing amounts count as 0.
     */
    public static void showJobRequestSuccessBottomDialog(FragmentManager fragmentManager, ActiveOrder order) {
        BottomDialogGetJobSuccess sheet = new BottomDialogGetJobSuccess();
        Bundle args = new Bundle();
        args.putLong("driverIncome", order.getDriverIncome() == null ? 0 : Math.round(order.getDriverIncome()));
        args.putLong("clientPayment", order.getClientCashPayed() == null ? 0 : Math.round(order.getClientCashPayed()));
        args.putString("clientPhone", order.getClientPhone());
        args.putString("orderCode", order.getOrderCode());
        args.putString("orderStatus", order.getStatus());
        args.putString("orderMessage", order.getMessage());
        args.putString("orderStatusFarsi", order.getStatusFarsi());
        sheet.setArguments(args);
        sheet.show(fragmentManager, BottomDialogGetJobSuccess.class.getSimpleName());
    }

    /**
     * A small bubble with the text above (Gravity.TOP) or below the anchor, closed after the given
     * seconds or by a tap on it; with dismissOnTouchOutside a touch elsewhere closes it too.
     */
    public static void showTooltip(Context context, View anchor, String text, int gravity, boolean dismissOnTouchOutside, int seconds) {
        try {
            TextView bubble = new TextView(context);
            bubble.setText(text);
            bubble.setTypeface(getTypeface(context));
            bubble.setTextColor(Color.WHITE);
            bubble.setPadding(convertDpToPixel(10), convertDpToPixel(6), convertDpToPixel(10), convertDpToPixel(6));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#E6333333"));
            background.setCornerRadius(convertDpToPixel(6));
            bubble.setBackground(background);

            PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(dismissOnTouchOutside);
            bubble.setOnClickListener(v -> popup.dismiss());

            bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0] + (anchor.getWidth() - bubble.getMeasuredWidth()) / 2;
            int y = gravity == Gravity.TOP ? location[1] - bubble.getMeasuredHeight() : location[1] + anchor.getHeight();
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            anchor.postDelayed(() -> {
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, seconds * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SnackBar(String message, View view, int duration, SnackbarType type) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, duration);
            View snackbarView = snackbar.getView();
            if (type == SnackbarType.ERROR)
                snackbarView.setBackgroundColor(Color.parseColor("#D32F2F"));
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(getTypeface(view.getContext()));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not shown yet: the caller shows and hides it.
     */
    public static ProgressDialog createProgressDialog(Context context, @StringRes int message) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_ProgressDialog);
        progressDialog.setMessage(getSpannableString(context, context.getString(message)));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * The text in the app font.
     */
    public static SpannableString getSpannableString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan(getTypeface(context)), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Support dialog: call or Telegram.
     */
    public static void ContactUs(Context context) {
        try {
            CallaVan.trackEvent(new CallaVanEvent(CallaVanEvents.Tap_On_Call_Support));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new MyCallDialog(context).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- formatting and validation

    /**
     * "250000000" -> "250,000,000" (ASCII digits, same grouping as extensions.sep()); text that is
     * not a whole number comes back unchanged.
     */
    public static String thousandSeparator(String number) {
        try {
            return MoneySeparator(Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String MoneySeparator(long value) {
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Checks an Iranian Sheba number (IBAN): IR followed by 24 digits, with or without the IR and
     * spaces, passing the mod-97 check.
     */
    public static boolean validateSheba(String sheba) {
        String digits = sheba.replace(" ", "").toUpperCase(Locale.US);
        if (digits.startsWith("IR"))
            digits = digits.substring(2);
        if (!digits.matches("\\d{24}"))
            return false;
        // I = 18, R = 27: the country code and check digits go to the end.
        String rearranged = digits.substring(2) + "1827" + digits.substring(0, 2);
        return new BigInteger(rearranged).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    /**
     * |a - b| in milliseconds for two "yyyy-MM-dd HH:mm:ss" times; Long.MAX_VALUE when one does
     * not parse.
     */
    public static long compareAbsDates(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return Math.abs(format.parse(a).getTime() - format.parse(b).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }
    }

    /**
     * Filter of the Ubaar loads tab for fetch_new_active_order (see orderQuery).
     */
    public static String activeOrderQueryMaker(int fromDate, int toDate, int weight, String fromWhere, String toWhere) {
        return orderQuery("ubaar", fromDate, toDate, weight, fromWhere, toWhere);
    }

    /**
     * Filter of the shippers tab for fetch_new_active_order (see orderQuery).
     */
    public static String shipperOrderQueryMaker(int fromDate, int toDate, int weight, String fromWhere, String toWhere) {
        return orderQuery("shipper", fromDate, toDate, weight, fromWhere, toWhere);
    }

    /**
     * OData-style filter, criteria joined with " and ", unset ones left out:
     * source eq 'ubaar'|'shipper'; dispatch_day ge fromDate (when > 0); dispatch_day lt toDate
     * (when > 0), dispatch_day being the days from today to the dispatch date; weight_option eq
     * weight (when > 0, vehicle code * 10 + list index); source_state / destination_state eq the
     * province (when not empty), quotes doubled.
     */
    private static String orderQuery(String source, int fromDate, int toDate, int weight, String fromWhere, String toWhere) {
        StringBuilder query = new StringBuilder("source eq '" + source + "'");
        if (fromDate > 0)
            query.append(" and dispatch_day ge ").append(fromDate);
        if (toDate > 0)
            query.append(" and dispatch_day lt ").append(toDate);
        if (weight > 0)
            query.append(" and weight_option eq ").append(weight);
        if (fromWhere != null && !fromWhere.isEmpty())
            query.append(" and source_state eq '").append(fromWhere.replace("'", "''")).append("'");
        if (toWhere != null && !toWhere.isEmpty())
            query.append(" and destination_state eq '").append(toWhere.replace("'", "''")).append("'");
        return query.toString();
    }

    // ---------------------------------------------------------------- device and system

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isDevelopment() {
        return BuildConfig.DEBUG;
    }

    /**
     * Base of the old API (setting base_url).
     */
    public static String getBaseUrl() {
        return App.getInstance().getString(R.string.base_url);
    }

    /**
     * Base of the new API (setting new_base_url).
     */
    public static String getNewBaseUrl() {
        return App.getInstance().getString(R.string.new_base_url);
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            if (view == null)
                view = activity.getWindow().getDecorView();
            hideKeyboard(activity, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no context (used in field initialisers of views): uses the system density.
     */
    public static int convertDpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static DisplayMetrics getDeviceMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * With location on: starts a location update and reports the prompt as done, closing it.
     * Otherwise reports a failure, upon which the caller opens the system location settings.
     */
    public static void turnOnLocationService(Activity activity, OnLocationServiceStatusListener listener) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.startService(new Intent(activity, GetLocationService.class));
            listener.onDialogShown();
            activity.finish();
        } else {
            listener.onFailure();
        }
    }

    /**
     * The content behind the uri as a multipart file part.
     */
    public static MultipartBody.Part prepareFilePart(String partName, Uri uri, Context context) throws IOException {
        String type = context.getContentResolver().getType(uri);
        if (type == null)
            type = "image/*";
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty())
            name = partName + ".jpg";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                bytes.write(buffer, 0, read);
        }
        RequestBody body = RequestBody.create(MediaType.parse(type), bytes.toByteArray());
        return MultipartBody.Part.createFormData(partName, name, body);
    }

    // ---------------------------------------------------------------- typefaces

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getRegularTypeface(Context context) {
        if (regularTypeface == null)
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Regular.ttf");
        return regularTypeface;
    }

    public static Typeface getMediumTypeface(Context context) {
        if (mediumTypeface == null)
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Medium.ttf");
        return mediumTypeface;
    }

    /**
     * Same as getMediumTypeface.
     */
    public static Typeface getTypefaceMedium(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Bold.ttf");
        return boldTypeface;
    }

    // ---------------------------------------------------------------- local database

    /**
     * Replaces the stored orders with the server's list, in the server's order: the orders are
     * addressed by their position in that list.
     */
    public static void syncLocalDBOrders(MyOrdersModel response) {
        if (response.getMyOrders() == null)
            return;
        Box<MyOrder> box = App.getBoxStore().boxFor(MyOrder.class);
        App.getBoxStore().runInTx(() -> {
            box.removeAll();
            box.put(response.getMyOrders());
        });
    }

    public static int getDBOrdersCount() {
        return (int) App.getBoxStore().boxFor(MyOrder.class).count();
    }

    public static List<MyOrder> getAllOrdersFromLocalDB() {
        return App.getBoxStore().boxFor(MyOrder.class).getAll();
    }

    /**
     * The order at that position, or null.
     */
    public static MyOrder getOrderFromLocalDB(int index) {
        List<MyOrder> orders = getAllOrdersFromLocalDB();
        if (index < 0 || index >= orders.size())
            return null;
        return orders.get(index);
    }

    /**
     * Position of the order with that code, or -1.
     */
    public static int getIndexFromLocalDBByOrderCode(String orderCode) {
        List<MyOrder> orders = getAllOrdersFromLocalDB();
        for (int i = 0; i < orders.size(); i++)
            if (orderCode.equals(orders.get(i).getOrderCode()))
                return i;
        return -1;
    }

    public static void removeOrderFromLocalDB(int position) {
        App.getBoxStore().boxFor(MyOrder.class).remove(getAllOrdersFromLocalDB().get(position));
    }

    public static void removeAllOrdersFromLocalDB() {
        App.getBoxStore().boxFor(MyOrder.class).removeAll();
    }

    /**
     * The newest stored fix, or null.
     */
    public static DriverLocation getLastLocFromLocalDB() {
        return App.getBoxStore().boxFor(DriverLocation.class).query().orderDesc(DriverLocation_.id).build().findFirst();
    }

    /**
     * The stored profile, or null.
     */
    public static UserData getDriverProfile() {
        List<UserData> rows = App.getBoxStore().boxFor(UserData.class).getAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static GamificationData getGamificationData() {
        List<GamificationData> rows = App.getBoxStore().boxFor(GamificationData.class).getAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---------------------------------------------------------------- dictionary

    /**
     * Downloads the dictionary and keeps it; the callback gets true once it is stored.
     */
    public static void fetchDictionary(Context context, SplashActivity.translationData callback) {
        Call<ResponseBody> call = APIGenerator.createApiAuthentication(APIs.Apis.class).getDictionary();
        call.enqueue(new RestResponse<TranslatePostModel, BaseResponse>(TranslatePostModel.class, BaseResponse.class) {
            @Override
            public void onResponseRequest(Call<ResponseBody> call, TranslatePostModel response) {
                if (response != null && response.getSuccessFlag() != null && response.getSuccessFlag() == 1) {
                    dictionary = response;
                    App.SP.edit().putString(DICTIONARY, new Gson().toJson(response)).apply();
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }

            @Override
            public void onErrorRequest(Call<ResponseBody> call, BaseResponse error) {
                callback.onFinish(false);
            }

            @Override
            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callback.onFinish(false);
            }
        });
    }

    /**
     * The downloaded dictionary, read back from App.SP after a restart; an empty one when it was
     * never downloaded.
     */
    private static TranslatePostModel dictionary() {
        if (dictionary == null) {
            String json = App.SP.getString(DICTIONARY, "");
            if (!json.isEmpty())
                dictionary = new Gson().fromJson(json, TranslatePostModel.class);
        }
        return dictionary == null ? new TranslatePostModel() : dictionary;
    }

    /**
     * The labels (values) of a key -> label map; empty for null.
     */
    private static ArrayList<String> labels(Map<String, ?> map) {
        ArrayList<String> labels = new ArrayList<>();
        if (map != null)
            for (Object label : map.values())
                labels.add(String.valueOf(label));
        return labels;
    }

    /**
     * Key -> label when s is a key of the map; label -> key when s is one of its labels; s itself
     * otherwise.
     */
    private static String translate(Map<String, ?> map, String s) {
        if (map == null)
            return s;
        if (map.containsKey(s))
            return String.valueOf(map.get(s));
        for (Map.Entry<String, ?> entry : map.entrySet())
            if (String.valueOf(entry.getValue()).equals(s))
                return entry.getKey();
        return s;
    }

    /**
     * Labels of the day offsets of the "from" date, keyed 0..n-1 in order.
     */
    public static Map<Integer, String> fetchDatesFrom() {
        Map<Integer, String> dates = dictionary().getDatesOptionsFrom();
        return dates == null ? new TreeMap<>() : new TreeMap<>(dates);
    }

    /**
     * Labels of the day offsets of the "to" date, keyed 0..n-1 in order.
     */
    public static Map<Integer, String> fetchDatesTo() {
        Map<Integer, String> dates = dictionary().getDatesOptionsTo();
        return dates == null ? new TreeMap<>() : new TreeMap<>(dates);
    }

    /**
     * Weight ranges of a vehicle type, "any" first; null for an unknown type.
     */
    public static List<String> fetchWeights(Context context, String vehicleType) {
        Map<String, Object> weights = dictionary().getWeights();
        if (weights == null || !(weights.get(vehicleType) instanceof List))
            return null;
        ArrayList<String> labels = new ArrayList<>();
        for (Object label : (List<?>) weights.get(vehicleType))
            labels.add(String.valueOf(label));
        return labels;
    }

    /**
     * Labels of the khavar models.
     */
    public static ArrayList<String> fetchKhavar(Context context) {
        return labels(dictionary().getModels());
    }

    /**
     * Key of a khavar model label.
     */
    public static String fetchKhavar(Context context, String modelLabel) {
        return translate(dictionary().getModels(), modelLabel);
    }

    /**
     * Labels of the load types of a vehicle type (khavar, tak, joft, treili, nissan).
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> fetchLoadType(Context context, String vehicleType) {
        Map<String, Object> types = dictionary().getVehicleSubType();
        if (types == null || !(types.get(vehicleType) instanceof Map))
            return new ArrayList<>();
        return labels((Map<String, ?>) types.get(vehicleType));
    }

    public static ArrayList<String> fetchSuspType(Context context) {
        return labels(dictionary().getSuspension());
    }

    /**
     * Suspension key -> label (profile), or label -> key (sign-up).
     */
    public static String fetchSuspension(Context context, String s) {
        return translate(dictionary().getSuspension(), s);
    }

    /**
     * Load type of a vehicle type: key -> "vehicle label load label" (profile), or label -> key
     * (sign-up).
     */
    @SuppressWarnings("unchecked")
    public static String fetchType(Context context, String vehicleType, String loadType) {
        Map<String, Object> types = dictionary().getVehicleSubType();
        if (types == null || !(types.get(vehicleType) instanceof Map))
            return loadType;
        Map<String, ?> loadTypes = (Map<String, ?>) types.get(vehicleType);
        if (loadTypes.containsKey(loadType)) {
            Map<String, Object> vehicles = dictionary().getVehicleMainType();
            String vehicle = vehicles == null ? null : (String) vehicles.get(vehicleType);
            String load = String.valueOf(loadTypes.get(loadType));
            return vehicle == null ? load : vehicle + " " + load;
        }
        return translate(loadTypes, loadType);
    }

    public static String fetchStatus(Context context, String status) {
        return translate(dictionary().getStatus(), status);
    }

    /**
     * Mute durations in hours.
     */
    public static ArrayList<Integer> fetchTimes(Context context) {
        ArrayList<Integer> hours = new ArrayList<>();
        for (String value : labels(dictionary().getMuteTimes()))
            hours.add(Integer.valueOf(value));
        return hours;
    }

    /**
     * The mute option sent to the server for a number of hours, or null.
     */
    public static String fetchTimes(Context context, String hours) {
        Map<String, String> times = dictionary().getMuteTimes();
        if (times != null)
            for (Map.Entry<String, String> entry : times.entrySet())
                if (Integer.valueOf(entry.getValue()).equals(Integer.valueOf(hours)))
                    return entry.getKey();
        return null;
    }

    /**
     * The provinces, as a new list on every call (the caller adds an "any" entry to it).
     */
    public static Cities fetchCities() {
        JsonArray cities = new JsonArray();
        for (String province : PROVINCES) {
            JsonObject city = new JsonObject();
            city.addProperty("state", province);
            cities.add(city);
        }
        JsonObject json = new JsonObject();
        json.add("cities", cities);
        return new Gson().fromJson(json, Cities.class);
    }
}
