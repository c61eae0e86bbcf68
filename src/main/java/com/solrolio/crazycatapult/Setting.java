/*
 * Holds constants shared by the game: ad identifiers, debug switches, and physics tuning for
 * gravity, friction, suspension, jump impulse and wheel torque. Archer1 uses MOVE_LEFT_DISTANCE as
 * the largest player gap at which it activates and walks.
 */
package com.solrolio.crazycatapult;

public class Setting {
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER = "";
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String ADMOB_REWARDED_VIDEO = "YOUR_ADMOB_REWARDED_VIDEO_ID";
    public static final String ADMOB_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
    public static final boolean DEBUG_WORLD = false;
    public static final boolean DEBUG_GAME = false;
    public static final float GRAVITY = 10.0f;
    public static final float FRICTION = 0.3f;
    public static final float SUSPENSION = 0.8f;
    public static final float JUMP_IMPULSE = 57.0f;
    public static final float WEEL_TORQUE = 1.0f;
    /**
     * How far ahead of the player, in pixels, the enemies wake up and start to move.
     */
    public static final float MOVE_LEFT_DISTANCE = 1300.0f;
    public static final boolean IS_CHEATER = false;
}
