/*
 * Android activity that hosts the libGDX game in a full-screen layout and serves the game's ad,
 * market, share and connectivity requests. The game sends integer ids through gameCallback, whose
 * dispatcher posts show and hide work to the UI thread and starts loads through small AsyncTasks
 * that build ad requests. Interstitial and rewarded video each keep a flag that is set when a load
 * begins and cleared on failure or after showing, so repeated load requests do not stack. Rewarded
 * video events are passed on to the registered VideoEventListener, which the game sets to itself
 * when it is constructed.
 */
package com.solrolio.crazycatapult;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AndroidLauncher extends AndroidApplication implements GoogleServices, RewardedVideoAdListener, AndroidHelper {

    private static final String REWARDED_VIDEO_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private RewardedVideoAd adRewardedVideoView;
    private AdView bannerView;
    /**
     * True between onRewardedVideoAdLoaded and onRewardedVideoAdClosed; read by hasVideoLoaded and
     * isLoadedVideo.
     */
    private boolean is_video_ad_loaded = false;
    private RelativeLayout mainView;
    private ViewGroup bannerContainer;
    private RelativeLayout.LayoutParams bannerParams;
    /**
     * Set when an interstitial load starts and cleared when the load fails or an ad is shown, so
     * LOAD_INTERSTITIAL is ignored while an ad is pending or loaded but not yet shown.
     */
    private boolean interstitialHasInited = false;
    private InterstitialAd interstitial;
    /**
     * Same guard for rewarded video: set by loadRewardedVideoAd, cleared on load failure or after
     * a show.
     */
    private boolean rewardedVideoHasInited = false;
    /**
     * Receives rewarded video events; it is null until setVideoEventListener is called, so every
     * forward checks it first.
     */
    private VideoEventListener vel;

    /**
     * Checked only after the interstitial flag has already been set; see loadAdmobInterstitial.
     */
    private boolean enableAdmobInterstitials;


    /**
     * Dispatches the game's message ids. libGDX runs game code on its own thread, so anything that
     * touches views or shows an ad is posted with runOnUiThread. The load requests run directly
     * because they only set a flag and start an AsyncTask. Ids that match no branch are ignored.
     */
    private GameCallback gameCallback = new GameCallback() {


        @Override
        public void sendMessage(int id) {
            if (id == CrazyCatapult.SHOW_BANNER)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner();
                    }
                });
            else if (id == CrazyCatapult.HIDE_BANNER)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBanner();
                    }
                });
            else if (id == CrazyCatapult.LOAD_INTERSTITIAL)
                loadAdmobInterstitial();
            else if (id == CrazyCatapult.SHOW_INTERSTITIAL)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdmobInterstitial();
                    }
                });
            else if (id == CrazyCatapult.LOAD_REWARDED_VIDEO)
                loadRewardedVideoAd();
            else if (id == CrazyCatapult.SHOW_REWARDED_VIDEO)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRewardedVideoAd();
                    }
                });

            else if (id == CrazyCatapult.OPEN_MARKET) {
                // Opens the share_url resource in whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(getString(R.string.share_url));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } else if (id == CrazyCatapult.SHARE) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String title = getString(R.string.share_title);
                String body = getString(R.string.share_body);
                // The URL is appended directly to the body, with no separator added here.
                body += getString(R.string.share_url);

                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser lets the user pick the target app and is titled with share_via.
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));
            }

        }
    };

    /**
     * Banner callbacks. A loaded banner is placed in bannerContainer, but it stays invisible until
     * SHOW_BANNER makes the container visible.
     */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int code) {
            super.onAdFailedToLoad(code);

        }

        @Override
        public void onAdLoaded() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // onAdLoaded fires again for each refreshed ad. An Android view can have only one
            // parent, and adding it a second time would throw, so the banner is added only the
            // first time.
            if (bannerView.getParent() == null)
                bannerContainer.addView(bannerView, params);

            super.onAdLoaded();
        }
    };

    private AdListener interstitialListener = new AdListener() {

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // Clearing the flag lets the next LOAD_INTERSTITIAL retry. A successful load leaves
            // the flag set until the ad is shown.
            interstitialHasInited = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the Mobile Ads SDK before any ad view or request below is created.
        MobileAds.initialize(this, Setting.ADMOB_APP_ID);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainView = new RelativeLayout(this);
        setContentView(mainView);

        // The activity itself is passed as both GoogleServices and AndroidHelper, and the game
        // constructor registers itself as the video listener.
        View gameView = initializeForView(new CrazyCatapult(gameCallback, this, this));
        mainView.addView(gameView);


        // The container is pinned bottom-centre over the game view and starts as GONE, so it takes
        // no space until showBanner runs.
        bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerContainer = new LinearLayout(AndroidLauncher.this);

        mainView.addView(bannerContainer, bannerParams);
        bannerContainer.setVisibility(View.GONE);



        enableAdmobInterstitials = true;

        // The banner AdView is created and loaded through an AsyncTask, and its loaded callback
        // adds it into bannerContainer.
        AdmobBannerTask task = new AdmobBannerTask();
        task.execute();



    }

    /**
     * Fetches the rewarded video instance, registers this activity for its events and starts a
     * load unless an ad is already loaded. That load is still subject to the
     * rewardedVideoHasInited guard.
     */
    public void setupRewarded() {
        adRewardedVideoView = MobileAds.getRewardedVideoAdInstance(this);
        adRewardedVideoView.setRewardedVideoAdListener(this);

        if (!adRewardedVideoView.isLoaded())
            loadRewardedVideoAd();

    }

    /**
     * Returns the cached flag. When it is false, this also asks the UI thread to start a load,
     * unless a loaded ad is already waiting.
     */
    @Override
    public boolean hasVideoLoaded() {
        if (is_video_ad_loaded)
            return true;

        // Polling this often does no harm, because loadRewardedVideoAd returns early while a load
        // is already in progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adRewardedVideoView == null || !adRewardedVideoView.isLoaded())
                    loadRewardedVideoAd();
            }
        });

        return false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Forwards the reward type and amount to the game.
        if (vel != null)
            vel.onRewardedEvent(rewardItem.getType(), rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Clears the guard so the next loadRewardedVideoAd call can retry.
        rewardedVideoHasInited = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The shown ad is spent, so the flag drops and a new load starts at once.
        // showRewardedVideoAd has already cleared the guard, so this load is not skipped.
        is_video_ad_loaded = false;
        loadRewardedVideoAd();
        if (vel != null)
            vel.onRewardedVideoAdClosedEvent();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The listener is notified before the flag flips, so isLoadedVideo still returns false
        // inside that event.
        if (vel != null)
            vel.onRewardedVideoAdLoadedEvent();
        is_video_ad_loaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void setVideoEventListener(VideoEventListener listener) {
        vel = listener;
    }


    /**
     * Builds the banner AdView. onPostExecute runs on the UI thread, where it sets the size, unit
     * id and listener and then requests the first ad. Emulators are registered as test devices.
     */
    private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {

        @Override
        protected AdView doInBackground(Void... voids) {
            AdView view = new AdView(AndroidLauncher.this);
            return view;
        }

        @Override
        protected void onPostExecute(AdView adView) {
            bannerView = adView;
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(Setting.ADMOB_BANNER);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR); // All emulators
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_2");

            AdRequest adRequest = adRequestBuilder.build();

            bannerView.setAdListener(bannerListener);
            bannerView.loadAd(adRequest);
        }
    }

    @Override
    public boolean isOnline() {
        // True only when there is an active network that reports itself connected;
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Visibility is toggled on the container, not on the AdView, so showing before a banner has
     * loaded just makes an empty container visible.
     */
    private void showBanner() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    private void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
    }


    @Override
    public void loadRewardedVideoAd() {
        // Ignores the call while a load is in flight or a loaded ad is waiting to be shown. For
        // example, two LOAD_REWARDED_VIDEO messages in a row start only one RewardedVideoTask.
        if (rewardedVideoHasInited)
            return;

        rewardedVideoHasInited = true;

        RewardedVideoTask task = new RewardedVideoTask();
        task.execute();

    }

    @Override
    public void showRewardedVideoAd() {
        // Nothing happens until a RewardedVideoTask or setupRewarded has fetched the ad instance.
        if (adRewardedVideoView == null)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adRewardedVideoView.isLoaded()) {
                    adRewardedVideoView.show();
                    // Clearing the guard after a show lets the reload in onRewardedVideoAdClosed
                    // go through. If no ad was loaded, the guard is left as it was.
                    rewardedVideoHasInited = false;
                }
            }
        });
    }

    @Override
    public boolean isLoadedVideo() {
        // Unlike hasVideoLoaded, this reads the flag without triggering a load.
        return is_video_ad_loaded;
    }

    private void loadAdmobInterstitial() {
        // The flag is set before the enable check. With interstitials disabled it therefore stays
        // set, and every later call returns at this first test.
        if (interstitialHasInited)
            return;

        interstitialHasInited = true;

        if (!enableAdmobInterstitials)
            return;

        AdmobInterstitialTask task = new AdmobInterstitialTask();
        task.execute();

    }

    private void showAdmobInterstitial() {
        if (interstitial == null)
            return;

        // An ad that is still loading is not shown and the flag stays set, so the pending load is
        // not duplicated. After a show, the next LOAD_INTERSTITIAL requests a fresh ad.
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitialHasInited = false;
        }
    }


    /**
     * Builds the request and, on the first run only, creates the InterstitialAd with its unit id
     * and listener. onPostExecute then issues the load on the UI thread.
     */
    private class AdmobInterstitialTask extends AsyncTask<Void, Void, AdRequest> {

        @Override
        protected AdRequest doInBackground(Void... voids) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
            AdRequest adRequest = adRequestBuilder.build();

            // the interstitial is created once and reused for later requests
            if (interstitial != null)
                return adRequest;

            interstitial = new InterstitialAd(AndroidLauncher.this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setAdListener(interstitialListener);

            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest adRequest) {
            if (adRequest == null)
                return;

            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Builds the request off the UI thread. onPostExecute fetches the rewarded video instance,
     * registers this activity as its listener and loads it with that request.
     */
    private class RewardedVideoTask extends AsyncTask<Void, Void, AdRequest> {

        @Override
        protected AdRequest doInBackground(Void... voids) {

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
            AdRequest adRequest = adRequestBuilder.build();

            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest adRequest) {
            if (adRequest == null)
                return;

            adRewardedVideoView = MobileAds.getRewardedVideoAdInstance(AndroidLauncher.this);
            adRewardedVideoView.setRewardedVideoAdListener(AndroidLauncher.this);
            adRewardedVideoView.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", adRequest);

        }
    }
}
