/*
 * Callbacks for rewarded video ads: a reward granted with its type and amount, the ad closing, and
 * the ad finishing loading.
 */
package com.solrolio.crazycatapult;

public interface VideoEventListener {
    void onRewardedEvent(String type, int amount);

    void onRewardedVideoAdClosedEvent();

    void onRewardedVideoAdLoadedEvent();
}
