/*
 * Stand-in for the Google Mobile Ads RewardItem (pre-v20 API): what a watched video grants.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
