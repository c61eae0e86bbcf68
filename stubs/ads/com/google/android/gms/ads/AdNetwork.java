/*
 * Stand-in for the Google Mobile Ads service (pre-v20 API), which no registry here serves.
 * A load succeeds while the device has a connected active network and fails while it has none;
 * the answer reaches the listener later on the main thread, as the real service's does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    /** The code the real service gives a load that failed for want of a network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdNetwork() {
    }

    /** Reports the outcome of one load on the main thread: onLoaded when online, else onFailed. */
    public static void load(final Context context, final Runnable onLoaded, final Runnable onFailed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) onLoaded.run();
                else onFailed.run();
            }
        });
    }
}
