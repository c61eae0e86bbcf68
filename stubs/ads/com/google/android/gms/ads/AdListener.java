/*
 * Stand-in for the Google Mobile Ads AdListener (pre-v20 API): the callbacks of a banner or
 * interstitial load. See AdNetwork.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
