/*
 * Drives the game from launch through the level list, a level's play, and its win, loss and pause
 * panels, as a player would, then checks the screens and saved data after each step. Each test
 * starts with Device.launch and sets saved values through CrazyCatapult.data before it opens the
 * screens that read them. From then on it moves only by taps, keys, touches and frame steps.
 * Screen members are read by name through Peek, and Play supplies the common moves, such as
 * opening a level and firing. Play.BUILD_FRAMES frames must pass after a level opens before its
 * player exists.
 */
package com.solrolio.crazycatapult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.solrolio.crazycatapult.Enemy.Troll;
import com.solrolio.crazycatapult.ExplosionBomb.ExplodeActor;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Levels.LevelList;
import com.solrolio.crazycatapult.Levels.Store;
import com.solrolio.crazycatapult.controls.AButton;
import com.solrolio.crazycatapult.media.LevelIcon;
import com.solrolio.crazycatapult.player.FireBall;
import com.solrolio.crazycatapult.player.Player1;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each job of the level list and the levels, run from the start as a player runs it. */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {

    @Test
    public void levelListUnlocksUpToProgressGoesBackAndStartsAPlayableLevel() {
        Device device = Device.launch();
        // Progress must be set before the list is opened, because the icons read it when they are
        // built; progress 3 unlocks icons 1 to 3 and leaves icons 4 to 15 disabled.
        CrazyCatapult.data.setProgress(3);
        LevelList list = Play.toLevelList(device);

        for (int id = 1; id <= 15; id++) {
            LevelIcon icon = Play.icon(list, id);
            assertEquals(String.valueOf(id), Peek.<Label>get(icon, "number").getText().toString());
            assertEquals("icon " + id, id <= 3 ? Touchable.enabled : Touchable.disabled, icon.getTouchable());
        }
        // Only the icon of the highest unlocked level, 3 here, runs an action on its panel; icon
        // 2, unlocked earlier, stays still.
        assertTrue(Peek.<Actor>get(Play.icon(list, 3), "panel").hasActions());
        assertFalse(Peek.<Actor>get(Play.icon(list, 2), "panel").hasActions());

        // Icon 4 is disabled, so the tap must leave the same list on screen.
        device.tap(Play.icon(list, 4));
        assertSame(list, device.screen());
        // The texture is taken before Back because the list and its skin are gone afterwards; a
        // handle of 0 then shows that the texture was disposed.
        Texture font = Peek.<Skin>get(list, "skin").getFont("small").getRegion().getTexture();
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(device.screen() instanceof Store);
        assertEquals(0, font.getTextureObjectHandle()); // the list's skin is released with it

        // Store's Play builds a new list, so the cast current screen, not the old list, is used to
        // open level 3.
        device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
        device.tap(Play.icon((LevelList) device.screen(), 3));
        assertTrue(device.screen() instanceof Level);
    }

    @Test
    public void playingDrivesFiresSwitchesWeaponsAndFightsEnemies() {
        Device device = Device.launch();
        // Stones 1, cannonballs 3 and armor 5 set up the later steps: one stone shot empties the
        // stones, and the fire stones stay at the launch value 0, which leaves the cannon as the
        // only weapon that change weapon takes.
        CrazyCatapult.data.setProgress(3);
        CrazyCatapult.data.setStonesCount(1);
        CrazyCatapult.data.setCannonBallCount(3);
        CrazyCatapult.data.setArmorLev(5);
        device.tap(Play.icon(Play.toLevelList(device), 3));
        Level level = (Level) device.screen();
        // Until the build finishes, the level shows its wait panel and has no player.
        assertTrue(Play.shown(Peek.get(level, "pleaseWait")));
        assertNull(level.getPlayer());
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT); // keys while "please wait" shows do nothing
        device.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // The two keys above were sent while the level was still building; only these frames
        // create the player.
        device.frames(Play.BUILD_FRAMES);
        assertFalse(Play.shown(Peek.get(level, "pleaseWait")));
        Player1 player = level.getPlayer();
        assertNotNull(player);
        OrthographicCamera camera = Peek.get(level, "camera");

        // DPAD right pushes the catapult from rest; the held joystick drives it and the camera follows.
        float x0 = player.getX();
        // A single key press gives a push, so 30 frames later the catapult has moved on from x0.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.frames(30);
        assertTrue(player.getX() > x0);
        x0 = player.getX();
        device.touchDown(Play.joystickRight(level));
        device.frames(60);
        device.touchUp(Play.joystickRight(level));
        // Holding the joystick for 60 frames must move the player more than 100 units past the
        // push; the camera stays 300 units ahead of the player, within 1.
        assertTrue(player.getX() > x0 + 100);
        assertEquals(player.getX() + 300, camera.position.x, 1);

        // The attack button charges the gauge while held; its release fires a rock.
        device.touchDown(Play.control(level, "attackButton"));
        device.frames(20);
        // The gauge is read while the button is still held: 20 frames of holding must raise its
        // value above 0.
        assertTrue(Peek.<Float>get(Play.control(level, "jumpGauge"), "value") > 0);
        device.touchUp(Play.control(level, "attackButton"));
        device.frames(20);
        assertNotNull(Play.find(level, FireBall.class));
        // These frames let the rock finish its flight before the weapon is switched.
        device.frames(30);

        // The last stone is used up: its label follows and the rock comes back.
        device.tap(Play.control(level, "stonesBtn"));
        // Stones can be chosen while the saved count set above is still 1.
        assertEquals(Player1.STONES, player.currentWeapon);
        Play.fire(device, level, 20);
        assertEquals(0, player.getStonesCount());
        assertEquals("0", Peek.<Label>get(level, "stonesLabel").getText().toString());
        assertEquals(Player1.STONE, player.currentWeapon);
        // A weapon without ammo is not taken; change weapon skips to the cannon.
        device.tap(Play.control(level, "fireStoneBtn"));
        assertEquals(Player1.STONE, player.currentWeapon);
        // The refused choice must also leave the button unpressed, not only the weapon unchanged.
        assertFalse(((AButton) Play.control(level, "fireStoneBtn")).isPressed());
        device.tap(Play.control(level, "changeWeaponBtn"));
        // Stones and fire stones are both at 0, so change weapon passes over both of them.
        assertEquals(Player1.CANNONBALL, player.currentWeapon);

        // The troll walks up and attacks; cannonballs explode and kill it, and it drops a coin.
        Troll troll = Play.find(level, Troll.class);
        float trollX = troll.getX();
        // The test drives on, for up to 900 steps, until the player's health first drops; by then
        // the troll must have moved left from where it stood.
        assertTrue(Play.driveUntil(device, level, 900, () -> player.getHealth() < 100));
        assertTrue(troll.getX() < trollX);
        int coinCells = Play.coinCells(level);
        boolean exploded = false;
        // Up to 3 shots, stopping as soon as the troll leaves the stage; exploded is OR-ed, so one
        // explosion among the shots is enough.
        for (int shot = 0; shot < 3 && troll.getStage() != null; shot++) {
            device.touchDown(Play.control(level, "attackButton"));
            device.frames(20);
            device.touchUp(Play.control(level, "attackButton"));
            exploded |= Play.framesUntil(device, 90, () -> Play.find(level, ExplodeActor.class) != null);
            device.frames(40);
        }
        assertTrue(exploded);
        assertNull(troll.getStage());
        // The killed troll adds exactly one coin cell to the level, and the cannonball label must
        // match the count left after the shots.
        assertEquals(coinCells + 1, Play.coinCells(level));
        assertEquals(String.valueOf(player.getCannonBallCount()),
                Peek.<Label>get(level, "cannonBallLabel").getText().toString());

        // Driving on picks up the bonus coin, the coins and the health.
        int coins = Play.hudCoins(level);
        // One item counted by Play.cells(level, 3) lies ahead; driving until none is left must
        // gain at least 4 HUD coins over the count taken before.
        assertEquals(1, Play.cells(level, 3));
        assertTrue(Play.driveUntil(device, level, 900, () -> Play.cells(level, 3) == 0));
        assertTrue(Play.hudCoins(level) >= coins + 4);
    }

    @Test
    public void winningShowsCoinsAndForwardSavesAndUnlocksTheNextLevel() {
        Device device = Device.launch();
        // Stones are set to 2 and one is fired below, so 1 must be saved. Progress stays at the
        // launch value 1, so level 1 is the newest and winning it raises progress to 2.
        CrazyCatapult.data.setStonesCount(2);
        Level level = Play.toLevel(device, 1);
        device.tap(Play.control(level, "stonesBtn"));
        Play.fire(device, level, 20);

        assertTrue(Play.driveUntil(device, level, 1200, () -> level.getState() == Level.LEVEL_COMPLETED));
        // The panel is checked and tapped only after these frames, once its showing has run.
        device.frames(60);
        Actor panel = Peek.get(level, "levelCompletedScreen");
        assertTrue(Play.shown(panel));
        int coins = Play.hudCoins(level);
        assertTrue(coins > 0);
        // The panel's label repeats the HUD coins after "You get :  ", with two spaces.
        assertEquals("You get :  " + coins, Peek.<Label>get(panel, "coinsLabel").getText().toString());

        // Done saves progress, coins and ammo and returns to the store; the saved coins equal the
        // HUD count because a fresh launch starts with 0.
        device.tap(Peek.<Actor>get(panel, "done"));
        assertTrue(device.screen() instanceof Store);
        assertEquals(2, CrazyCatapult.data.getProgress());
        assertEquals(coins, CrazyCatapult.data.getCoinsCount());
        assertEquals(1, CrazyCatapult.data.getStonesCount());

        device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
        LevelList list = (LevelList) device.screen();
        // Progress 2 unlocks level 2 only; level 3 stays disabled.
        assertEquals(Touchable.enabled, Play.icon(list, 2).getTouchable());
        assertEquals(Touchable.disabled, Play.icon(list, 3).getTouchable());
    }

    @Test
    public void losingShowsFailedPanelRetryBuildsTheLevelAnewAndMenuSaves() {
        Device device = Device.launch();
        CrazyCatapult.data.setProgress(3);
        // The two cannonballs are never fired, so 2 must still be saved after Quit.
        CrazyCatapult.data.setCannonBallCount(2);
        Level level = Play.toLevel(device, 3);

        assertTrue(Play.driveUntil(device, level, 1500, () -> level.getState() == Level.LEVEL_FAILED));
        assertTrue(level.getPlayer().isDestroyed());
        Actor panel = Peek.get(level, "levelFailedScreen");
        assertTrue(Play.shown(panel));
        // The panel's buttons are tapped only after 60 frames have passed.
        device.frames(60);
        device.tap(Peek.<Actor>get(panel, "retry"));

        // Retry builds a new Level for the same directory rather than resetting the old one; after
        // BUILD_FRAMES, its player is back at health 100.
        Level again = (Level) device.screen();
        assertNotSame(level, again);
        assertEquals("level3", Peek.get(again, "directory"));
        device.frames(Play.BUILD_FRAMES);
        assertEquals(Level.PLAY, again.getState());
        assertEquals(100, again.getPlayer().getHealth(), 0);

        // Quit must save exactly the HUD coins of this second try.
        assertTrue(Play.driveUntil(device, again, 1500, () -> again.getState() == Level.LEVEL_FAILED));
        int coins = Play.hudCoins(again);
        assertTrue(coins > 0);
        device.frames(60);
        device.tap(Peek.<Actor>get(Peek.get(again, "levelFailedScreen"), "quit"));
        assertTrue(device.screen() instanceof Store);
        assertEquals(coins, CrazyCatapult.data.getCoinsCount());
        assertEquals(2, CrazyCatapult.data.getCannonBallCount());
    }

    @Test
    public void backPausesResumeGoesOnAppPausePausesReloadRestartsAndMenuQuits() {
        Device device = Device.launch();
        Level level = Play.toLevel(device, 1);
        Actor panel = Peek.get(level, "pausedScreen");

        // Back during play pauses at once, shows the pause panel and hides the joystick.
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals(Level.PAUSED, level.getState());
        assertTrue(Play.shown(panel));
        assertFalse(Play.control(level, "joyStick").isVisible());
        device.frames(30);
        device.tap(Peek.<Actor>get(panel, "resume"));
        assertEquals(Level.PLAY, level.getState());
        assertTrue(Play.control(level, "joyStick").isVisible());
        // A pause right after resume keeps its panel; the hidden panel goes once resumed for good.
        device.frames(5);
        device.key(KeyEvent.KEYCODE_BACK);
        // These 60 frames let any leftover hiding from the first resume run out before the panel
        // is checked.
        device.frames(60);
        assertTrue(Play.shown(panel));
        device.tap(Peek.<Actor>get(panel, "resume"));
        device.frames(60);
        assertFalse(Play.shown(panel));

        // An app pause pauses the level too, and an app resume does not unpause it: the panel
        // stays until one of its buttons is tapped.
        device.pause();
        assertEquals(Level.PAUSED, level.getState());
        device.resume();
        device.frames(30);
        assertEquals(Level.PAUSED, level.getState());
        assertTrue(Play.shown(panel));
        // Reload puts a new Level on screen in place of this one.
        device.tap(Peek.<Actor>get(panel, "reload"));
        Level reloaded = (Level) device.screen();
        assertNotSame(level, reloaded);
        device.frames(Play.BUILD_FRAMES);
        assertNotNull(reloaded.getPlayer());

        // The player drives, for up to 600 steps, until some coins are collected, so Menu has a
        // non-zero count to save.
        assertTrue(Play.driveUntil(device, reloaded, 600, () -> Play.hudCoins(reloaded) > 0));
        int coins = Play.hudCoins(reloaded);
        device.key(KeyEvent.KEYCODE_BACK);
        device.frames(30);
        device.tap(Peek.<Actor>get(Peek.get(reloaded, "pausedScreen"), "menu"));
        assertTrue(device.screen() instanceof Store);
        assertEquals(coins, CrazyCatapult.data.getCoinsCount());
    }
}
