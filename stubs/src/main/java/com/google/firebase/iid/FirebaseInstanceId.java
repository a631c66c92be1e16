// Stand-in for Firebase Instance ID (the push service, not rebuilt): no push token is ever issued,
// so getToken() answers null and the app sends its own fallback token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
