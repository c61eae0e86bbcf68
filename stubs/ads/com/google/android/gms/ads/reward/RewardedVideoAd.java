/*
 * Stand-in for the Google Mobile Ads RewardedVideoAd (pre-v20 API): a load is reported to the
 * listener; showing a loaded video opens it, starts it and uses it up, and later grants its
 * reward and closes it. See com.google.android.gms.ads.AdNetwork.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** The reward a watched video grants. */
    private static final String REWARD_TYPE = "coins";
    private static final int REWARD_AMOUNT = 50;

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdNetwork.load(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loaded = false;
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdNetwork.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and starts the loaded video now; the reward and the close follow later on the main
     * thread, once the user has watched it and closed it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener == null) return;
        final RewardedVideoAdListener watcher = listener;
        watcher.onRewardedVideoAdOpened();
        watcher.onRewardedVideoStarted();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                watcher.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return REWARD_TYPE;
                    }

                    @Override
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
                watcher.onRewardedVideoAdClosed();
            }
        });
    }
}
