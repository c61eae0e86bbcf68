/*
 * Gives each saved value a typed getter with a fixed default for a key never written, and a setter
 * that stores whatever it is given with no range check. The defaults are progress 1, sound on,
 * both boosters locked, booster 0, armour and damage level 1, and coins and every item count 0.
 */
package com.solrolio.crazycatapult.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved progress, kept in one libGDX Preferences file. Each getter and setter pair reads and
 * writes one key, and every setter flushes at once.
 */
public class Data {
    /**
     * Changing this name points at a different store, so every getter would return its default.
     */
    private static final String PREFS_NAME = "game_data";

    /**
     * Each key string is what is stored on disk; renaming one loses its saved value.
     */
    private static final String PROGRESS = "progress";
    private static final String SOUND_ON = "soundOn";
    private static final String FIRE_BOOSTER_UNLOCKED = "fireBoosterUnlocked";
    private static final String HEALTH_BOOSTER_UNLOCKED = "healthBoosterUnlocked";
    private static final String BOOSTER = "booster";
    private static final String COINS = "coins";
    private static final String ARMOR_LEVEL = "armorLevel";
    private static final String DAMAGE_LEVEL = "damageLevel";
    private static final String STONES = "stones";
    private static final String FIRE_STONES = "fireStones";
    private static final String CANNONBALLS = "cannonballs";
    private static final String ART_FIRE = "artFire";

    private final Preferences prefs;

    /**
     * Gdx.app must already exist, so a Data can only be made once the libGDX application is
     * running.
     */
    public Data() {
        prefs = Gdx.app.getPreferences(PREFS_NAME);
    }

    /**
     * Flushing on every put means each setter costs a write; several changes in a row flush
     * several times.
     */
    private void putInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    private void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    /**
     * The highest level that may be played, starting at 1.
     */
    public int getProgress() {
        // Defaults to 1 so that level 1 is playable on a first run.
        return prefs.getInteger(PROGRESS, 1);
    }

    public void setProgress(int progress) {
        // Stored as given, with no check against the current value or a level count.
        putInt(PROGRESS, progress);
    }

    public boolean getIsSoundOn() {
        return prefs.getBoolean(SOUND_ON, true);
    }

    public void setSoundOn(boolean soundOn) {
        putBoolean(SOUND_ON, soundOn);
    }

    public boolean fireBoosterIsUnlock() {
        return prefs.getBoolean(FIRE_BOOSTER_UNLOCKED, false);
    }

    public void setIsUnlockedFireBooster(boolean unlocked) {
        putBoolean(FIRE_BOOSTER_UNLOCKED, unlocked);
    }

    public boolean healthBoosterIsUnlock() {
        return prefs.getBoolean(HEALTH_BOOSTER_UNLOCKED, false);
    }

    public void setIsUnlockedHealthBooster(boolean unlocked) {
        putBoolean(HEALTH_BOOSTER_UNLOCKED, unlocked);
    }

    /**
     * The booster taken into levels: 0 none, 1 health, 2 art fire.
     */
    public int getBoosterNum() {
        return prefs.getInteger(BOOSTER, 0);
    }

    public void setBooster(int booster) {
        putInt(BOOSTER, booster);
    }

    public int getCoinsCount() {
        return prefs.getInteger(COINS, 0);
    }

    public void setCoinsCount(int coins) {
        // Any int is stored, negatives included.
        putInt(COINS, coins);
    }

    public int getArmorLev() {
        // Upgrade levels start at 1, not 0.
        return prefs.getInteger(ARMOR_LEVEL, 1);
    }

    public void setArmorLev(int level) {
        putInt(ARMOR_LEVEL, level);
    }

    public int getDamageLev() {
        return prefs.getInteger(DAMAGE_LEVEL, 1);
    }

    public void setDamageLev(int level) {
        putInt(DAMAGE_LEVEL, level);
    }

    public int getStonesCount() {
        return prefs.getInteger(STONES, 0);
    }

    public void setStonesCount(int count) {
        putInt(STONES, count);
    }

    public int getFireStonesCount() {
        return prefs.getInteger(FIRE_STONES, 0);
    }

    public void setFireStonesCount(int count) {
        putInt(FIRE_STONES, count);
    }

    public int getCannonBallCount() {
        return prefs.getInteger(CANNONBALLS, 0);
    }

    public void setCannonBallCount(int count) {
        putInt(CANNONBALLS, count);
    }

    public int getArtFireCount() {
        return prefs.getInteger(ART_FIRE, 0);
    }

    public void setArtFireCount(int count) {
        putInt(ART_FIRE, count);
    }
}
