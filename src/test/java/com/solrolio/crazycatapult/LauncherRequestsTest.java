/*
 * Drives AndroidLauncher as the game would, by sending message codes through its gameCallback or
 * calling its public methods. It then checks the result on Android views, on private fields read
 * through Peek, and in Robolectric's record of started activities. Ad loads answer later, so the
 * tests step frames with device.frames or wait with Play.settle before checking. Two wrapper
 * listeners record events as strings while forwarding them, so the launcher and the store keep
 * behaving as in play and the order of events can be compared whole.
 */
package com.solrolio.crazycatapult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solrolio.crazycatapult.Levels.Store;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** What AndroidLauncher does for the game's banner, interstitial, rewarded video, market, share and network requests. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRequestsTest {

    @Test
    public void bannerRequestsShowAndHideTheContainerThatHoldsTheLoadedBannerOnce() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();
        GameCallback callback = Peek.get(launcher, "gameCallback");
        ViewGroup container = (ViewGroup) LaunchTest.bannerContainer(device);
        // Lets pending startup work finish before the banner is shown.
        Play.settle(device);

        callback.sendMessage(CrazyCatapult.SHOW_BANNER);
        // One frame gives the launcher time to act on the message before the check.
        device.frames(1);
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView banner = Peek.get(launcher, "bannerView");
        // Loading again must not add the banner a second time; the container still holds one
        // child, the same view.
        banner.loadAd(new AdRequest.Builder().build()); // a refresh loads the banner again
        device.frames(1);
        assertEquals(1, container.getChildCount());
        assertSame(banner, container.getChildAt(0));

        callback.sendMessage(CrazyCatapult.HIDE_BANNER);
        device.frames(1);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void aShownInterstitialLetsTheNextLoadStart() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();
        GameCallback callback = Peek.get(launcher, "gameCallback");

        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        Play.settle(device);
        InterstitialAd interstitial = Peek.get(launcher, "interstitial");
        assertTrue(interstitial.isLoaded());

        callback.sendMessage(CrazyCatapult.SHOW_INTERSTITIAL);
        device.frames(1);
        // Showing uses up the loaded ad, so isLoaded() drops to false until the next load.
        assertFalse(interstitial.isLoaded());

        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        Play.settle(device);
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void theStoreGetsTheRewardedVideoItsRewardAndItsCloseAndTheNextVideoLoads() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();
        // Tapping play on the menu opens the store, which asks for a rewarded video; the launcher
        // then holds the store in its vel field.
        device.tap(Peek.get(device.screen(), "playBtn")); // the store opens and sends LOAD_REWARDED_VIDEO
        Store store = (Store) device.screen();
        assertSame(store, Peek.get(launcher, "vel"));

        Play.settle(device);
        assertTrue(launcher.isLoadedVideo());
        assertTrue(Peek.<Boolean>get(store, "rewardedVideoIsLoaded")); // set by the loaded event
        // The recorder forwards to the store, so the store still grants coins and sees the close.
        Events events = new Events(store);
        launcher.setVideoEventListener(events);
        // The coin count before the reward, for comparing after the video.
        int coins = store.getCoinsCount();

        assertTrue(launcher.hasVideoLoaded());
        launcher.showRewardedVideoAd(); // on the main thread, so it shows at once
        device.frames(1); // the user watches the video and closes it; the next load may follow
        // Only the start is checked, because the next load may or may not have answered within
        // that single frame.
        assertTrue(events.toString().startsWith("[reward coins 50, closed"));
        assertEquals(coins + 50, store.getCoinsCount());

        Play.settle(device);
        // After settling, exactly one load follows the close, shown by a single loaded at the end.
        assertEquals("[reward coins 50, closed, loaded]", events.toString());
        assertTrue(launcher.isLoadedVideo());
    }

    @Test
    public void askingForAVideoBeforeAnyRewardedLoadStartsOne() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();

        // hasVideoLoaded() reports false and, with nothing loaded yet, starts a load that settling
        // then completes.
        assertFalse(launcher.hasVideoLoaded()); // the menu shows; no rewarded load has run yet
        Play.settle(device);
        assertTrue(launcher.isLoadedVideo());
    }

    @Test
    public void adLoadsRunOneAtATimeAndAFailedLoadIsTriedAgain() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();
        GameCallback callback = Peek.get(launcher, "gameCallback");
        // No next listener, so events are only recorded.
        Events videoEvents = new Events(null);
        launcher.setVideoEventListener(videoEvents);
        InterstitialAnswers interstitialAnswers = new InterstitialAnswers(Peek.get(launcher, "interstitialListener"));
        // The recorder replaces the launcher's interstitial listener and forwards to the original,
        // so the launcher still sees each answer.
        Peek.set(launcher, "interstitialListener", interstitialAnswers);

        // No network: each kind of ad is asked for twice before the first answer arrives.
        shadowOf(connectivity(launcher)).setActiveNetworkInfo(null);
        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        launcher.loadRewardedVideoAd();
        callback.sendMessage(CrazyCatapult.LOAD_REWARDED_VIDEO);
        Play.settle(device);
        // One failed answer for two requests shows the second request was not sent while the first
        // was in flight; the rewarded video also ends unloaded.
        assertEquals("[failed]", interstitialAnswers.toString());
        assertFalse(launcher.isLoadedVideo());

        // Network back: the failed loads are tried again, again asked for twice in flight.
        shadowOf(connectivity(launcher)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        callback.sendMessage(CrazyCatapult.LOAD_INTERSTITIAL);
        launcher.loadRewardedVideoAd();
        launcher.loadRewardedVideoAd();
        Play.settle(device);
        // The earlier failure does not block a retry: one more answer, loaded, joins the list. The
        // rewarded video, asked for twice, also loads only once, as a single loaded event.
        assertEquals("[failed, loaded]", interstitialAnswers.toString());
        assertTrue(((InterstitialAd) Peek.get(launcher, "interstitial")).isLoaded());
        assertEquals("[loaded]", videoEvents.toString());
        assertTrue(launcher.isLoadedVideo());
    }

    @Test
    public void marketOpensTheStorePageAndShareOffersTheTitleAndTheBodyFollowedByTheLink() {
        Device device = Device.launch();
        AndroidLauncher launcher = device.activity();
        GameCallback callback = Peek.get(launcher, "gameCallback");
        // The same share_url resource serves both the market link and the end of the share text.
        String url = launcher.getString(R.string.share_url);

        callback.sendMessage(CrazyCatapult.OPEN_MARKET);
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(url), market.getData());

        callback.sendMessage(CrazyCatapult.SHARE);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's title comes from share_via; the real share is the Intent nested inside it.
        assertEquals(launcher.getString(R.string.share_via), String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(launcher.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Body and link are joined directly, so the body text has to end with a space for the next
        // check to pass.
        assertEquals(launcher.getString(R.string.share_body) + url, text);
        assertTrue(text, text.endsWith(" " + url)); // the link stands apart from the sentence
    }

    @Test
    public void isOnlineOnlyWhileTheActiveNetworkIsConnected() {
        Device device = Device.launch();
        AndroidHelper launcher = device.activity();
        ConnectivityManager connectivity = connectivity(device.activity());

        // Robolectric starts with a connected active network, so the launcher reads as online.
        assertTrue(launcher.isOnline());
        // A Wi-Fi network that is available but not connected reads as offline, and so does a null
        // active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        assertFalse(launcher.isOnline());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(launcher.isOnline());
    }

    /**
     * Robolectric's shadow of this service is what the tests change to simulate connectivity.
     */
    private static ConnectivityManager connectivity(AndroidLauncher launcher) {
        return (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Records the rewarded video events and passes them on to the listener it stands before. */
    private static final class Events implements VideoEventListener {
        /**
         * May be null, in which case events are only recorded.
         */
        private final VideoEventListener next;
        private final List<String> events = new ArrayList<String>();

        Events(VideoEventListener next) {
            this.next = next;
        }

        @Override
        public void onRewardedEvent(String type, int amount) {
            // Entries read "reward <type> <amount>", as in "reward coins 50" in the assertions.
            events.add("reward " + type + " " + amount);
            if (next != null) next.onRewardedEvent(type, amount);
        }

        @Override
        public void onRewardedVideoAdClosedEvent() {
            events.add("closed");
            if (next != null) next.onRewardedVideoAdClosedEvent();
        }

        @Override
        public void onRewardedVideoAdLoadedEvent() {
            events.add("loaded");
            if (next != null) next.onRewardedVideoAdLoadedEvent();
        }

        @Override
        public String toString() {
            return events.toString();
        }
    }

    /** Records the answers to interstitial loads and passes them on to the launcher's listener. */
    private static final class InterstitialAnswers extends AdListener {
        /**
         * Must not be null: both callbacks forward to it without a check.
         */
        private final AdListener next;
        private final List<String> answers = new ArrayList<String>();

        InterstitialAnswers(AdListener next) {
            this.next = next;
        }

        @Override
        public void onAdLoaded() {
            answers.add("loaded");
            next.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            answers.add("failed");
            next.onAdFailedToLoad(errorCode);
        }

        @Override
        public String toString() {
            return answers.toString();
        }
    }
}
