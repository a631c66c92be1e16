// Stand-in for the CallaVan analytics SDK (proprietary, not served): records tracked events in the log.
package io.callavan.sdk;

import android.util.Log;

public class CallaVan {
    public static void trackEvent(CallaVanEvent event) {
        Log.i("CallaVan", event.getToken());
    }
}
