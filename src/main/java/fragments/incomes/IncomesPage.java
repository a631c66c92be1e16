/*
 * Shows a driver's balance and monthly income from a cached UserData row, and lets the driver
 * request a cashout, top up the account through a payment gateway, or register a Sheba number.
 * onCreateView binds the views and subscribes to UserData in the ObjectBox store. Each store
 * change caches the first row in ubaarIncome and posts getBalance to the UI thread. getBalance
 * draws that row with showOnline, or calls showOffline when nothing is cached. onResume and
 * onHiddenChanged also re-render and ask MainActivity.getUserInfo for fresh data. The cashout,
 * charge and Sheba dialogs each send one authenticated request through APIGenerator and
 * RestResponse, and report the outcome in alert dialogs.
 */
package fragments.incomes;

import activities.DriverGuide.DriverGuideActivity;
import activities.MainActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import callavan.CallaVanEvents;

import com.crashlytics.android.Crashlytics;

import custom_view.MyButton;
import custom_view.MyButtonWithProgress;
import custom_view.MyCheckableEditText;
import custom_view.MyDialog;
import custom_view.MyTextView;
import custom_view.MyTextViewBold;
import custom_view.MyTextViewMedium;
import custom_view.MyTextViewRegular;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

import models.ChargeCredit;
import models.Profile.UserData;
import models.UserDataResult;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.ChargeCall;
import requests.Retrofit.PostModels.UpdateProfileCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;
import util.HelperFunctions;

/**
 * The fragment owns two view states: onlineView for the formatted figures and offlineView with a
 * retry button. Exactly one of them is visible after any getBalance, showOnline or showOffline
 * call.
 */
public class IncomesPage extends BaseFragment {

    View mainIncomeView;
    MyTextViewRegular guide;
    LinearLayout offlineView;
    LinearLayout onlineView;
    MyButton refreshNet;
    MyTextView balance;
    LinearLayout balanceLL;
    MyTextView incomeMonth;
    LinearLayout incomeLL;
    MyTextViewMedium account_charging;
    MyButtonWithProgress transactionBtn;
    RelativeLayout incomesLayout;
    Bundle pageArguments;
    /**
     * Shared by showChargeDialog and updateCard. Each call builds a new Builder, and dialog is
     * first set from create() and then replaced by the result of show(). Click listeners read the
     * field when they run, so they dismiss whichever dialog was shown last.
     */
    AlertDialog.Builder alert;
    AlertDialog dialog;
    MyButton creditCardEnter;
    MyButton payA4;
    MyButtonWithProgress cashout;
    MyTextView cashoutPending;
    /**
     * Reused across renders rather than rebuilt. showOnline clears and refills them, and its
     * length checks on them decide whether the online state is kept.
     */
    SpannableStringBuilder balanceText=new SpannableStringBuilder();
    SpannableStringBuilder incomeText=new SpannableStringBuilder();
    MyTextViewBold alertTitle;
    MyTextView message;
    MyTextView inputTag;
    private ProgressDialog pd;

    LinearLayout debt;
    LinearLayout noCard;
    LinearLayout hasCard;
    /**
     * Set true once a stored UserData row has been rendered. getBalance clears it at the start and
     * sets it again only after showOnline returns.
     */
    Boolean triedToLoadCash=false;
    /**
     * The first UserData row in the store, set only by the store observer in onCreateView. While
     * it is null, getBalance shows the offline state and asks MainActivity for user info.
     */
    UserData ubaarIncome;
    /**
     * Kept so onDestroyView can cancel the observer; otherwise callbacks would keep arriving for a
     * destroyed view.
     */
    DataSubscription userDataSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {

            setHasOptionsMenu(false);

            // Every binding runs inside one try block. If any findViewById result is missing, the
            // exception is logged and the method returns null instead of a view.
            mainIncomeView        = inflater.inflate(R.layout.fragment_incomes,container,false);
            onlineView            = mainIncomeView.findViewById(R.id.incomes_online);
            offlineView           = mainIncomeView.findViewById(R.id.incomes_offline);
            refreshNet            = mainIncomeView.findViewById(R.id.refresh_net);
            balance               = mainIncomeView.findViewById(R.id.balance);
            balanceLL             = mainIncomeView.findViewById(R.id.llbalance);
            incomeMonth           = mainIncomeView.findViewById(R.id.income_of_month);
            incomeLL              = mainIncomeView.findViewById(R.id.income_ll);
            account_charging      = mainIncomeView.findViewById(R.id.account_charging_txt);
            // The account-charging text and the payA4 button both open the same charge dialog.
            account_charging.setOnClickListener((v) -> {
                showChargeDialog();
            });

            guide                 = mainIncomeView.findViewById(R.id.guide_link);
            guide.setOnClickListener((v) -> {
                guide();
            });

            transactionBtn        = mainIncomeView.findViewById(R.id.trns_button);
            transactionBtn.setOnClickListener((v) -> {
                try {
                    // Event tracking sits in its own try block, so a tracking failure is only
                    // logged and navigation still runs.
                    CallaVanEvent adEvent = new CallaVanEvent(CallaVanEvents.Tap_On_TransactionsButton);
                    CallaVan.trackEvent(adEvent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The cast assumes the host activity is MainActivity. Any other host throws a
                // ClassCastException, which the catch only prints.
                try {
                    ((MainActivity) getActivity()).gotoPageForIncomes(2);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            });

            refreshNet.setOnClickListener((v) -> {
                refresh();
            });

            creditCardEnter         = mainIncomeView.findViewById(R.id.credit_card_enter);
            // The tap is tracked before the Sheba dialog opens. A tracking failure does not stop
            // updateCard.
            creditCardEnter.setOnClickListener(v -> {
                try {
                    CallaVanEvent adEvent = new CallaVanEvent(CallaVanEvents.Tap_On_EnterCreditCart);
                    CallaVan.trackEvent(adEvent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                updateCard();
            });

            payA4 = mainIncomeView.findViewById(R.id.payment_a4);
            payA4.setOnClickListener((v) -> {
                showChargeDialog();
            });

            cashout = mainIncomeView.findViewById(R.id.send_cashout);
            cashout.setOnClickListener((v)->{
                showCashoutDialog();
            });

            cashoutPending = mainIncomeView.findViewById(R.id.cashout_pending);

            debt = mainIncomeView.findViewById(R.id.debt);
            noCard = mainIncomeView.findViewById(R.id.no_card);
            hasCard = mainIncomeView.findViewById(R.id.has_card);


            /**
             * refresh page
             */
            incomesLayout = mainIncomeView.findViewById(R.id.incomes_layout);
            // Tapping anywhere on the incomes layout runs the same refresh as the retry button.
            incomesLayout.setOnClickListener((v) -> {
                refresh();
            });

            pageArguments = getArguments();

            // triedToLoadCash is a field, so it survives when only the view is rebuilt. If a row
            // was already drawn, the first render is left to the observer instead of being forced
            // here.
            if (!triedToLoadCash)
                getBalance();
            // Fires whenever UserData changes in the store, and only the first row is used. View
            // work is posted through runOnUiThread rather than done in the callback. Nothing is
            // posted once the fragment is detached and getActivity is null. onDestroyView cancels it.
            userDataSubscription = App.getBoxStore().subscribe(UserData.class)
                    .observer((changedClass) -> {
                        try {
                            // Reads every stored row on each change, even though only index 0 is
                            // used. An empty store leaves ubaarIncome and the screen unchanged.
                            List<UserData> userData = App.getBoxStore().boxFor(UserData.class).getAll();

                            if (userData.size() > 0) {
                                ubaarIncome = userData.get(0);
                                // Set before the UI post, so the flag is already true even if
                                // getActivity is null and nothing is drawn.
                                triedToLoadCash =true;

                                if(getActivity() != null) {
                                    getActivity().runOnUiThread(this::getBalance);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });


            return mainIncomeView;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private void showCashoutDialog() {
        try {
            // Tracking, the dismissal of any dialog still shown through HelperFunctions.getDialog,
            // and building the new dialog each have their own try block. A failure in one of the
            // first two does not stop the cashout prompt.
            try {
                CallaVanEvent adEvent = new CallaVanEvent(CallaVanEvents.Tap_On_Cashout);
                CallaVan.trackEvent(adEvent);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                MyDialog alert = HelperFunctions.getDialog();
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            } catch (Exception e) {
            }

            MyDialog dialog = new MyDialog(getContext(),"درخواست واریز","در صورتی که موجودی شما کافی باشد، ظرف ۴۸ ساعت آینده به حساب شما واریز خواهد شد.","تأیید","انصراف");

            dialog.setListener(new MyDialog.OnClickListener() {
                @Override
                public void onPositiveClicked(String title, String message) {
                    // The network check runs before the confirmation closes. With no connection,
                    // an error alert is shown and the confirmation stays open.
                    if (HelperFunctions.isNetworkAvailable(IncomesPage.this.getContext())) {
                        dialog.dismiss();

                        // The button shows its loading state until a callback calls hideLoading.
                        // Every callback path does this first.
                        cashout.showLoading();

                        APIGenerator.createApiAuthentication(APIs.Apis.class).cashout().enqueue(new RestResponse<BaseResponse, BaseResponse>(BaseResponse.class, BaseResponse.class) {
                            @Override
                            public void onResponseRequest(Call<ResponseBody> call, BaseResponse baseResponse) {
                                try {
                                    cashout.hideLoading();

                                    HelperFunctions.showMessageAlertDialog(IncomesPage.this.getContext(), "نتیجه", "درخواست واریز با موفقیت ثبت شد.");
                                    // This is the same state showOnline applies when the profile
                                    // reports a pending request (cashoutRequest == 1), so the
                                    // button stays disabled after the next render.
                                    cashout.setEnabled(false);
                                    cashoutPending.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    try {
                                        Crashlytics.logException(e);
                                    } catch (Exception ignored) {

                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorRequest(Call<ResponseBody> call, BaseResponse baseResponse) {
                                try {

                                    cashout.hideLoading();

                                    StringBuilder errorMessage = new StringBuilder();

                                    if (baseResponse.getErrorMessages() != null && baseResponse.getErrorMessages().size() > 0) {
                                        // Walks every returned error. Any entry with code "642"
                                        // disables the cashout button. Each message is appended
                                        // with a newline, so two errors show as two lines after
                                        // the final trim.
                                        for (int i = 0; i < baseResponse.getErrorMessages().size(); ++i) {

                                            try {
                                                String errorCode = baseResponse.getErrorMessages().get(i).getErrorCode();
                                                if (errorCode != null && errorCode.equals("642")) {
                                                    cashout.setEnabled(false);
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            errorMessage.append(baseResponse.getErrorMessages().get(i).getErrorMsg()).append("\n");
                                        }
                                    }

                                    // An empty builder means the server gave no messages, so a
                                    // generic cashout failure text is shown instead.
                                    if (errorMessage.length() > 0) {
                                        HelperFunctions.showErrorMessageAlertDialog(IncomesPage.this.getContext(), errorMessage.toString().trim());
                                    } else {
                                        HelperFunctions.showErrorMessageAlertDialog(IncomesPage.this.getContext(), "مشکل در ارسال درخواست واریز");
                                    }
                                } catch (Exception e) {
                                    try
                                    {
                                        Crashlytics.logException(e);
                                    }
                                    catch (Exception ignored){

                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                                try {
                                    cashout.hideLoading();
                                    // Transport failures, as opposed to error responses, always
                                    // show the shared server_error string.
                                    HelperFunctions.showErrorMessageAlertDialog(IncomesPage.this.getContext(), getString(R.string.server_error));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    else {
                        HelperFunctions.showErrorMessageAlertDialog(IncomesPage.this.getContext(), "اتصال اینترنت خود را بررسی نمایید.");
                    }
                }

                @Override
                public void onNegativeClicked() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Resources.NotFoundException a) {
            try {
                Crashlytics.logException(a);
            } catch (Exception e) {}
            a.printStackTrace();
        }catch (Exception a) {
            a.printStackTrace();
        }
    }

    /**
     * Show progress
     * @param msg
     */
    @Override
    public void showProgress(String msg) {
        try {
            // Creates pd once and reuses it for later messages. When called from the main thread,
            // runOnUiThread runs the block at once, so pd exists before the call returns.
            // updateCard relies on this when it calls hideProgress straight afterwards.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if(pd == null)
                            pd = new ProgressDialog(getActivity(), R.style.Theme_ProgressDialog);

                        pd.setMessage(HelperFunctions.getSpannableString(getActivity(),msg));
                        pd.setCancelable(false);
                        pd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide progress
     */
    @Override
    public void hideProgress() {
        // Assumes showProgress has already created pd. A call before that throws a
        // NullPointerException.
        pd.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible again. It redraws the cached row, then asks
        // the activity to reload user info.
        if(!hidden){
            try {
                getBalance();
                ((MainActivity) getActivity()).getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same refresh as onHiddenChanged, for when the fragment resumes rather than being
            // un-hidden.
            getBalance();
            ((MainActivity) getActivity()).getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show the balance in the offline or online state
     */
    public void getBalance() {

        try {
            // Cleared first, so the flag stays false if showOnline is skipped or throws. It is set
            // again only after a completed render.
            triedToLoadCash =false;
            if(ubaarIncome == null) {
                ((MainActivity) getActivity()).getUserInfo();
                showOffline();
                return;
            }

            showOnline(ubaarIncome);
            triedToLoadCash = true;
        }catch (Exception e) {
            showOffline();
            e.printStackTrace();
        }
    }

    /**
     * incomes page at the offline state
     */
    private void showOffline(){
        // Clearing both builders makes the length checks in showOnline fail until fresh text is
        // built.
        try {
            onlineView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
            balanceText.clear();
            incomeText.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * incomes page at the online state
     */
    private void showOnline(UserData userData){
        try {
            // The online view is made visible before any checks. The checks below may switch back
            // to offline if the text cannot be built.
            onlineView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);


            if(userData == null)
                return;

            try {
                // A null total credit leaves balanceText as it was. After a showOffline it is
                // empty, so the later length check falls back to offline.
                if (userData != null && userData.getTotalCredit() != null) {

                    balanceText.clear();

                    // Zero or positive credit is shown green with the " تومان" suffix. The span
                    // from length minus 5 covers only the five-letter word, not the leading space,
                    // and shrinks it to 75 percent.
                    if (userData.getTotalCredit() >= 0) {
                        balanceText.append(HelperFunctions.thousandSeparator(String.valueOf(userData.getTotalCredit())));
                        balanceText.append(" تومان");
                        balanceText.setSpan(new RelativeSizeSpan(0.75f), balanceText.length() - 5, balanceText.length(), 0);
                        balanceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenValue)), 0, balanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        // A negative credit is negated before formatting, and the sign moves into
                        // the "- تومان" suffix. For a credit of -25000, "25000" goes through
                        // thousandSeparator and is then followed by the suffix in the
                        // canceledStatusItem colour. The last-five-character span again covers
                        // just the word.
                        balanceText.append(HelperFunctions.thousandSeparator(String.valueOf(userData.getTotalCredit() * -1)));
                        balanceText.append("- تومان");
                        balanceText.setSpan(new RelativeSizeSpan(0.75f), balanceText.length() - 5, balanceText.length(), 0);
                        balanceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.canceledStatusItem)), 0, balanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }

                if (userData.getMonthlyIncome() != null) {
                    incomeText.clear();
                    // Only incomes above zero get the plain suffix. Zero and negative values take
                    // the else branch, which strips any '-' from the formatted number and appends
                    // "- تومان".
                    if (userData.getMonthlyIncome() > 0) {
                        incomeText.append(HelperFunctions.thousandSeparator(String.valueOf(userData.getMonthlyIncome())));
                        incomeText.append(" تومان");
                        incomeText.setSpan(new RelativeSizeSpan(0.75f), incomeText.length() - 5, incomeText.length(), 0);
                    } else {
                        incomeText.append(HelperFunctions.thousandSeparator(String.valueOf(userData.getMonthlyIncome())).replace("-", ""));
                        incomeText.append("- تومان");
                        incomeText.setSpan(new RelativeSizeSpan(0.75f), incomeText.length() - 5, incomeText.length(), 0);
                    }
                } else {
                    // A missing monthly income is drawn as "۰ تومان". That is seven characters, so
                    // it passes the length check below.
                    incomeText.clear();
                    incomeText.append("۰ تومان");
                    incomeText.setSpan(new RelativeSizeSpan(0.75f), incomeText.length() - 5, incomeText.length(), 0);
                }

                // A cashoutRequest of 1 marks a pending request: the button is disabled and the
                // pending notice shown. Any other value, or null, re-enables the button and hides
                // the notice.
                if (userData.getCashoutRequest() != null && userData.getCashoutRequest() == 1) {
                    cashout.setEnabled(false);
                    cashoutPending.setVisibility(View.VISIBLE);
                }
                else {
                    cashout.setEnabled(true);
                    cashoutPending.setVisibility(View.GONE);
                }
            }
            catch (Resources.NotFoundException a){
                a.printStackTrace();
                showOffline();
            }

            try {
                // Builders of one character or less are treated as missing data. Either empty
                // builder sends the page to the offline state, which also clears both builders.
                if (balanceText.length() > 1)
                    balance.setText(balanceText);
                else
                    showOffline();

                if (incomeText.length() > 1)
                    incomeMonth.setText(incomeText);
                else
                    showOffline();

            }catch(Exception e){
                try {
                    showOffline();
                }catch (Exception s){
                    return;
                }
            }

            try {

                // Chooses exactly one of three panels: debt when credit is below zero, has-card
                // when a non-empty Sheba number is stored, otherwise no-card. title and message
                // then point at that panel's own text views.
                if (userData.getTotalCredit() != null) {

                    MyTextViewBold title;
                    MyTextView message;

                    if (userData.getTotalCredit() < 0) {
                        noCard.setVisibility(View.GONE);
                        hasCard.setVisibility(View.GONE);
                        debt.setVisibility(View.VISIBLE);

                        title = mainIncomeView.findViewById(R.id.debt_title);
                        message = mainIncomeView.findViewById(R.id.debt_message);
                    }
                    else {
                        if (userData.getShebaNum() != null && !userData.getShebaNum().isEmpty()) {
                            hasCard.setVisibility(View.VISIBLE);
                            noCard.setVisibility(View.GONE);
                            debt.setVisibility(View.GONE);

                            title = mainIncomeView.findViewById(R.id.has_card_title);
                            message = mainIncomeView.findViewById(R.id.has_card_message);

                            MyTextView creditCard = mainIncomeView.findViewById(R.id.credit_card_value);

                            // The shown value is the Sheba number. It is written only when
                            // getBankCard is non-null; otherwise the view keeps its earlier text.
                            if (userData.getBankCard() != null) {
                                creditCard.setText(userData.getShebaNum());
                            }
                        }
                        else {
                            noCard.setVisibility(View.VISIBLE);
                            hasCard.setVisibility(View.GONE);
                            debt.setVisibility(View.GONE);

                            title = mainIncomeView.findViewById(R.id.no_card_title);
                            message = mainIncomeView.findViewById(R.id.no_card_message);
                        }

                    }

                    // Server-supplied title and message are shown in the chosen panel when present
                    // and hidden when null, so the same two fields serve all three panels.
                    if (userData.getIncomesTitle() != null) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(userData.getIncomesTitle());
                    } else {
                        title.setVisibility(View.GONE);
                    }

                    if (userData.getIncomesMessageSheba() != null) {
                        message.setVisibility(View.VISIBLE);
                        message.setText(userData.getIncomesMessageSheba());
                    } else {
                        message.setVisibility(View.GONE);
                    }

                }

            }
            catch (Exception e){
                e.printStackTrace();
                showOffline();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showOffline();
        }
    }

    /**
     * show dialog for charging the account
     */
    private void showChargeDialog(){

        // Creates a new builder and input layout on each call, inflated against onlineView for its
        // layout params but not attached to it. The dialog title and message views are stored in
        // the shared fields.
        alert = new AlertDialog.Builder(getContext());
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_input,onlineView,false);
        alertTitle = alertLayout.findViewById(R.id.alert_title);
        message = alertLayout.findViewById(R.id.alert_message);
        alertTitle.setText("راننده عزیز");
        message.setText(R.string.please_enter_value);
        alert.setView(alertLayout);

        MyCheckableEditText et = alertLayout.findViewById(R.id.credit_card_number);
        et.setHint(getString(R.string.pay_hint));

        // Prefills the amount from the cached credit, with " تومان" and minus signs removed, and
        // puts the cursor at the end: 50000 for a credit of zero or more, the debt for a negative one.
        try {
            // With no cached row or a null total credit, the field is left empty and the user must
            // type an amount.
            if(ubaarIncome != null) {
                if(ubaarIncome.getTotalCredit() != null){
                    String credit =String.valueOf(ubaarIncome.getTotalCredit());
                    // For a credit of -32000 the string becomes "32000", so the box suggests
                    // paying off exactly the debt.
                    credit = credit.replaceAll(" تومان","").replaceAll("-","");

                    if (ubaarIncome.getTotalCredit() >= 0) {
                        et.setText("50000");
                    } else {
                        et.setText(credit);
                    }
                    et.setSelection(et.getText().toString().length());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        MyButton positiveBtn = alertLayout.findViewById(R.id.positive_btn);
        MyButton negativeBtn = alertLayout.findViewById(R.id.negative_btn);

        // The tag "تومان" is set on the input field; MyCheckableEditText is not shown here, so how
        // it uses the tag is not stated.
        et.setTag("تومان");

        dialog = alert.create();

        positiveBtn.setOnClickListener((v)->{
            et.setError(null);

            // The checks stop at the first failure. An empty field fails first, then any text
            // shorter than four characters, then a value under 1000 once commas are removed. For
            // example, "0500" passes the length check but parses to 500 and is rejected. Each
            // failure focuses the field, shows a three-second tooltip and sets an error in the app
            // typeface.
            if (et.getText() == null || et.getText().toString().length() == 0) {
                et.getParent().requestChildFocus(et, et);
                HelperFunctions.showTooltip(getContext(), et, "مبلغ را وارد نمایید.", Gravity.TOP, false, 3);
                SpannableString spannable = new SpannableString("مبلغ را وارد نمایید.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);
                return;
            } else if (et.getText() != null && et.getText().toString().length() < 4) {

                et.getParent().requestChildFocus(et, et);
                HelperFunctions.showTooltip(getContext(), et, "مبلغ را به درستی وارد نمایید.", Gravity.TOP, false, 3);
                SpannableString spannable = new SpannableString("مبلغ را به درستی وارد نمایید.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);
                return;
            } else if (Integer.valueOf(et.getText().toString().replaceAll(",","")) < 1000) {

                et.getParent().requestChildFocus(et, et);
                HelperFunctions.showTooltip(getContext(), et, "حداقل مبلغ لازم، ۱۰۰۰ تومان می\u200cباشد.", Gravity.TOP, false, 3);
                SpannableString spannable = new SpannableString("حداقل مبلغ لازم، ۱۰۰۰ تومان می\u200cباشد.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);
                return;
            }

            HelperFunctions.hideKeyboard(this.getContext(), alertLayout);
            // This local ProgressDialog shadows the dialog field. Inside the callbacks below,
            // plain dialog means this progress dialog, while IncomesPage.this.dialog is the amount
            // dialog.
            ProgressDialog dialog = new ProgressDialog(this.getContext(), R.style.Theme_ProgressDialog);
            dialog.setMessage(HelperFunctions.getSpannableString(this.getContext(), "لطفاً صبر کنید..."));
            dialog.setCancelable(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The amount is sent with commas removed, matching the string that passed the 1000
                // minimum check.
                APIGenerator.createApiAuthentication(APIs.Apis.class).chargeAccount(new ChargeCall(et.getText().toString().replaceAll(",",""))).enqueue(new RestResponse<ChargeCredit, BaseResponse>(ChargeCredit.class, BaseResponse.class) {

                    @Override
                    public void onResponseRequest(final Call<ResponseBody> call, ChargeCredit response) {

                        try {
                            // The gateway is opened only when paymentURL and refId are both
                            // present, and the page opened is redirectAddress. Otherwise the
                            // progress dialog is just dismissed.
                            if (response != null && response.getPaymentURL() != null && response.getRefId() != null) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getRedirectAddress()));

                                // Three delayed steps, timed from the response: at 300 ms the
                                // progress text changes to the redirect notice, at 2500 ms the
                                // progress dialog hides, and at 2700 ms the browser intent starts.
                                // They run after the amount dialog has already been closed below.
                                new Handler().postDelayed(() -> {
                                    try {
                                        dialog.setMessage(HelperFunctions.getSpannableString(IncomesPage.this.getContext(), "در حال انتقال به درگاه پرداخت..."));
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }, 300);

                                new Handler().postDelayed(() -> {
                                    try {
                                        dialog.hide();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }, 2500);

                                new Handler().postDelayed(() -> startActivity(browserIntent), 2700);

                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                dialog.hide();
                            } catch (Exception ea){
                                ea.printStackTrace();
                            }
                        }
                        // The amount dialog is closed on every successful response, including when
                        // the gateway was not opened.
                        IncomesPage.this.dialog.dismiss();

                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                        try {
                            dialog.dismiss();
                            StringBuilder errorMessage = new StringBuilder();

                            if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                for (int i = 0; i < response.getErrorMessages().size(); ++i) {
                                    errorMessage.append(response.getErrorMessages().get(i).getErrorMsg()).append("\n");
                                }

                                // Error messages are joined one per line, or server_error is used
                                // when there are none. The deliberate throw then routes the
                                // response's toString into Crashlytics through the catch below.
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), errorMessage.toString().trim());
                            } else {
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                            }

                            throw new Exception(response.toString());
                        } catch (Exception e) {
                            try
                            {
                                Crashlytics.logException(e);
                            }
                            catch (Exception ex) {}
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        try {
                            dialog.dismiss();
                            // The alert is skipped when the fragment is detached and getActivity
                            // returns null.
                            if (getActivity() != null) {
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.server_error));
                            }
                        } catch (Exception a) {
                            try
                            {
                                Crashlytics.logException(a);
                            }
                            catch (Exception e) {}
                            a.printStackTrace();
                        }
                    }
                });
            }
            catch (Error e){
                e.printStackTrace();
            }
        });

        negativeBtn.setOnClickListener((v)->{
            dialog.dismiss();
        });


        try {
            // show() creates and shows a new dialog from the builder and stores it in the field.
            // The negative button and the charge callback then dismiss this shown instance.
            dialog = alert.show();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is set after showing, to 98 percent of the device width; for a 1080-pixel
            // screen that is 1058 pixels after the int cast.
            lp.width      = (int) (HelperFunctions.getDeviceMetrics(this.getContext()).widthPixels * 0.98);
            dialog.getWindow().setAttributes(lp);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * open the driver guide page
     */
    private void guide(){
        try {
            try {
                CallaVanEvent adEvent = new CallaVanEvent(CallaVanEvents.Tap_On_IncomesGuide);
                CallaVan.trackEvent(adEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), DriverGuideActivity.class);
            // DriverGuideActivity receives the guide URL and a needs_zoom extra of 1.4, passed as
            // a double.
            intent.putExtra("url", App.getInstance().getString(R.string.guide_url));
            intent.putExtra("needs_zoom", 1.4);
            startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateCard() {
        // Builds the Sheba input dialog with the same shared-field pattern as showChargeDialog,
        // using the centered style and a separate input layout.
        alert = new AlertDialog.Builder(getActivity(), R.style.CenteredAlertDialog);
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_input_sheba,onlineView,false);
        alertTitle = alertLayout.findViewById(R.id.alert_title);
        message = alertLayout.findViewById(R.id.alert_message);
        alertTitle.setText("راننده عزیز");
        message.setText("لطفاً شماره شبای خود را وارد نمایید.");
        alert.setView(alertLayout);

        MyCheckableEditText et = alertLayout.findViewById(R.id.input_field);

        MyButton positiveBtn = alertLayout.findViewById(R.id.positive_btn);
        MyButton negativeBtn = alertLayout.findViewById(R.id.negative_btn);

        dialog = alert.create();
        // The tag "IR" is set on the input field; MyCheckableEditText is not shown here, so how it
        // uses the tag is not stated.
        et.setTag("IR");

        positiveBtn.setOnClickListener((v)->{
            // Checks run in order: empty after removing spaces, fewer than 24 characters after
            // removing spaces, then HelperFunctions.validateSheba on the text with dashes
            // removed. Only the last check also shows a tooltip.
            et.setError(null);

            if (et.getText() == null || et.getText().toString().replaceAll(" ", "").length() == 0) {

                SpannableString spannable = new SpannableString("شماره شبای خود را وارد نمایید.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);
                return;
            } else if (et.getText() != null && et.getText().toString().replaceAll(" ", "").length() < 24) {


                SpannableString spannable = new SpannableString("شماره شبای خود را به طور کامل وارد نمایید.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);

                return;
            } else if (!HelperFunctions.validateSheba(et.getText().toString().replaceAll("-",""))) {

                et.getParent().requestChildFocus(et, et);
                HelperFunctions.showTooltip(getContext(), et, "شماره شبای خود را به طور کامل وارد نمایید.", Gravity.TOP, false, 3);
                SpannableString spannable = new SpannableString("شماره شبای وارد شده نامعتبر است.");
                spannable.setSpan(new util.CustomTypefaceSpan(HelperFunctions.getTypeface(getContext())), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                et.setError(spannable);

                return;
            }
            // The progress dialog is shown before the profile lookup. Every return path after this
            // point except the JSON catch calls hideProgress.
            showProgress("لطفاً صبر کنید...");
            Call<ResponseBody> profileCall;

            JSONObject updateProfile = new JSONObject();
            String driverPhoneNo;
            try {
                // The phone number comes from the stored driver profile. Any exception is treated
                // the same as a null number.
                driverPhoneNo = HelperFunctions.getDriverProfile().getPhoneNo();
            } catch (Exception e) {
                driverPhoneNo = null;
                e.printStackTrace();
            }
            // Without a phone number no request is sent. The user is told to retry and
            // MainActivity is asked to reload the profile so a later attempt can succeed.
            if (driverPhoneNo == null) {
                hideProgress();
                HelperFunctions.showMessageAlertDialog(getActivity(), "خطا", "خطای دریافت پروفایل\n لطفاً چند لحظه دیگر تلاش نمایید.");
                try {
                    ((MainActivity) getActivity()).getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            try {
                updateProfile.put("sheba_num", et.getText().toString().replaceAll(" ", ""));
                updateProfile.put("cellphone_no", driverPhoneNo);
            } catch (Exception e) {
                HelperFunctions.showMessageAlertDialog(getContext(), "خطا", "خطا در ارسال درخواست");
                e.printStackTrace();
                return;
            }

            // UpdateProfileCall gets the phone number and the Sheba number with spaces removed;
            // the other two arguments are null. The Sheba text is the same space-stripped form
            // that passed the length check.
            profileCall = APIGenerator.createApiAuthentication(APIs.Apis.class).updateProfile(new UpdateProfileCall(null, driverPhoneNo, null,et.getText().toString().replaceAll(" ", "")));


            HelperFunctions.hideKeyboard(this.getContext(), alertLayout);

            try {
                // Pauses the calling thread for one second before enqueueing. An interruption is
                // only printed and the request still goes out.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            profileCall.enqueue(new RestResponse<UserDataResult, BaseResponse>(UserDataResult.class, BaseResponse.class) {

                @Override
                public void onResponseRequest(Call<ResponseBody> call, UserDataResult response) {
                    try {
                        hideProgress();
                        // Closes the input dialog only on success. On error or failure it stays
                        // open so the driver can correct the number.
                        IncomesPage.this.dialog.dismiss();
                        HelperFunctions.showMessageAlertDialog(getActivity(), "نتیجه", "شماره شبا با موفقیت ثبت شد.");
                        ((MainActivity) getActivity()).getUserInfo();

                    } catch (Exception a) {
                        try
                        {
                            Crashlytics.logException(a);
                        }
                        catch (Exception e) {}
                        a.printStackTrace();
                    }
                }

                @Override
                public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                    try {
                        hideProgress();
                        StringBuilder errorMessage = new StringBuilder();

                        if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                            for (int i = 0; i < response.getErrorMessages().size(); ++i) {
                                errorMessage.append(response.getErrorMessages().get(i).getErrorMsg()).append("\n");
                            }
                        }
                        // Fewer than three characters counts as no usable message, for example a
                        // single "\n" from one empty error text. The fixed Sheba failure text is
                        // used instead. The alert body is prefixed with U+200C.
                        if (errorMessage.length() < 3) {
                            errorMessage = new StringBuilder();
                            errorMessage.append("خطای نامشخص در ثبت شماره شبا");
                        }
                        HelperFunctions.showMessageAlertDialog(getActivity(), getString(R.string.error_title), "\u200c" + errorMessage.toString());

                    } catch (Exception a) {
                        try
                        {
                            Crashlytics.logException(a);
                        }
                        catch (Exception e) {}
                        a.printStackTrace();
                    }
                }

                @Override
                public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                    try {
                        hideProgress();
                        // Transport failures show server_error under the standard error title.
                        HelperFunctions.showMessageAlertDialog(getActivity(), getString(R.string.error_title), getString(R.string.server_error));

                    } catch (Exception a) {
                        try
                        {
                            Crashlytics.logException(a);
                        }
                        catch (Exception e) {}
                        a.printStackTrace();
                    }
                }
            });
        });

        negativeBtn.setOnClickListener((v)->{
            dialog.dismiss();
        });

        try {

            Rect rectangle = new Rect();
            // Uses the created but not yet shown dialog's window to read the visible display
            // frame. The minimum width is that width times 1.02, rounded; for a frame 1080 pixels
            // wide that is 1102.
            Window window = dialog.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int width = Math.round(rectangle.width() * 1.02f);

            alertLayout.setMinimumWidth(width);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Replaces the field with the dialog actually shown, so the listeners above dismiss
            // the visible one.
            dialog = alert.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showNoInternet(boolean isNetworkAvailable) {

    }

    @Override
    public void showNoResponse(boolean isShow) {

    }

    public void refresh() {

        try {

            // Without a network connection the page goes straight to the offline view, even if a
            // cached row exists. With a connection it redraws from the cached row.
            if (HelperFunctions.isNetworkAvailable(this.getContext())) {
                getBalance();
            } else {
                showOffline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The subscription is null when onCreateView failed before subscribing, so it is checked
        // first.
        if (userDataSubscription != null)
            userDataSubscription.cancel();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registration is tied to onStart and onStop, so events are delivered only while the
            // fragment is started. A duplicate registration throws, and the exception is only
            // printed.
            EventBus.getDefault().register(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event) {
    }
}
