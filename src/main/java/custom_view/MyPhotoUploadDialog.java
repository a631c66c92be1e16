/*
 * Previews a baarnameh photo and uploads it to the server as a multipart request via Retrofit, in
 * one of two modes. In local mode the caller sets imageData before show(). onStart loads that
 * image with Picasso, saves a re-encoded copy to MediaStore as outputData and enables the send
 * button. Sending checks READ_EXTERNAL_STORAGE on Android M and later. If it is not granted,
 * MainActivity is asked and the upload waits for a "read_external_storage_permission: true"
 * EventBus message. In link mode (setImageAddress) a remote image is only displayed and the dialog
 * offers just the back button. Upload results produce alerts and post "clear_cached_photos" and
 * "refresh_current_tasks" for other components.
 */
package custom_view;

import activities.MainActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import driver.sanags.com.ubaar.R;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import models.BaarnamehUploadModel;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import util.HelperFunctions;
import util.MyVariables;

import volley.PostImage;

public class MyPhotoUploadDialog extends Dialog {

    MyButton sendPhoto, cancelPhoto;
    private OnClickListener listener;
    /**
     * Set only by setImageAddress. onStart reads it to choose between processing a local Uri and
     * just displaying a remote image.
     */
    private Boolean linkBased = false;
    /**
     * imageData is the picked source. outputData is what actually gets uploaded, and only
     * compressImage's Picasso callback assigns it, so it stays null until that callback runs.
     */
    private Uri imageData, outputData;
    private String imageAddress, trackingCode;
    private RelativeLayout progress;
    File compressedImage;

    public MyPhotoUploadDialog(Context context) {
        super(context, R.style.DialogAnimation);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_verify);

        // Unlike the selector dialog, this one covers the whole screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        progress = getWindow().findViewById(R.id.progress);
        // Kept hidden until showProgress, which also disables the send button while work is
        // pending.
        progress.setVisibility(View.GONE);

        sendPhoto = findViewById(R.id.send_photo);
        MyButton cancelPhoto = findViewById(R.id.cancel_photo);

        if (!linkBased) {
            sendPhoto.setText("ارسال");
            cancelPhoto.setText("لغو");
        } else {
            sendPhoto.setText("تغییر");
            cancelPhoto.setText("بازگشت");
        }

        //Handling send button click
        sendPhoto.setOnClickListener(v -> {
            //Upload the photo, or pick another one when showing a linked photo
            if (!linkBased) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the permission, the context is cast to MainActivity, so this dialog
                    // must be built from that activity. The upload then continues in
                    // onMessageEvent once the permission reply arrives.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ((MainActivity) context).getMediaPermissionForBaarnameh();
                    } else
                        uploadBaarnameh(outputData);
                } else
                    uploadBaarnameh(outputData);
            } else {
                try {
                    // The new selector gets no tracking code or previous image, so its baarnameh
                    // option is hidden and its messages carry an empty tracking code.
                    MyPhotoSelector myPhotoSelector = new MyPhotoSelector(context);
                    myPhotoSelector.show();

                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //Handling cancel button click
        cancelPhoto.setOnClickListener(v -> {
            // Posted non-sticky, so only subscribers registered at this moment receive the request
            // to drop cached photos.
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("clear_cached_photos"));
            dismiss();
        });

        // Behaves exactly like the cancel button.
        findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("clear_cached_photos"));
                dismiss();
            }
        });

        getWindow().findViewById(R.id.main_image_sender).getRootView()
                .invalidate();
        getWindow().findViewById(R.id.main_image_sender).getRootView().requestLayout();
    }

    /**
     * Switches to link mode and starts loading immediately, even before show(); onStart loads the
     * same address a second time.
     */
    public void setImageAddress(String address) {
        linkBased = true;
        this.imageAddress = address;
        loadImage(imageAddress);
    }

    public Uri getImageData() {
        return imageData;
    }

    public void setImageData(Uri imageData) {
        this.imageData = imageData;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents event) {

        try {
            if (event.message != null) {
                //Upload once storage permission has been granted
                if (event.message.contains("read_external_storage_permission: ")) {
                    String result = event.message.replace("read_external_storage_permission: ", "");

                    if (result.equals("true")) {
                        uploadBaarnameh(outputData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // EventBus throws if this instance is already registered; catching that lets a
            // repeated onStart continue.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageView showSelectedImage = getWindow().findViewById(R.id.image_show);

            sendPhoto = findViewById(R.id.send_photo);
            cancelPhoto = findViewById(R.id.cancel_photo);

            // In local mode, send starts disabled and is re-enabled only once Picasso finishes
            // loading, so outputData is normally set before an upload can begin.
            if (!linkBased) {
                getWindow().findViewById(R.id.send_photo).setEnabled(false);
                compressImage(imageData);
                sendPhoto.setText("ارسال");
                cancelPhoto.setText("لغو");
            } else {
                sendPhoto.setVisibility(View.GONE);

                cancelPhoto.setText("بازگشت");

                //Directly show to user
                loadImage(imageAddress);
            }

            sendPhoto.invalidate();
            sendPhoto.requestLayout();

            cancelPhoto.invalidate();
            cancelPhoto.requestLayout();
        } catch (Exception e) {
            // Any failure while preparing the views closes the dialog rather than leaving it half
            // set up.
            dismiss();
            e.printStackTrace();
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void uploadBaarnameh(Uri imageData) {
        try {
            // Records an upload attempt through the CallaVan SDK before anything else happens.
            CallaVan.trackEvent(new CallaVanEvent("ozue0g"));

            // A new client with 90-second connect and read timeouts and no cache is built for
            // every upload.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(90, TimeUnit.SECONDS)
                    .connectTimeout(90, TimeUnit.SECONDS).cache(null).build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HelperFunctions.getBaseUrl())
                    .client(client)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();


            PostImage service = retrofit.create(PostImage.class);
            MultipartBody.Part body;
            // The file travels under the multipart field name "baarnameh_photo"; the URI passed in
            // is outputData, not the original imageData.
            body = HelperFunctions.prepareFilePart("baarnameh_photo", imageData, getContext());

            Call<ResponseBody> call = service.uploadBarnameh(MyVariables.TOKEN, MyVariables.getUserToken(), trackingCode, body);

            // The progress overlay also disables send, so a second tap cannot start a parallel
            // upload while this call is pending.
            showProgress("در حال ارسال تصویر بارنامه");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Runs for every HTTP response, success or error, before the body is
                        // parsed, so cached photos are cleared even when the upload is rejected.
                        hideProgress();
                        EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("clear_cached_photos"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Gson gson = new Gson();
                        BaarnamehUploadModel uploadResult;

                        String resp = new String(response.body().bytes());

                        uploadResult = gson.fromJson(resp, BaarnamehUploadModel.class);

                        // Only a flag of 1 counts as success. Any other value leaves the dialog
                        // open with no message, because the progress overlay has already been
                        // hidden.
                        if (uploadResult.getSuccessFlag() == 1) {
                            //Successfully done

                            CallaVan.trackEvent(new CallaVanEvent("9gddvd"));

                            HelperFunctions.showMessageAlertDialog(getContext(),
                                    "نتیجه",
                                    "تصویر بارنامه با موفقیت ارسال شد.");

                            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
                            dismiss();
                        }
                    } catch (Exception e) {
                        // Reached when the body is null, as on a non-2xx response, or cannot be
                        // parsed. The error body is read only for the log, and the dialog then
                        // shows the upload error, posts refresh_current_tasks and closes.
                        try {
                            Crashlytics.logException(e);
                            String msg = response.errorBody().string();
                            Log.d("BarnamehError", msg);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        e.printStackTrace();
                        if (HelperFunctions.isDevelopment())
                            HelperFunctions.showMessageAlertDialog(getContext(),
                                    "نتیجه",
                                    "خطا در ارسال تصویر بارنامه، لطفا دوباره تلاش کنید" + e.toString());
                        else
                            HelperFunctions.showErrorMessageAlertDialog(getContext(),
                                    "خطا در ارسال تصویر بارنامه، لطفا دوباره تلاش کنید");
                        EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    try {
                        hideProgress();
                        // Reached only when no HTTP response arrived, for example on a timeout or
                        // connection error.
                        Log.d("true", e.toString());

                        MyDialog myDialog = HelperFunctions.showTwoButtonMessageAlertDialog
                                (getContext(), "خطا در ارسال تصویر بارنامه\nلطفاً مجدداً تلاش نمایید.",
                                        "تلاش مجدد", "لغو");

                        // Retry clicks this dialog's send button again, which repeats the
                        // permission check and upload with the same outputData. Cancel closes both
                        // dialogs.
                        HelperFunctions.getDialog().setListener(new MyDialog.OnClickListener() {
                            @Override
                            public void onPositiveClicked(String task, String result) {
                                findViewById(R.id.send_photo).performClick();
                                myDialog.dismiss();
                            }

                            @Override
                            public void onNegativeClicked() {
                                myDialog.dismiss();
                                dismiss();
                            }
                        });

                    } catch (Exception ex) {
                        try {
                            Crashlytics.logException(ex);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches synchronous failures while building or enqueueing the request; hideProgress
            // covers the case where the overlay was already shown.
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            hideProgress();
            e.printStackTrace();

            if (HelperFunctions.isDevelopment())
                HelperFunctions.showMessageAlertDialog(getContext(),
                        "نتیجه",
                        e.toString());
            else
                HelperFunctions.showErrorMessageAlertDialog(getContext(),
                        "خطا در ارسال تصویر بارنامه، لطفا دوباره تلاش کنید");
            dismiss();
        }
    }

    public void showProgress(String message) {
        try {
            // hideProgress undoes both steps. Each of its steps has its own try, so a failure in
            // one does not skip the other.
            sendPhoto.setEnabled(false);

            TextView txt = progress.findViewById(R.id.progressText);
            txt.setText(message);

            //Show progress bar
            progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void hideProgress() {

        try {
            sendPhoto.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception exception) {
            }
            e.printStackTrace();
        }
    }

    public void compressImage(Uri imageData) {
        // With no source image, send stays disabled and outputData stays null, so this dialog
        // cannot upload anything.
        if (imageData == null) {
            hideProgress();
            return;
        }

        ImageView showSelectedImage = getWindow().findViewById(R.id.image_show);

        showProgress("در حال دریافت تصویر بارنامه");
        Picasso.get()
                .load(imageData)
                .into(showSelectedImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            hideProgress();
                            // Send is re-enabled here, before outputData is assigned below, but
                            // both happen in the same main-thread callback, so no click can run in
                            // between.
                            getWindow().findViewById(R.id.send_photo).setEnabled(true);

                            InputStream imageStream = null;
                            try {
                                imageStream = getContext().getContentResolver().openInputStream(
                                        imageData);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            // If openInputStream failed, the stream is null; decodeStream then
                            // returns null and the else branch uploads the original Uri instead.
                            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                            if (imageStream != null) imageStream.close();
                            if (selectedImage != null) {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, bytes);

                                // insertImage stores the bitmap in the device's media store and
                                // returns its content URI as a string. If it returns null,
                                // Uri.parse throws and the catch below falls back to imageData.
                                String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                        selectedImage, "Title", null);
                                outputData = Uri.parse(path);
                            } else
                                outputData = imageData;
                        } catch (Exception e) {
                            hideProgress();
                            getWindow().findViewById(R.id.send_photo).setEnabled(true);
                            outputData = imageData;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgress();
                    }
                });
    }

    /**
     * Used for link mode. A failed download shows an error alert but leaves the dialog open.
     */
    public void loadImage(String imageAddress) {
        ImageView showSelectedImage = getWindow().findViewById(R.id.image_show);

        showProgress("در حال دریافت تصویر بارنامه");
        Picasso.get()
                .load(imageAddress)
                .into(showSelectedImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgress();
                        HelperFunctions.showErrorMessageAlertDialog(getContext(),
                                "خطا در دریافت تصویر بارنامه\nلطفاً دوباره تلاش نمایید.");
                    }
                });
    }

    /**
     * Saves whatever bitmap the image view's drawing cache holds to MediaStore and returns its
     * URI; any exception yields null. The imageAddress argument is not read.
     */
    private Uri compressImage(String imageAddress) {
        try {
            ImageView showSelectedImage = getWindow().findViewById(R.id.image_show);

            Bitmap bitmap = showSelectedImage.getDrawingCache();

            return Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "Title", null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStop() {
        try {
            // This pairs with the register call in onStart. EventBus tolerates unregistering an
            // instance that was never registered, and the catch covers any other failure.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
