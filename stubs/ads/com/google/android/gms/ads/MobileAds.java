/*
 * Stand-in for the Google Mobile Ads MobileAds entry point (pre-v20 API): one rewarded video ad
 * per context, as the real service keeps. See AdNetwork.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.WeakHashMap;

public final class MobileAds {
    private static final WeakHashMap<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<Context, RewardedVideoAd>();

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = rewardedVideoAds.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd(context);
            rewardedVideoAds.put(context, ad);
        }
        return ad;
    }
}
