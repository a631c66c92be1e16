/*
 * Declares the step that leaves the guide page, plus the callback invoked after navigation starts.
 */
package activities.DriverGuide;

import android.content.Context;

public interface DriverGuideInteractor {
    void finishPage(Context context, onFinishReadingListener onFinishedListener);

    interface onFinishReadingListener {
        void onDestroy();
    }
}
