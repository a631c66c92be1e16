// Stand-in for Crashlytics Answers (analytics, not served by the registry): writes each event to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    private void log(String kind, Object event) {
        Log.i("Answers", kind + " " + event);
    }

    public void logCustom(CustomEvent event) { log("custom", event); }

    public void logLogin(LoginEvent event) { log("login", event); }

    public void logShare(ShareEvent event) { log("share", event); }

    public void logSignUp(SignUpEvent event) { log("signup", event); }
}
