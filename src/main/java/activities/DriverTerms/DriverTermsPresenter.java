/*
 * Entry point the terms screen calls to return to the main activity.
 */
package activities.DriverTerms;

import android.content.Context;

public interface DriverTermsPresenter {
    void backToMain(Context context);
}
