// Stand-in for the Crashlytics crash reporter (not served by the registry): logs the exception locally.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
