// Stand-in for Crashlytics Answers: a share event with its method.
package com.crashlytics.android.answers;

public class ShareEvent {
    private String method;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(method);
    }
}
