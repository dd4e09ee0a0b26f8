package com.zenreren.cpmediaplay.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the audio views ask of the device.
 */
public class Util {

    /**
     * Whether the device is connected to a network (a remote file can be played).
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only means connected; it says nothing of whether the server can be reached.
        return info != null && info.isConnected();
    }
}
