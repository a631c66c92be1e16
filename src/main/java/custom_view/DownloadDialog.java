/*
 * Shows a dialog that downloads a file from a URL into the "Ubaar" folder of external storage and
 * fills a progress bar as bytes arrive. The download starts inside the constructor, before the
 * dialog is shown. Results go to the OnDownloadEvents listener: a File on success, or a null file
 * with the error body on failure. The cancel button first asks for confirmation, then cancels the
 * request and sets canceled, which stops the completion and error callbacks from reporting.
 */
package custom_view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import java.io.File;

import util.HelperFunctions;

public class DownloadDialog extends Dialog {

    private OnDownloadEvents listener;
    /**
     * Set only from the confirmation dialog's positive button; read by both download callbacks.
     */
    Boolean canceled = false;

    public DownloadDialog(final Context context, String title, String message, final String url, final String fileName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_dialog);
        MyTextView messageText = findViewById(R.id.message);
        MyTextView titleText = findViewById(R.id.alert_title);
        final MyButton submit = findViewById(R.id.cancel_button);
        final ProgressBar downloadProgress = findViewById(R.id.download_progress);
        downloadProgress.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        downloadProgress.getProgressDrawable().setAlpha(150);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The tag "downloadUpdate" and the file name decide where the file lands. The completion
        // callback rebuilds the same path, so both places must change together.
        ANRequest request = AndroidNetworking.download(url,
                Environment.getExternalStorageDirectory().getPath() + "/Ubaar",
                fileName).setTag("downloadUpdate").
                setPriority(Priority.MEDIUM)
                .build();

        request.setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
            try {
                // Example: 512 of 2048 bytes gives 51200 / 2048 = 25 percent. If totalBytes is 0,
                // the ArithmeticException is caught and the bar keeps its last value.
                long progress = (bytesDownloaded * 100) / totalBytes;
                downloadProgress.setProgress(Math.round(progress));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Ubaar",
                                    fileName);
                            // setListener must be called before the download ends. Here the
                            // listener is called before dismiss, while onError below dismisses
                            // first.
                            if (!canceled)
                                listener.onDownloadCompleted(file, null);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            dismiss();
                            if (!canceled)
                                listener.onDownloadCompleted(null, anError.getErrorBody());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
        try {
            if (message != null)
                messageText.setText(message);
            if (title != null)
                titleText.setText(title);
            // The confirmation uses the shared dialog held by HelperFunctions, so this listener is
            // attached to whatever dialog showForSureAlertDialog just created.
            submit.setOnClickListener((View v) -> {
                HelperFunctions.showForSureAlertDialog(context, "لفو به‌روز رسانی", "آیا اطمینان دارید؟");
                HelperFunctions.getDialog().setListener(new MyDialog.OnClickListener() {
                    @Override
                    public void onPositiveClicked(String titleText, String messageText) {
                        try {
                            // The flag is set before the request is cancelled, so any completion
                            // or error callback fired by the cancel does not notify the listener a
                            // second time.
                            canceled = true;
                            request.cancel(true);
                            listener.onCancelDownload();
                            HelperFunctions.getDialog().dismiss();
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeClicked() {
                        try {
                            HelperFunctions.getDialog().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            });
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void setListener(OnDownloadEvents listener) {
        this.listener = listener;
    }

    /**
     * Both methods are called on the download library's callback thread, or from the cancel click.
     */
    public interface OnDownloadEvents {
        void onDownloadCompleted(File file, String errorBody);

        void onCancelDownload();
    }

}
