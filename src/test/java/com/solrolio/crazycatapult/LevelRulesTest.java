/*
 * Checks the rules the level tests rest on. All fifteen levels must build from the list and be
 * won, and weapons are taken only with ammo. Progress only grows, each booster works once per
 * level, armor cuts a blow, and the cannon breaks a plank. Saved values are set through
 * CrazyCatapult.data before a level is opened. playToTheEnd plays a level with a simple plan of
 * driving and shooting, and uses a different plan on each retry.
 */
package com.solrolio.crazycatapult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.solrolio.crazycatapult.Enemy.Enemy;
import com.solrolio.crazycatapult.Items.Block;
import com.solrolio.crazycatapult.Items.TowerPlate;
import com.solrolio.crazycatapult.Items.TowerPlateBig;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Levels.LevelList;
import com.solrolio.crazycatapult.controls.AButton;
import com.solrolio.crazycatapult.player.ArtFireBall;
import com.solrolio.crazycatapult.player.Player1;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** The rules the level jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    /** Every enemy class and block class that Level.loadMap creates. */
    private static final Set<String> MAP_CLASSES = new TreeSet<>(Arrays.asList(
            "Catapult", "Troll", "Troll1", "Troll2", "Ork1", "Ork2", "Ent", "Ent1", "Zombie", "Zombie2",
            "Zombie3", "Elf1", "Elf2", "Goblin", "Goblin1", "Mummia", "Gargoley", "Gargoley1", "Skeleton",
            "Skeleton1", "Skeleton2", "Dragon1", "Dragon2", "Golem2", "Archer1",
            "Block", "TowerBlock", "TowerBlockBig", "TowerPlate", "TowerPlateBig"));

    @Test
    public void everyLevelBuildsFromTheListWithItsEnemiesAndBlocksAndIsWon() {
        Device device = Device.launch();
        // Progress 15 unlocks every icon. Armor and damage at 10 and 500 of each ammo give the
        // player the strongest start. Booster 1 is the health booster that playToTheEnd takes when
        // health runs low.
        CrazyCatapult.data.setProgress(15);
        CrazyCatapult.data.setArmorLev(10);
        CrazyCatapult.data.setDamageLev(10);
        CrazyCatapult.data.setStonesCount(500);
        CrazyCatapult.data.setFireStonesCount(500);
        CrazyCatapult.data.setCannonBallCount(500);
        CrazyCatapult.data.setBooster(1);
        Set<String> built = new TreeSet<>();
        LevelList list = Play.toLevelList(device);
        for (int id = 1; id <= 15; id++) {
            device.tap(Play.icon(list, id));
            device.frames(Play.BUILD_FRAMES);
            Level level = (Level) device.screen();
            assertEquals("level" + id, Peek.get(level, "directory"));
            assertNotNull("level " + id, level.getPlayer());
            // Class names are gathered from each level's first build only, before any retry.
            for (Actor a : Peek.<Stage>get(level, "stage").getActors()) {
                if (a instanceof Enemy || a instanceof Block) built.add(a.getClass().getSimpleName());
            }
            // Each level gets up to 3 attempts. A failed attempt is retried through the failed
            // panel, the new Level replaces the old one, and the attempt number selects the plan.
            for (int attempt = 0; attempt < 3 && level.getState() != Level.LEVEL_COMPLETED; attempt++) {
                if (level.getState() == Level.LEVEL_FAILED) {
                    device.frames(60);
                    device.tap(Peek.<Actor>get(Peek.get(level, "levelFailedScreen"), "retry"));
                    device.frames(Play.BUILD_FRAMES);
                    level = (Level) device.screen();
                }
                playToTheEnd(device, level, attempt);
            }
            assertEquals("level " + id, Level.LEVEL_COMPLETED, level.getState());
            device.frames(60);
            // Done goes to the store, and the store's Play builds a new list, so list is
            // reassigned for the next icon.
            device.tap(Peek.<Actor>get(Peek.get(level, "levelCompletedScreen"), "done"));
            device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
            list = (LevelList) device.screen();
        }
        // The sets must match exactly: a map class that no level builds, or a built class missing
        // from MAP_CLASSES, fails the test.
        assertEquals(MAP_CLASSES, built);
    }

    @Test
    public void weaponsAreTakenOnlyWithAmmoAndTheLastShotFallsBackToTheRock() {
        Device device = Device.launch();
        // There is only 1 fire stone; stones and cannonballs keep their launch value 0.
        CrazyCatapult.data.setFireStonesCount(1);
        Level level = Play.toLevel(device, 1);
        Player1 player = level.getPlayer();
        AButton rock = (AButton) Play.control(level, "rockBtn");
        AButton fireStone = (AButton) Play.control(level, "fireStoneBtn");

        // Neither choice has ammo, so both are refused and the weapon stays the rock, with the
        // rock's button pressed.
        level.setCurrentWeapon(Player1.STONES);
        level.setCurrentWeapon(Player1.CANNONBALL);
        assertEquals(Player1.STONE, player.currentWeapon);
        assertTrue(rock.isPressed());
        level.setCurrentWeapon(Player1.FIRESTONES);
        // A weapon with ammo is taken and the pressed look moves from the rock to its button;
        // choosing the rock moves it back.
        assertEquals(Player1.FIRESTONES, player.currentWeapon);
        assertTrue(fireStone.isPressed());
        assertFalse(rock.isPressed());
        level.setCurrentWeapon(Player1.STONE);
        assertEquals(Player1.STONE, player.currentWeapon);
        assertFalse(fireStone.isPressed());

        // Change weapon skips the empty stones, and from the fire stones the empty cannon.
        device.tap(Play.control(level, "changeWeaponBtn"));
        assertEquals(Player1.FIRESTONES, player.currentWeapon);
        device.tap(Play.control(level, "changeWeaponBtn"));
        assertEquals(Player1.STONE, player.currentWeapon);

        // Firing the one fire stone empties it and falls back to the rock, moving the pressed look
        // too; firing the rock again leaves the rock chosen.
        device.tap(fireStone);
        Play.fire(device, level, 20);
        assertEquals(0, player.getFireStonesCount());
        assertEquals(Player1.STONE, player.currentWeapon);
        assertTrue(rock.isPressed());
        assertFalse(fireStone.isPressed());
        Play.fire(device, level, 20);
        assertEquals(Player1.STONE, player.currentWeapon);
    }

    @Test
    public void progressOnlyGrows() throws ReflectiveOperationException {
        // Only the launch is needed. updateProgress is private, so it is invoked by reflection on
        // the running game, with lastLevelId set through Peek.
        Device.launch();
        Object game = Gdx.app.getApplicationListener();
        Method updateProgress = CrazyCatapult.class.getDeclaredMethod("updateProgress");
        CrazyCatapult.data.setProgress(5);

        // Level 2 is below progress 5, so nothing changes; finishing level 5, the newest, raises
        // progress to 6.
        Peek.set(game, "lastLevelId", 2);
        updateProgress.invoke(game);
        assertEquals(5, CrazyCatapult.data.getProgress());
        Peek.set(game, "lastLevelId", 5);
        updateProgress.invoke(game);
        assertEquals(6, CrazyCatapult.data.getProgress());
    }

    @Test
    public void eachBoosterWorksOnceInALevel() {
        Device device = Device.launch();
        // Booster 1 gives this level the health button.
        CrazyCatapult.data.setBooster(1);
        Level level = Play.toLevel(device, 1);
        Player1 player = level.getPlayer();
        Actor health = Play.control(level, "boosterButton");

        device.tap(health);
        // A tap at full health leaves the button visible, so the booster is not spent.
        assertTrue(health.isVisible());
        player.setHealth(81); // a blow of 81 against armor 1 costs 40
        assertEquals(60, player.getHealth(), 0);
        // The booster adds 30 health, from 60 to 90, and then hides; a third tap changes nothing.
        device.tap(health);
        assertEquals(90, player.getHealth(), 0);
        assertFalse(health.isVisible());
        device.tap(health);
        assertEquals(90, player.getHealth(), 0);

        // Booster 2 is set before the level is rebuilt through the menu, so the new level gets the
        // art fire button instead.
        CrazyCatapult.data.setBooster(2);
        device.key(KeyEvent.KEYCODE_BACK);
        device.tap(Peek.<Actor>get(Peek.get(level, "pausedScreen"), "menu"));
        device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
        device.tap(Play.icon((LevelList) device.screen(), 1));
        device.frames(Play.BUILD_FRAMES);
        Level second = (Level) device.screen();
        Actor artFire = Play.control(second, "boosterButton");
        // One tap adds 6 ArtFireBall actors and hides the button; a second tap adds none.
        device.tap(artFire);
        assertFalse(artFire.isVisible());
        assertEquals(6, count(second, ArtFireBall.class));
        device.tap(artFire);
        assertEquals(6, count(second, ArtFireBall.class));
    }

    @Test
    public void aBlowNoStrongerThanTheArmorCostsNothing() {
        Device device = Device.launch();
        CrazyCatapult.data.setArmorLev(10);
        Player1 player = Play.toLevel(device, 1).getPlayer();

        // A blow of 4 is below armor 10 and takes nothing.
        player.hit(4, false);
        assertEquals(100, player.getHealth(), 0);
        player.hit(30, false); // 20 above the armor costs 10
        assertEquals(90, player.getHealth(), 0);
    }

    @Test
    public void theCannonBreaksThePlankOnLevelTwo() {
        Device device = Device.launch();
        // Progress 2 must be set so that icon 2 can be tapped.
        CrazyCatapult.data.setProgress(2);
        CrazyCatapult.data.setCannonBallCount(20);
        Level level = Play.toLevel(device, 2);
        TowerPlate plank = Play.find(level, TowerPlate.class);
        assertNotNull(plank);
        device.tap(Play.control(level, "cannonBtn"));
        // Up to 20 shots, each with a 24-frame charge, stopping once the plank leaves the stage;
        // cannonballs left over show that fewer than 20 were needed.
        for (int shot = 0; shot < 20 && plank.getStage() != null; shot++) Play.fire(device, level, 24);
        assertNull(plank.getStage());
        assertTrue(level.getPlayer().getCannonBallCount() > 0);
    }

    /**
     * Drives on, shooting with each weapon in turn: at first while a foe is near ahead, on a second
     * try after each short stretch, on a third try not at all. The health booster is taken when
     * health runs low.
     */
    private static void playToTheEnd(Device device, Level level, int attempt) {
        // shots counts the shots fired in a row at a foe; it is reset after each drive.
        Player1 player = level.getPlayer();
        int shots = 0;
        for (int i = 0; i < 200 && level.getState() == Level.PLAY; i++) {
            boolean foeAhead = false;
            // Tower blocks and big tower plates are left out of the foe check even when they are
            // Enemy instances, and only actors from the player's x to 700 units ahead count.
            for (Actor a : Peek.<Stage>get(level, "stage").getActors()) {
                foeAhead |= a instanceof Enemy && !a.getClass().getSimpleName().startsWith("TowerBlock")
                        && !(a instanceof TowerPlateBig) && a.getX() > player.getX() && a.getX() < player.getX() + 700;
            }
            Actor booster = Play.control(level, "boosterButton");
            // Health below 40 takes the booster while its button still shows.
            if (player.getHealth() < 40 && booster.isVisible()) device.tap(booster);
            if (attempt == 0 && foeAhead && shots < 4) {
                device.tap(Play.control(level, "changeWeaponBtn"));
                // The charge time cycles with i: 10, 20 and 30 frames for i = 0, 1 and 2, then 10
                // again at i = 3.
                Play.fire(device, level, 10 + i % 3 * 10);
                shots++;
                // After 4 shots the plan drives on even if the foe is still ahead, so the player
                // is not held in place shooting.
                continue;
            }
            device.touchDown(Play.joystickRight(level));
            // The first attempt drives 30 frames per step, and later attempts drive 15.
            device.frames(attempt == 0 ? 30 : 15);
            device.touchUp(Play.joystickRight(level));
            shots = 0;
            // On the second attempt the player fires after every drive and changes weapon each
            // time.
            if (attempt == 1) {
                device.tap(Play.control(level, "changeWeaponBtn"));
                device.touchDown(Play.control(level, "attackButton"));
                device.frames(10 + i % 3 * 10);
                device.touchUp(Play.control(level, "attackButton"));
                device.frames(30);
            }
        }
    }

    /**
     * Counts the stage actors that are instances of type, subclasses included.
     */
    private static int count(Level level, Class<?> type) {
        int n = 0;
        for (Actor a : Peek.<Stage>get(level, "stage").getActors()) if (type.isInstance(a)) n++;
        return n;
    }
}
