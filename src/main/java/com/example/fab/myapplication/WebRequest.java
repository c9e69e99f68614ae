/*
 * Reports the device's network state as a short code string read from the active NetworkInfo;
 * networkActivity turns the codes into text.
 */
package com.example.fab.myapplication;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebRequest {

    /** @return "1" connected, "0" a network but not connected, "3" no network, else the error */
    public String checkInternetConnection(Context context, Activity activity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which gives "3".
            if (info == null) {
                return "3";
            }
            if (info.isConnected()) {
                return "1";
            }
            return "0";
        } catch (Exception e) {
            // Any exception is returned as its toString text.
            return "" + e;
        }
    }
}
