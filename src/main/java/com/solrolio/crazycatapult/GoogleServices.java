/*
 * Rewarded video operations the game asks of the platform, plus registration of the event
 * listener.
 */
package com.solrolio.crazycatapult;

public interface GoogleServices {

    void setVideoEventListener(VideoEventListener listener);

    boolean hasVideoLoaded();

    boolean isLoadedVideo();

    void loadRewardedVideoAd();

    void showRewardedVideoAd();
}
