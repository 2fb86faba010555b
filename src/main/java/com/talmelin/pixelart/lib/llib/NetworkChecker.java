/*
 * Reports whether the system has an active network and logs the result.
 */
package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    private static final String TAG = "NetworkChecker";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only the presence of an active network entry is tested, not whether it is connected.
            // A missing ConnectivityManager also gives false.
            boolean isAvailable = activeNetworkInfo != null;
            Log.d(TAG, "Network available " + isAvailable);
            return isAvailable;
        }
        return false;
    }
}
