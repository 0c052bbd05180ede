/*
 * Answers whether the device has a connected network. The static check serves callers that hold
 * any Context, and the instance, bound to one Context, serves MainActivity.connectionChecker.
 */
package com.melvinor.statusdownloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether the ConnectivityManager has an active, connected network.
 */
public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // yet connected also gives false.
        return info != null && info.isConnected();
    }
}
