// Stand-in for Crashlytics Answers: a SignUpEvent with its method and outcome.
package com.crashlytics.android.answers;

public class SignUpEvent {
    private String method;
    private boolean success;

    public SignUpEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return method + " success=" + success;
    }
}
