package util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.androidnetworking.AndroidNetworking;


import io.objectbox.BoxStore;

import models.MyObjectBox;

/**
 * The application. Opens the preferences and the local database as the process starts, so
 * receivers and the location service can use them with no activity running.
 */
public class App extends Application {

    /**
     * App-wide preferences; logout clears them all, the tokens of MyVariables included.
     */
    public static SharedPreferences SP;

    /**
     * Suffix of the order-accept analytics event ("ViaBaarbari" when the request came from the
     * shippers' list).
     */
    public static String OrderRefferer = "";

    private static App instance;

    private static BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        createBoxStore(this);
        AndroidNetworking.initialize(getApplicationContext());
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Opens the store once; later calls (SplashActivity calls this on every resume) keep the open
     * one, since a second store on the same directory cannot be opened.
     */
    public static synchronized void createBoxStore(Context context) {
        if (boxStore == null || boxStore.isClosed())
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }
}
