/*
 * Provides a screen where a user sends a referral invitation to an 11-digit mobile number and sees
 * the numbers already referred. On creation it wires up the views, a contact picker whose result
 * `onActivityResult` writes into the phone field, and a text watcher that turns the send button on
 * only at 11 characters. It then calls `updateUbaarData(true)` to fetch the referral list. The
 * send button checks the network, reloads the gamification data, and validates the number. It then
 * posts the referral code with the number, and on success reloads the list and shows a
 * confirmation dialog. The `adapter` field is replaced on each list load, and a successful load
 * also updates the remaining-invite text through `updateRemainedCapacity`.
 */
package fragments.profile;

import activities.MainActivity;

import adapters.InvitationAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import custom_view.MyButtonWithProgress;
import custom_view.MyEditText;
import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import fragments.BaseFragment;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.util.ArrayList;
import java.util.Locale;

import models.Profile.GamificationData;
import models.referral.ReferralListModel;
import models.referral.ReferralResponseModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.ReferralCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;
import util.HelperFunctions;

/**
 * Fragment holding the views and network callbacks for the referral screen; all callbacks touch
 * the views directly, so they rely on the views found in `onCreateView`.
 */
public class ReferralPage extends BaseFragment {
    RecyclerView inviteList;
    MyButtonWithProgress invite;
    MyEditText phoneNo;
    InvitationAdapter adapter;
    MyTextView info, remained;
    LinearLayout refList,remainedReferrals;
    LinearLayout phoneSelect;
    /**
     * Gamification data read from `HelperFunctions` on each send click; it supplies the referral
     * code for the request and the SMS and link data for the success dialog.
     */
    GamificationData ubaarData;
    /**
     * Request code passed to `startActivityForResult` for the contact picker; `onActivityResult`
     * reacts only when the incoming code equals this value.
     */
    private static final int SELECT_PHONE_NUMBER = 3576;
    /**
     * Created by `showProgress` and hidden by `hideProgress`; it stays null until `showProgress`
     * has run, and `hideProgress` catches the exception that calling it on null would throw.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the options menu turned off, the framework does not call `onCreateOptionsMenu` or
        // `onOptionsItemSelected` for this fragment.
        setHasOptionsMenu(false);
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        // Hands navigation to the host activity with page index 2; the cast assumes the fragment
        // is attached to `MainActivity`.
        view.findViewById(R.id.menu_referral_img).setOnClickListener(v -> {
            ((MainActivity) getActivity()).gotoPageForProfile(2);

        });
        info = view.findViewById(R.id.referral_info);
        refList = view.findViewById(R.id.referral_list);
        remained = view.findViewById(R.id.remained);
        phoneSelect = view.findViewById(R.id.phone_select);
        phoneSelect.setOnClickListener(v -> {
            try {
                // Wrapped in its own try so a failure in the tracking call does not stop the
                // contact picker from opening.
                CallaVan.trackEvent(new CallaVanEvent("CALLAVAN_EVENT_TOKEN_PHONE_SELECT"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // `ACTION_PICK` with the phone content type lets the user choose a single phone entry;
            // the chosen row's URI comes back to `onActivityResult` under `SELECT_PHONE_NUMBER`.
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(i, SELECT_PHONE_NUMBER);

        });
        phoneNo = view.findViewById(R.id.phone_no);
        invite = view.findViewById(R.id.send_invitation);
        // Starts disabled because the field starts empty; the text watcher below turns it on only
        // when the text is exactly 11 characters long.
        invite.setEnabled(false);
        inviteList = view.findViewById(R.id.referrals);
        inviteList.setHasFixedSize(true);
        remainedReferrals = view.findViewById(R.id.remained_referrals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inviteList.setLayoutManager(layoutManager);
        invite.setOnClickListener((View v) -> {
            try{
                // The network check runs first, so when offline no gamification lookup or request
                // is made and only an alert is shown.
                if (!HelperFunctions.isNetworkAvailable(getContext()))
                {
                    HelperFunctions.showMessageAlertDialog(getContext(), getString(R.string.error_title),getString(R.string.msg_connect_to_internet));

                    return;
                }
                // Reloaded on every click rather than cached; when no data is available the user
                // is sent to profile page 3 and nothing is posted.
                ubaarData = HelperFunctions.getGamificationData();
                if (ubaarData == null) {
                    ((MainActivity) getActivity()).gotoPageForProfile(3);
                    return;
                }
                // The text must be 11 characters and match `09` followed by nine digits; for
                // example, `09123456789` passes, `08123456789` fails the pattern, and `0912345678`
                // fails the length.
                if (phoneNo.getText().toString().length() == 11 && phoneNo.getText().toString().matches("(09)([0-9]{9})")) {
                    // Shows the button's loading state before the request is queued; the callbacks
                    // below hide it again when a response or failure arrives.
                    invite.showLoading();
                    try {
                        CallaVan.trackEvent(new CallaVanEvent("CALLAVAN_EVENT_TOKEN_INVITE"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request body carries the stored referral code and the raw text of the
                    // phone field as validated above.
                    Call<ResponseBody> call = APIGenerator.createApiAuthentication(APIs.Apis.class).postReferral(new ReferralCall(ubaarData.getReferralCode(), phoneNo.getText().toString()));
                    // `RestResponse` is typed with the success model and the error model, and it
                    // routes each outcome to one of the three overridden callbacks.
                    call.enqueue(new RestResponse<ReferralResponseModel, BaseResponse>(ReferralResponseModel.class, BaseResponse.class) {
                        @Override
                        public void onResponseRequest(Call<ResponseBody> call, ReferralResponseModel response) {
                            try {
                                invite.hideLoading();
                                // Success requires the flag to equal the literal `Success`; a null
                                // or any other flag falls into the error-message branch.
                                if (response.getSuccessFlag() != null && response.getSuccessFlag().equals("Success")) {
                                    // Reloads the referral list so the new number and the updated
                                    // remaining count appear.
                                    updateUbaarData(true);

                                    // When the field is null at this point, it is rebuilt from
                                    // stored data. If either the SMS text or the link is empty,
                                    // the activity is asked to fetch gamification info and no
                                    // dialog is shown. If the stored `referral_code` is empty, the
                                    // method returns without a dialog and the phone field is not
                                    // cleared.
                                    if (ubaarData == null) {
                                        ubaarData = HelperFunctions.getGamificationData();
                                        String smsinfo = ubaarData.getDriverSMS();
                                        String link = ubaarData.getDownloadLink();
                                        if (smsinfo.equals("") || link.equals("")) {
                                            ((MainActivity) getActivity()).getGamificationInfo();
                                            return;
                                        }
                                        ubaarData = new GamificationData();
                                        ubaarData.setDriverSMS(smsinfo);
                                        ubaarData.setDownloadLink(link);
                                        String referralCode = App.SP.getString("referral_code", "");
                                        if (referralCode.equals(""))
                                            return;
                                        ubaarData.setReferralCode(referralCode);
                                    }
                                    // The dialog receives the entered number before the next line
                                    // clears the field, so this order must stay.
                                    HelperFunctions.showReferralDialog(getContext(), "ثبت شماره تلفن", "شماره مورد نظر با موفقیت ثبت شد.", phoneNo.getText().toString(), ubaarData);
                                    phoneNo.setText("");
                                } else {
                                    invite.hideLoading();
                                    // Joins each server error message with a newline and trims the
                                    // result; messages `A` and `B` become `A\nB`. If there are no
                                    // messages, a fixed fallback text is shown instead.
                                    StringBuilder message = new StringBuilder();
                                    if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                        for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                            message.append(response.getErrorMessages().get(i).getErrorMsg());
                                            message.append("\n");
                                        }
                                    }
                                    if(message.length() > 0)
                                        HelperFunctions.showErrorMessageAlertDialog(getContext(), message.toString().trim());
                                    else
                                        HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در ارسال دعوت‌نامه");
                                }
                            } catch (Exception e) {
                                // A failure while handling the response still hides loading and
                                // shows the best error message available. The inner try keeps the
                                // logging or dialog from throwing a second time.
                                invite.hideLoading();
                                try {
                                    StringBuilder message = new StringBuilder();
                                    if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                        for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                            message.append(response.getErrorMessages().get(i).getErrorMsg());
                                            message.append("\n");
                                        }
                                    }
                                    if(message.length() > 0)
                                        HelperFunctions.showErrorMessageAlertDialog(getContext(), message.toString().trim());
                                    else
                                        HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در ارسال دعوت‌نامه");
                                    Crashlytics.logException(e);
                                } catch (Exception e2) {}
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                            try {
                                invite.hideLoading();
                                StringBuilder message = new StringBuilder();
                                if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                    for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                        message.append(response.getErrorMessages().get(i).getErrorMsg());
                                        message.append("\n");
                                    }
                                }
                                if(message.length() > 0)
                                    HelperFunctions.showErrorMessageAlertDialog(getContext(), message.toString().trim());
                                else
                                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در ارسال دعوت‌نامه");
                            } catch (Exception e) {
                                // If building the message fails, a fallback dialog is shown and
                                // the exception is logged; the inner try swallows any further
                                // failure.
                                try {
                                    invite.hideLoading();
                                    HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در ارسال دعوت‌نامه");
                                    Crashlytics.logException(e);
                                } catch (Exception e2) {
                                }
                                 e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                            try {
                                HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در ارسال دعوت‌نامه");
                                invite.hideLoading();
                            } catch (Exception e) {
                                try {
                                    Crashlytics.logException(e);
                                } catch (Exception ex) {}
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // wrong phone no entered
                    HelperFunctions.showMessageAlertDialog(getContext(), "خطای شماره تلفن", "شماره همراه وارد شده نامعتبر است.");
                }
            } catch (Exception e) {
                 try {
                     Crashlytics.logException(e);
                 } catch (Exception e2) {}
                ((MainActivity) getActivity()).gotoPageForProfile(3);
                e.printStackTrace();
            }
        });
        phoneNo.addTextChangedListener(new TextWatcher() {

             @Override
             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

             }

             @Override
             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


             }

             @Override
             public void afterTextChanged(Editable editable) {
                 try {
                     if (phoneNo.getText().toString().length() == 11)
                         invite.setEnabled(true);
                     else
                         invite.setEnabled(false);
                 }
                 catch (Exception e) {
                     try{Crashlytics.logException(e);}
                     catch (Exception e1) {}
                     e.printStackTrace();
                 }
             }
         });
        // Performs the initial list load as soon as the view is built.
        updateUbaarData(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarTitle(getResources().getString(R.string.more));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment has no items of its own, so every selection goes to the superclass.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showProgress(String message) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        progressDialog = HelperFunctions.createProgressDialog(getContext(), R.string.processing);
                        progressDialog.show();
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            try{Crashlytics.logException(e);}
            catch (Exception ex) {}
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            progressDialog.hide();
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void showNoInternet(boolean flag) {
    }

    @Override
    public void showNoResponse(boolean flag) {
    }

    public void updateUbaarProfile() {

    }

    /**
     * With `flag` true it loads the referral list into the recycler; with false it only navigates
     * to profile page 3.
     */
    public void updateUbaarData(Boolean flag) {
        if(flag) {
            try {
                // When offline, it shows an empty adapter marked offline and returns without
                // making any request.
                if (!HelperFunctions.isNetworkAvailable(getContext())) {
                    adapter = new InvitationAdapter(getContext(), new ArrayList<>(), this);
                    adapter.setOfflineFlag(true);
                    inviteList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // This adapter is not attached here, so the list on screen keeps its previous
                // adapter until a callback sets a new one.
                adapter = new InvitationAdapter(getContext(), new ArrayList<>(), this);
                adapter.setOfflineFlag(false);
                Call<ResponseBody> call = APIGenerator.createApiAuthentication(APIs.Apis.class).getReferralList();
                call.enqueue(new RestResponse<ReferralListModel, BaseResponse>(ReferralListModel.class, BaseResponse.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, ReferralListModel responseModel) {
                        try {
                            // The remaining invite capacity is updated before the adapter is
                            // replaced, using the `inviteLimit` from the same response.
                            updateRemainedCapacity(responseModel.getInviteLimit());
                            adapter = new InvitationAdapter(getContext(), responseModel.getReferrals(), ReferralPage.this);
                            inviteList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            try{Crashlytics.logException(e);}
                            catch (Exception ex) {}
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse response) {
                        try {
                            StringBuilder message = new StringBuilder();
                            if (response.getErrorMessages() != null && response.getErrorMessages().size() > 0) {
                                for (int i = 0; i < response.getErrorMessages().size(); i++) {
                                    message.append(response.getErrorMessages().get(i).getErrorMsg());
                                    message.append("\n");
                                }
                            }
                            if(message.length() > 0)
                                HelperFunctions.showErrorMessageAlertDialog(getContext(), message.toString().trim());
                            else
                                HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در دریافت لیست شماره‌های معرفی‌شده");
                            // A server error empties the list so no earlier entries stay on
                            // screen.
                            adapter = new InvitationAdapter(getContext(), new ArrayList<>(), ReferralPage.this);
                            inviteList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            try{Crashlytics.logException(e);}
                            catch (Exception ex) {}
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        // A transport failure only shows the fallback dialog; the list and the
                        // remaining-count text keep their previous state.
                        try {
                            HelperFunctions.showErrorMessageAlertDialog(getContext(), "مشکل در دریافت لیست شماره‌های معرفی‌شده");
                        } catch (Exception e) {
                            try{Crashlytics.logException(e);}
                            catch (Exception ex) {}
                              e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
        else
        {
            try{
                ((MainActivity)getActivity()).gotoPageForProfile(3);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * For a positive `count`, it shows the count with a right-aligned message and the invite
     * section visible; for example, 3 gives `3` followed by the message. For zero or a negative
     * count, it shows a centred message and hides the invite section.
     */
    private void updateRemainedCapacity(int count) {
        try {
            remained.setVisibility(View.VISIBLE);
            if (count > 0) {
                // `Locale.US` makes `%d` print ASCII digits whatever the device locale is.
                String text = String.format(Locale.US, "%d %s", count, "دعوت‌نامه آماده‌ی ارسال دارید.");
                remained.setText(text);
                remained.setGravity(Gravity.RIGHT);
                remainedReferrals.setVisibility(View.VISIBLE);
            } else {
                remained.setText("دعوت‌نامه‌های شما قبلاً ارسال شده است.");
                remained.setGravity(Gravity.CENTER);
                remainedReferrals.setVisibility(View.GONE);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            // Only a successful result for the contact picker request is handled; any other
            // request code or a cancelled result falls through to the superclass call.
            if (reqCode == SELECT_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getContext().getContentResolver()
                        .query(contactData, projection, null, null, null);
                // Only the first row is read; if the cursor is null or empty, the field is left
                // unchanged.
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(column);
                    // A number in international form, `+98` followed by ten digits, is turned into
                    // local form; for example, `+989123456789` becomes `09123456789`. Numbers
                    // stored with spaces or dashes do not match and are caught by the check below.
                    if (number.matches("(\\+98)([0-9]{10})")) {
                        number = number.replaceAll("[/+]98", "0");
                    }
                    // Applies the same rule as the send button, so any number placed in the field
                    // already passes validation at send time.
                    if (number.length() != 11 || !number.matches("(09)([0-9]{9})")) {
                        HelperFunctions.showMessageAlertDialog(getContext(), "شماره نامعتبر", "شماره موبایل ۱۱ رقمی انتخاب نمایید.");
                    } else {
                        phoneNo.setText(number);
                    }
                }
                cursor.close();
            }
            // The superclass call runs after this fragment's own handling for every request code.
            super.onActivityResult(reqCode, resultCode, data);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hide) {
    }
}
