/*
 * Shows a bottom-sheet confirmation for cancelling one order and, once confirmed, sends the server
 * a status change to "cancelled". onCreate first resolves the order from the arguments: either by
 * a stored position through HelperFunctions.getOrderFromLocalDB, or from a JSON string under
 * "order". setupDialog then builds the view around that order. The yes button shows a blocking
 * progress dialog, logs two analytics events and enqueues the request. Each response callback
 * hides that progress dialog; a success notifies the listener with the original position and
 * closes the sheet, and an error shows the server's text.
 */
package dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import interfaces.OnJobCancelListener;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import models.MyOrder;
import models.OrderStatusModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.UpdateOrderStatusCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.HelperFunctions;

public class BottomDialogCancelJob extends BottomSheetDialogFragment {
    /**
     * Cleared in onDestroy; a sheet still open after a state save (the app sent to the background
     * and back) still reports a successful cancel.
     */
    OnJobCancelListener listener;
    /**
     * Position read from the "pos" argument, or -1 when that key is absent, which sends onCreate
     * down the JSON path. It is handed back unchanged to onJobCancelled, so an order supplied as
     * JSON is reported as -1.
     */
    int pos;
    /**
     * Set in onCreate and read by setupDialog and the yes button. It stays null when neither
     * argument source yields an order.
     */
    MyOrder order;

    public void setListener(OnJobCancelListener listener) {
        this.listener = listener;
    }

    /**
     * setupDialog attaches this to the sheet's BottomSheetBehavior, so a swipe that hides the
     * sheet also dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomDialogCancelJob.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() == null) {
                dismiss();
                return;
            }

            // For example, "pos" 3 loads the order stored for position 3, while a missing "pos"
            // reads as -1 and falls through to the "order" JSON.
            pos = getArguments().getInt("pos", -1);
            if (pos > -1) {
                order = HelperFunctions.getOrderFromLocalDB(pos);
            } else {
                if (getArguments().containsKey("order")) {
                    order = new Gson().fromJson(getArguments().getString("order"), MyOrder.class);
                } else {
                    // With neither argument, order stays null; the yes button then only dismisses
                    // and sends no request.
                    dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            View myView = View.inflate(getContext(), R.layout.layout_cancel, null);
            dialog.setContentView(myView);
            Button cancel = myView.findViewById(com.sanags.ubaar.driverapp.R.id.no);
            Button yes = myView.findViewById(com.sanags.ubaar.driverapp.R.id.yes);
            MyTextView cancelInfo = myView.findViewById(R.id.cancel_info);
            MyTextView dialog_label = myView.findViewById(R.id.dialog_label);
            MyTextView user_called = myView.findViewById(R.id.user_called);
            MyTextView you_sure = myView.findViewById(R.id.you_sure);

            // Only an order whose status is "waiting_agreement" gets the no-agreement title and
            // text, with the two extra text views hidden. Any other status, or a null order, keeps
            // the layout's default wording.
            if (order != null && order.getStatus() != null && order.getStatus().equals("waiting_agreement")) {
                cancelInfo.setText("آیا انصراف از حمل این بار را تأیید می‌کنید؟ در صورت انصراف، امکان انتخاب مجدد این بار برای شما امکان‌پذیر نخواهد بود.");
                user_called.setVisibility(View.GONE);
                dialog_label.setText("عدم توافق");
                you_sure.setVisibility(View.GONE);
            }

            //region button_click
            cancel.setOnClickListener(v -> {
                dismiss();
            });

            yes.setOnClickListener(v -> {
                // Without an order (none stored at that position, or unreadable JSON) nothing is sent.
                if (order == null) {
                    dismiss();
                    return;
                }
                // It is shown before the request and hidden in all three callbacks below, so every
                // outcome of the call removes this non-cancelable dialog.
                showProgressDialog(getString(R.string.connecting_to_server), getString(R.string.plz_wait));

                // getContext() is null once the fragment is detached; the analytics event is then
                // skipped, but the request is still sent.
                if(getContext() != null) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("OrderCancel", null);
                }
                CallaVan.trackEvent(new CallaVanEvent("179vd8"));

                // Sends the order code with the fixed status "cancelled" and a null third field.
                // RestResponse is given OrderStatusModel and BaseResponse as the types of the
                // success and error bodies that reach the methods below.
                APIGenerator.createApiAuthentication(APIs.Apis.class)
                        .updateOrderStatus(new UpdateOrderStatusCall(order.getOrderCode(), "cancelled", null))
                        .enqueue(new RestResponse<OrderStatusModel, BaseResponse>(OrderStatusModel.class, BaseResponse.class) {
                            @Override
                            public void onResponseRequest(Call<ResponseBody> call, OrderStatusModel response) {
                                try {
                                    hideProgressDialog();
                                    // Reports pos, not the order code; for an order supplied as
                                    // JSON this is -1.
                                    if (listener != null) {
                                        listener.onJobCancelled(pos);
                                    }
                                    BottomDialogCancelJob.this.dismiss();
                                } catch (Exception e) {
                                    try {
                                        Crashlytics.logException(e);
                                    } catch (Exception ignored) {
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorRequest(Call<ResponseBody> call, BaseResponse errorBody) {
                                try {
                                    hideProgressDialog();
                                    if (errorBody != null) {
                                        // Puts each error entry on its own line, preferring
                                        // getErrorMsg and falling back to getMessage. For example,
                                        // entries (errorMsg "A") and (errorMsg null, message "B")
                                        // give "A\nB\n", and trim drops the final newline.
                                        StringBuilder errorMessage = new StringBuilder();
                                        if (errorBody.getErrorMessages() != null) {
                                            for (int i = 0; i < errorBody.getErrorMessages().size(); i++) {
                                                errorMessage.append(errorBody.getErrorMessages().get(i).getErrorMsg() != null ? errorBody.getErrorMessages().get(i).getErrorMsg() : errorBody.getErrorMessages().get(i).getMessage()).append("\n");
                                            }
                                        }
                                        // An error body whose message list is null produces an
                                        // empty string for the alert.
                                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), errorMessage.toString().trim());
                                    } else {
                                        HelperFunctions.showErrorMessageAlertDialog(getActivity(), getString(R.string.no_response_from_server));
                                    }
                                } catch (Exception e) {
                                    try {
                                        Crashlytics.logException(e);
                                    } catch (Exception ignored) {
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                                try {
                                    hideProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            });
            //endregion

            //region behavior

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) myView.getParent()).getLayoutParams();
            // The container around myView holds the BottomSheetBehavior in its CoordinatorLayout
            // params. That is why the callback can only be attached after setContentView has
            // placed the view in the dialog.
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            }
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region progress_dialog
    private ProgressDialog progressDialog;

    /**
     * Creates the dialog on the activity's UI thread. If getActivity() is null the call throws,
     * the outer catch prints it, and no progress dialog appears.
     */
    private void showProgressDialog(final String title, final String message) {
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle(HelperFunctions.getSpannableString(getActivity(), title));
                    progressDialog.setMessage(HelperFunctions.getSpannableString(getActivity(), message));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no progress dialog has been created yet.
     */
    final void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops the listener so the destroyed fragment keeps no reference to the hosting screen.
            listener = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
