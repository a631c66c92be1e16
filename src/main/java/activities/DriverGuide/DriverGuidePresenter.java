/*
 * Entry point the guide screen calls to return to the main activity.
 */
package activities.DriverGuide;

import android.content.Context;

public interface DriverGuidePresenter {
    void backToMain(Context context);
}
