/*
 * Navigates from the guide page back to MainActivity with the boolean extra "ProfileFragment" set
 * to true. It then tells the listener to release its view and requests garbage collection.
 */
package activities.DriverGuide;

import activities.MainActivity;

import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

public class DriverGuideInteractorImpl implements DriverGuideInteractor {
    @Override
    public void finishPage(Context context, onFinishReadingListener onFinishedListener) {
        context.startActivity(new Intent(context, MainActivity.class)
                .putExtra("ProfileFragment", true));

        // Only the listener call and the GC request are guarded here; an exception from
        // startActivity reaches the caller.
        try {
            onFinishedListener.onDestroy();
            System.gc();
        } catch (Exception ex) {
            // The nested try keeps a failure while printing or reporting to Crashlytics from
            // escaping this method.
            try {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
