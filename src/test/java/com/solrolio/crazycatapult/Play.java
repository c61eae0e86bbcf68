package com.solrolio.crazycatapult;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.solrolio.crazycatapult.Levels.Hud;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Levels.LevelList;
import com.solrolio.crazycatapult.media.LevelIcon;

import device.Device;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What a player does to reach and play a level on the device, and what a player sees there. */
final class Play {
    /** Frames from a level's start until "please wait" has gone and the level is built. */
    static final int BUILD_FRAMES = 130;

    private Play() {
    }

    /** Menu play, then store play: the level list. */
    static LevelList toLevelList(Device device) {
        device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
        device.tap(Peek.<Actor>get(device.screen(), "playBtn"));
        return (LevelList) device.screen();
    }

    static LevelIcon icon(LevelList list, int id) {
        return (LevelIcon) Peek.<Group>get(list, "container").getChildren().get(id - 1);
    }

    /** From the menu through the store and the list into level id, built. */
    static Level toLevel(Device device, int id) {
        device.tap(icon(toLevelList(device), id));
        device.frames(BUILD_FRAMES);
        return (Level) device.screen();
    }

    /** Holds the right half of the joystick. */
    static Actor joystickRight(Level level) {
        return Peek.get(Peek.get(level, "joyStick"), "right");
    }

    static Actor control(Level level, String name) {
        return Peek.get(level, name);
    }

    /** Holds the attack button for the given frames, releases it and lets the shot fly. */
    static void fire(Device device, Level level, int chargeFrames) {
        Actor attack = control(level, "attackButton");
        device.touchDown(attack);
        device.frames(chargeFrames);
        device.touchUp(attack);
        device.frames(60);
    }

    /**
     * Waits (at most 10 s) until the AsyncTasks started so far have run their background part on
     * their executor thread, then draws a frame: the main looper then runs their onPostExecute and
     * the ad service's answers to the loads those start.
     */
    static void settle(Device device) {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        device.frames(1);
    }

    /** Draws frames in steps of ten until the condition holds or max frames have passed. */
    static boolean framesUntil(Device device, int max, BooleanSupplier condition) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i += 10) device.frames(10);
        return condition.getAsBoolean();
    }

    /** Holds the joystick right until the condition holds or max frames have passed. */
    static boolean driveUntil(Device device, Level level, int max, BooleanSupplier condition) {
        Actor joy = joystickRight(level);
        device.touchDown(joy);
        boolean reached = framesUntil(device, max, condition);
        device.touchUp(joy);
        return reached;
    }

    static int hudCoins(Level level) {
        return Peek.<Hud>get(level, "hud").getCoinsCount();
    }

    static boolean shown(Actor actor) {
        return actor.getStage() != null;
    }

    static <T extends Actor> T find(Level level, Class<T> type) {
        for (Actor a : Peek.<Stage>get(level, "stage").getActors()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /** Cells of the "tile layer" that show a coin (tile 2). */
    static int coinCells(Level level) {
        return cells(level, 2);
    }

    /** Cells of the "tile layer" that show the given tile. */
    static int cells(Level level, int tile) {
        TiledMapTileLayer layer = (TiledMapTileLayer) level.getMap().getLayers().get("tile layer");
        int n = 0;
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell != null && cell.getTile() != null && cell.getTile().getId() == tile) n++;
            }
        }
        return n;
    }
}
