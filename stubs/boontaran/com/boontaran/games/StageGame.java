// Stand-in for the com.boontaran helper library, written from this project's callers.
package com.boontaran.games;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen built on one scene2d Stage of the app size (see setAppSize), seen through `camera`.
 * The stage root holds three layers: the background, the world and the overlay. The world layer
 * stays at the origin, so moving `camera` scrolls it. The background and overlay layers are moved
 * with the camera every frame, so their children keep fixed screen positions in app-size
 * coordinates, and the overlay is kept on top for drawing and for touches. Keys go to keyDown and
 * keyUp before the stage sees them.
 */
public abstract class StageGame implements Screen {

    /**
     * Receives the codes a screen reports through call(int).
     */
    public interface Callback {
        void call(int code);
    }

    /**
     * Bounds of mmToPx in app pixels per millimetre, so that controls stay usable on any screen.
     */
    private static final float MIN_PX_PER_MM = 5f;
    private static final float MAX_PX_PER_MM = 8f;
    /**
     * Longest frame time handed to the hooks, so that a stall does not turn into a burst.
     */
    private static final float MAX_DELTA = 0.1f;

    private static int appWidth = 800;
    private static int appHeight = 480;

    /**
     * One batch for all screens of the running app; a stage made with it does not dispose it.
     */
    private static SpriteBatch sharedBatch;
    private static Application batchOwner;

    protected OrthographicCamera camera;
    protected Stage stage;

    private final FitViewport viewport;
    private final Group backgroundLayer = new Group();
    private final Group worldLayer = new Group();
    private final Group overlayLayer = new Group();
    private final InputMultiplexer input;
    private final Array<DelayedCall> delayedCalls = new Array<DelayedCall>();
    private final Array<String> dueCalls = new Array<String>();
    private Callback callback;

    /**
     * Sets the virtual size that every StageGame made afterwards shows.
     */
    public static void setAppSize(int width, int height) {
        appWidth = width;
        appHeight = height;
    }

    public StageGame() {
        camera = new OrthographicCamera();
        viewport = new FitViewport(appWidth, appHeight, camera);
        // Centres the camera on the app area; resize later keeps the camera where it is.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        stage = new Stage(viewport, batch());

        backgroundLayer.setTransform(false);
        worldLayer.setTransform(false);
        overlayLayer.setTransform(false);
        stage.addActor(backgroundLayer);
        stage.addActor(worldLayer);
        stage.addActor(overlayLayer);
        pinLayers();

        input = new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                return StageGame.this.keyDown(keycode);
            }

            @Override
            public boolean keyUp(int keycode) {
                return StageGame.this.keyUp(keycode);
            }
        }, stage);
    }

    private static SpriteBatch batch() {
        if (sharedBatch == null || batchOwner != Gdx.app) {
            sharedBatch = new SpriteBatch();
            batchOwner = Gdx.app;
        }
        return sharedBatch;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reports code to the callback, if one is set.
     */
    protected void call(int code) {
        if (callback != null) callback.call(code);
    }

    protected float getWidth() {
        return appWidth;
    }

    protected float getHeight() {
        return appHeight;
    }

    /**
     * Converts millimetres on the screen to app pixels, from the screen density. The result is
     * kept between 5 and 8 app pixels per millimetre.
     */
    protected float mmToPx(int mm) {
        float px = 0;
        float scale = Math.min(Gdx.graphics.getWidth() / (float) appWidth,
                Gdx.graphics.getHeight() / (float) appHeight);
        if (scale > 0) px = mm * Gdx.graphics.getPpcX() / 10f / scale;
        return MathUtils.clamp(px, mm * MIN_PX_PER_MM, mm * MAX_PX_PER_MM);
    }

    /**
     * Adds a background behind everything, fixed on the screen and centred on the app area.
     * fitWidth and fitHeight scale it to the app width or height, keeping its aspect ratio when
     * only one is set; with both it is stretched over the app area.
     */
    protected void addBackground(Actor actor, boolean fitWidth, boolean fitHeight) {
        float w = actor.getWidth();
        float h = actor.getHeight();
        if (fitWidth && fitHeight) {
            actor.setSize(appWidth, appHeight);
        } else if (fitWidth && w > 0) {
            actor.setSize(appWidth, h * appWidth / w);
        } else if (fitHeight && h > 0) {
            actor.setSize(w * appHeight / h, appHeight);
        }
        actor.setPosition((appWidth - actor.getWidth()) / 2, (appHeight - actor.getHeight()) / 2);
        backgroundLayer.addActor(actor);
    }

    protected void clearBackground() {
        backgroundLayer.clearChildren();
    }

    /**
     * Adds an actor to the world, which scrolls with `camera`.
     */
    public void addChild(Actor actor) {
        worldLayer.addActor(actor);
    }

    public void addChild(Actor actor, float x, float y) {
        addChild(actor);
        actor.setPosition(x, y);
    }

    public void removeChild(Actor actor) {
        actor.remove();
    }

    /**
     * Adds an actor on top of the world at fixed screen coordinates in app pixels.
     */
    protected void addOverlayChild(Actor actor) {
        overlayLayer.addActor(actor);
        overlayLayer.toFront();
    }

    protected void removeOverlayChild(Actor actor) {
        overlayLayer.removeActor(actor);
    }

    /**
     * Centres the actor on the app area (meant for background and overlay actors).
     */
    protected void centerActorXY(Actor actor) {
        actor.setPosition((appWidth - actor.getWidth()) / 2, (appHeight - actor.getHeight()) / 2);
    }

    /**
     * Calls onDelayCall(name) from render once the given seconds have passed.
     */
    protected void delayCall(String name, float seconds) {
        delayedCalls.add(new DelayedCall(name, seconds));
    }

    protected void onDelayCall(String name) {
    }

    /**
     * Called each frame before the stage acts; dt is in seconds.
     */
    protected void update(float dt) {
    }

    protected boolean keyDown(int keycode) {
        return false;
    }

    protected boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void render(float delta) {
        if (delta > MAX_DELTA) delta = MAX_DELTA;
        runDelayedCalls(delta);
        update(delta);
        stage.act(delta);
        pinLayers();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private void runDelayedCalls(float delta) {
        // Due names are collected first, so onDelayCall may schedule new calls safely.
        for (int i = 0; i < delayedCalls.size; ) {
            DelayedCall delayed = delayedCalls.get(i);
            delayed.timeLeft -= delta;
            if (delayed.timeLeft <= 0) {
                delayedCalls.removeIndex(i);
                dueCalls.add(delayed.name);
            } else {
                i++;
            }
        }
        while (dueCalls.size > 0) {
            onDelayCall(dueCalls.removeIndex(0));
        }
    }

    /**
     * Moves the background and overlay layers to the camera's view and keeps the overlay on top,
     * above actors a subclass put straight on the stage.
     */
    private void pinLayers() {
        float x = camera.position.x - appWidth / 2f;
        float y = camera.position.y - appHeight / 2f;
        backgroundLayer.setPosition(x, y);
        overlayLayer.setPosition(x, y);
        backgroundLayer.toBack();
        overlayLayer.toFront();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, false);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        if (Gdx.input.getInputProcessor() == input) Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        if (Gdx.input.getInputProcessor() == input) Gdx.input.setInputProcessor(null);
        stage.dispose();
    }

    private static class DelayedCall {
        final String name;
        float timeLeft;

        DelayedCall(String name, float timeLeft) {
            this.name = name;
            this.timeLeft = timeLeft;
        }
    }
}
