/*
 * Checks the main menu and the store from app launch: the sound toggle, the prices and stock of
 * upgrades and ammo, the booster panel and the rewarded video. It also checks that each choice is
 * saved and shown again after the app exits and relaunches. Each test starts with Device.launch,
 * sets saved values through CrazyCatapult.data, and moves by taps and keys. exitAndRelaunch closes
 * the device and returns a new one, which callers must use from then on. Screen members are found
 * by name through Peek, and the helpers at the end wrap the common lookups and label checks.
 */
package com.solrolio.crazycatapult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solrolio.crazycatapult.Levels.LevelList;
import com.solrolio.crazycatapult.Levels.Store;
import com.solrolio.crazycatapult.controls.BoosterButton;
import com.solrolio.crazycatapult.utils.Data;

import Screens.MenuScene;
import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The main menu and the store, driven by taps and keys from the start through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndStoreTest {

    @Test
    public void menuTogglesSoundSavesItOnExitAndPlayAndBackLeavesTheApp() {
        Device device = Device.launch();
        MenuScene menu = (MenuScene) device.screen();
        // Sound is on at first launch, so the on button shows.
        assertTrue(actor(menu, "soundOn").isVisible());

        tap(device, menu, "playBtn");
        assertTrue(device.screen() instanceof Store);
        // The store plays the music while sound is on; Back then returns to the menu.
        assertTrue(music().isPlaying());
        device.key(Input.Keys.BACK);
        menu = (MenuScene) device.screen();

        // Tapping the on button turns sound off: the off button replaces it and the music stops.
        tap(device, menu, "soundOn");
        assertTrue(actor(menu, "soundOff").isVisible());
        assertFalse(actor(menu, "soundOn").isVisible());
        assertFalse(music().isPlaying());

        // The off state must survive exit and relaunch, so it must be saved by the time the app
        // exits.
        device = exitAndRelaunch(device);
        menu = (MenuScene) device.screen();
        assertTrue(actor(menu, "soundOff").isVisible());
        assertFalse(actor(menu, "soundOn").isVisible());

        // Turning sound back on must be saved by the time the store opens.
        tap(device, menu, "soundOff");
        tap(device, menu, "playBtn");
        assertTrue(CrazyCatapult.data.getIsSoundOn());
        device.key(Input.Keys.BACK);
        // The first Back leaves the store for the menu; the second leaves the menu and finishes
        // the activity.
        device.key(Input.Keys.BACK);
        assertTrue(device.activity().isFinishing());
    }

    @Test
    public void storeSellsUpgradesAndAmmoWhileCoinsLastAndTheNextLaunchShowsThem() {
        Device device = Device.launch();
        Data data = CrazyCatapult.data;
        // A fresh launch has progress 1, armor and damage at 1, sound on, no coins, ammo, art fire
        // or boosters, and no booster unlocked; the other tests rest on these values.
        assertEquals(1, data.getProgress());
        assertEquals(1, data.getArmorLev());
        assertEquals(1, data.getDamageLev());
        assertTrue(data.getIsSoundOn());
        assertEquals(0, data.getCoinsCount() + data.getStonesCount() + data.getFireStonesCount()
                + data.getCannonBallCount() + data.getArtFireCount() + data.getBoosterNum());
        assertFalse(data.fireBoosterIsUnlock() || data.healthBoosterIsUnlock());

        data.setCoinsCount(200);
        Store store = openStore(device);
        // The labels are checked in this order: coins, armor level, armor cost, damage level,
        // damage cost, stones, fire stones, cannonballs.
        assertLabels(store, "200", "1/10", "40", "1/10", "40", "0", "0", "0");

        tap(device, store, "armorUpgradeBtn");
        tap(device, store, "armorUpgradeBtn");
        tap(device, store, "damageUpgradeBtn");
        tap(device, store, "stonesIcon");
        tap(device, store, "fireStonesIcon");
        // From 200 coins, armor costs 40 and 80 (levels 1 to 3) and damage costs 40, which leaves
        // 40. Stones and fire stones then take 30, which leaves 10. The costs shown for the next
        // levels are 3 × 40 = 120 and 2 × 40 = 80.
        assertLabels(store, "010", "3/10", "120", "2/10", "80", "1", "1", "0");
        tap(device, store, "cannonBallIcon");
        // With only 10 coins the cannonball is not bought, and no label changes.
        assertLabels(store, "010", "3/10", "120", "2/10", "80", "1", "1", "0");

        tap(device, store, "menuBtn");
        assertTrue(device.screen() instanceof MenuScene);

        device = exitAndRelaunch(device);
        store = openStore(device);
        // Relaunch shows the same labels, so the purchases were saved before the app exited.
        assertLabels(store, "010", "3/10", "120", "2/10", "80", "1", "1", "0");
        tap(device, store, "playBtn");
        assertTrue(device.screen() instanceof LevelList);

        // Back leaves the store as its menu button does, and what was bought is saved.
        device.key(Input.Keys.BACK);
        // Back from the list returns to the store. Stones cost 10, so the last 10 coins buy a
        // second stone, and Back to the menu must save 0 coins and 2 stones.
        tap(device, device.screen(), "stonesIcon");
        device.key(Input.Keys.BACK);
        assertTrue(device.screen() instanceof MenuScene);
        assertEquals(0, CrazyCatapult.data.getCoinsCount());
        assertEquals(2, CrazyCatapult.data.getStonesCount());
    }

    @Test
    public void anUpgradeCostsItsLevelTimesFortyUpToLevelTenAndTooFewCoinsBuyNothing() {
        Device device = Device.launch();
        // 1839 coins pay for levels 1 to 9 at level × 40: 40 × (1 + … + 9) = 1800, which leaves
        // 39.
        CrazyCatapult.data.setCoinsCount(1839);
        Store store = openStore(device);
        Actor armor = actor(store, "armorUpgradeBtn");
        int coins = 1839;
        for (int level = 1; level < 10; level++) {
            assertEquals("" + level * 40, text(store, "shieldCost"));
            tap(device, store, "armorUpgradeBtn");
            coins -= level * 40;
            // The coins label is zero-padded to 3 digits, as %03d formats it, so 39 reads "039".
            assertEquals(String.format("%03d", coins), text(store, "coinsLabel"));
            assertEquals((level + 1) + "/10", text(store, "shieldLevelLabel"));
        }
        assertEquals(39, coins);
        // At level 10 the armor button shows its max mark, hides its cost and no longer takes
        // taps.
        assertMaxLook(armor);

        // Armor is at its limit and damage costs 40, more than the 39 left, so neither tap buys
        // anything.
        tap(device, store, "armorUpgradeBtn");
        tap(device, store, "damageUpgradeBtn");
        assertEquals("039", text(store, "coinsLabel"));
        assertEquals("10/10", text(store, "shieldLevelLabel"));
        assertEquals("1/10", text(store, "damageLevelLabel"));

        tap(device, store, "playBtn");
        assertEquals(10, CrazyCatapult.data.getArmorLev());
        assertEquals(39, CrazyCatapult.data.getCoinsCount());
        device.key(Input.Keys.BACK);
        // Back from the list builds the store again, and the max look comes back from the saved
        // level.
        assertMaxLook(actor(device.screen(), "armorUpgradeBtn"));
    }

    @Test
    public void boosterPanelUnlocksChoosesSwitchesSavesOnCloseAndIsRemoved() {
        Device device = Device.launch();
        CrazyCatapult.data.setCoinsCount(250);
        Store store = openStore(device);
        tap(device, store, "boosterBtn");
        Actor panel = actor(store, "boosterScreen");
        // The Play button hides while the booster panel is open.
        assertFalse(actor(store, "playBtn").isVisible());

        tap(device, panel, "fireBtnLock");
        tap(device, panel, "healthBtnLock");
        // The two unlocks take 200 of the 250 coins.
        assertEquals("050", text(store, "coinsLabel"));
        // After both unlocks, fire is the chosen booster; choosing health then moves the pressed
        // look to it.
        assertTrue(booster(panel, "fireBtn").isPressed());
        assertFalse(booster(panel, "healthBtn").isPressed());
        tap(device, panel, "healthBtn");
        assertTrue(booster(panel, "healthBtn").isPressed());
        assertFalse(booster(panel, "fireBtn").isPressed());

        // The X closes the panel, shows Play again and saves both unlocks and the choice; booster
        // number 1 is the health booster.
        tap(device, panel, "xButton");
        assertTrue(actor(store, "playBtn").isVisible());
        assertTrue(CrazyCatapult.data.fireBoosterIsUnlock() && CrazyCatapult.data.healthBoosterIsUnlock());
        assertEquals(1, CrazyCatapult.data.getBoosterNum());
        assertEquals(50, CrazyCatapult.data.getCoinsCount());
        // The panel has left the stage 20 frames after the close.
        device.frames(20);
        assertNull(panel.getStage());

        tap(device, store, "menuBtn");
        device = exitAndRelaunch(device);
        store = openStore(device);
        tap(device, store, "boosterBtn");
        panel = actor(store, "boosterScreen");
        // After relaunch, both locks stay hidden and health is still chosen; reopening the panel
        // spends nothing.
        assertFalse(actor(panel, "fireBtnLock").isVisible() || actor(panel, "healthBtnLock").isVisible());
        assertTrue(booster(panel, "healthBtn").isPressed());
        assertEquals("050", text(store, "coinsLabel"));
    }

    @Test
    public void rewardedVideoAddsFiftyCoinsOnlineAndOfflineShowsTheErrorPanelUntilItsX() {
        Device device = Device.launch();
        CrazyCatapult.data.setCoinsCount(20);
        ConnectivityManager network = (ConnectivityManager) device.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network puts the device offline; online keeps the first value so it can be
        // restored later.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Store store = openStore(device);
        // The video button shows its "free" caption, centred on it.
        Actor button = actor(store, "rewardedVideoBtn");
        // The caption's centre in stage coordinates must equal the button's centre, compared as
        // exact Vector2 values.
        Actor free = actor(actor(store, "videoButtonText"), "free");
        assertTrue(free.isVisible());
        Vector2 freeCentre = free.localToStageCoordinates(new Vector2(free.getWidth() / 2, free.getHeight() / 2));
        assertEquals(button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)), freeCentre);
        tap(device, store, "rewardedVideoBtn");
        // Offline, the tap brings the error panel onto the stage within 10 frames and hides the
        // video button.
        device.frames(10);
        Actor error = actor(store, "errorConnectionScreen");
        assertNotNull(error.getStage());
        assertTrue(actor(error, "panel").isVisible());
        assertFalse(actor(store, "rewardedVideoBtn").isVisible());

        // The X brings the button back with no coins added, and the panel leaves the stage within
        // 20 frames.
        tap(device, error, "xButton");
        assertTrue(actor(store, "rewardedVideoBtn").isVisible());
        assertEquals("020", text(store, "coinsLabel"));
        device.frames(20);
        assertNull(error.getStage());

        // Back online, the video adds 50 coins, taking 20 to 70, and Menu saves them.
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        tap(device, store, "rewardedVideoBtn");
        Play.settle(device);
        device.frames(10);
        assertEquals("070", text(store, "coinsLabel"));
        tap(device, store, "menuBtn");
        assertEquals(70, CrazyCatapult.data.getCoinsCount());
    }

    /** Taps Play on the menu the device shows. */
    private static Store openStore(Device device) {
        // The cast fails unless the tap opened the store.
        tap(device, device.screen(), "playBtn");
        return (Store) device.screen();
    }

    /** Taps Exit on the menu, closes the finished activity and starts the app again. */
    private static Device exitAndRelaunch(Device device) {
        // The activity must be finishing before the device is closed; the old device is not used
        // after this.
        tap(device, device.screen(), "exitBtn");
        assertTrue(device.activity().isFinishing());
        device.close();
        return Device.launch();
    }

    /**
     * Each expected value is compared as text, so coins must be given zero-padded, as the label
     * shows them.
     */
    private static void assertLabels(Store store, String coins, String armor, String armorCost, String damage,
                                     String damageCost, String stones, String fireStones, String cannonballs) {
        assertEquals(coins, text(store, "coinsLabel"));
        assertEquals(armor, text(store, "shieldLevelLabel"));
        assertEquals(armorCost, text(store, "shieldCost"));
        assertEquals(damage, text(store, "damageLevelLabel"));
        assertEquals(damageCost, text(store, "damageCost"));
        assertEquals(stones, text(store, "stonesCountLabel"));
        assertEquals(fireStones, text(store, "fireStonesCountLabel"));
        assertEquals(cannonballs, text(store, "cannonBallCountLabel"));
    }

    /**
     * Checks the look of an upgrade button that has reached level 10.
     */
    private static void assertMaxLook(Actor upgrade) {
        assertTrue(actor(upgrade, "upgradeMax").isVisible());
        assertFalse(actor(upgrade, "upgradeCostLabel").isVisible());
        assertEquals(Touchable.disabled, upgrade.getTouchable());
    }

    /**
     * Looks up the named actor on its owner through Peek and taps it.
     */
    private static void tap(Device device, Object owner, String actor) {
        device.tap(actor(owner, actor));
    }

    private static Actor actor(Object owner, String name) {
        return Peek.get(owner, name);
    }

    /**
     * The panel's booster buttons are read as BoosterButton so that their pressed state can be
     * checked.
     */
    private static BoosterButton booster(Object panel, String name) {
        return Peek.get(panel, name);
    }

    /**
     * Returns the label's current text as a String.
     */
    private static String text(Store store, String label) {
        return Peek.<Label>get(store, label).getText().toString();
    }

    /**
     * The music is fetched from the game's own asset manager; AssetManager.get throws if the file
     * is not loaded.
     */
    private static Music music() {
        AssetManager assets = Peek.get(CrazyCatapult.media, "assetManager");
        return assets.get("musics/music1.ogg", Music.class);
    }
}
