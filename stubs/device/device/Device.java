/*
 * Stand-in device (part of the test class path): under Robolectric it plays the phone's part for
 * AndroidLauncher. It gives the game view a surface and the stand-in renderer, draws frames of
 * 1/60 s game time on the calling thread, and delivers touches and keys through the activity.
 */
package device;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

public final class Device {
    /** Game time of one frame, in nanoseconds. */
    private static final long FRAME_NANOS = 1000000000L / 60;
    /**
     * Frames allowed for the assets to load (on their own thread) and the first screen to show; a
     * real pause of PAUSE_NANOS follows each, as Robolectric's clock stands still between frames.
     */
    private static final int LAUNCH_FRAMES = 12000;
    private static final long PAUSE_NANOS = 5000000;

    private final ActivityController<AndroidLauncher> controller;
    private final Object gl;
    private final Field lastFrameTime;

    private Device(ActivityController<AndroidLauncher> controller) throws ReflectiveOperationException {
        this.controller = controller;
        this.gl = StandInGL.create();
        this.lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        this.lastFrameTime.setAccessible(true);
    }

    /** Builds AndroidLauncher, creates its surface and draws frames until the first screen is shown. */
    public static Device launch() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            Device device = new Device(Robolectric.buildActivity(AndroidLauncher.class).setup());
            device.idle();
            AndroidGraphics graphics = device.graphics();
            graphics.setGL20((GL20) device.gl);
            graphics.onSurfaceCreated((GL10) device.gl, null);
            View view = graphics.getView();
            graphics.onSurfaceChanged((GL10) device.gl, view.getWidth() > 0 ? view.getWidth() : graphics.getWidth(),
                    view.getHeight() > 0 ? view.getHeight() : graphics.getHeight());
            for (int i = 0; i < LAUNCH_FRAMES && device.screen() == null; i++) {
                device.frames(1);
                LockSupport.parkNanos(PAUSE_NANOS);
            }
            return device;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AndroidLauncher activity() {
        return controller.get();
    }

    public ActivityController<AndroidLauncher> controller() {
        return controller;
    }

    /** The screen the game shows now, or null before the assets have loaded. */
    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Draws count frames, each 1/60 s of game time, running the main looper before each. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            idle();
            try {
                lastFrameTime.setLong(graphics(), System.nanoTime() - FRAME_NANOS);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            graphics().onDrawFrame((GL10) gl);
        }
        idle();
    }

    /** Touches the centre of the actor and lifts the finger again, a frame after each. */
    public void tap(Actor actor) {
        touchDown(actor);
        touchUp(actor);
    }

    /** Puts a finger on the centre of the actor and keeps it there; a frame follows. */
    public void touchDown(Actor actor) {
        touch(MotionEvent.ACTION_DOWN, actor);
    }

    /** Lifts the finger from the centre of the actor; a frame follows. */
    public void touchUp(Actor actor) {
        touch(MotionEvent.ACTION_UP, actor);
    }

    /** Presses and releases the key (an Android key code, the same as libGDX's), a frame after each. */
    public void key(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    public void keyDown(int keyCode) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(1);
    }

    public void keyUp(int keyCode) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    /**
     * Pauses the activity, as the phone does when the app leaves the screen. The game thread's
     * part of the pause is a frame, drawn here on a helper thread while the activity waits for it.
     */
    public void pause() {
        whileDrawing(() -> controller.pause());
    }

    public void resume() {
        controller.resume();
        frames(1);
    }

    /** Runs the activity step while a helper thread draws the frames it waits for. */
    public void whileDrawing(Runnable step) {
        final AtomicBoolean done = new AtomicBoolean();
        Thread drawer = new Thread(() -> {
            while (!done.get()) {
                graphics().onDrawFrame((GL10) gl);
                LockSupport.parkNanos(PAUSE_NANOS);
            }
        });
        drawer.setDaemon(true);
        drawer.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                drawer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void touch(int action, Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
        activity().dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    private AndroidGraphics graphics() {
        return (AndroidGraphics) activity().getGraphics();
    }

    private void idle() {
        if (Looper.myLooper() == Looper.getMainLooper()) ShadowLooper.idleMainLooper();
    }

    /**
     * Closes the activity as the phone does once the app has finished: pause, stop and destroy.
     * The game thread's part is drawn on a helper thread while the activity waits for it.
     */
    public void close() {
        whileDrawing(() -> controller.pause().stop().destroy());
    }
}
