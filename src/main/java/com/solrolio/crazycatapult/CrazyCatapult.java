/*
 * Root libGDX game. create queues the atlas, music, sounds and a FreeType font on an AssetManager,
 * and render polls the manager each frame until everything is in, then opens the menu. Screens are
 * fresh objects wired with StageGame callbacks that move between menu, store, level list and
 * levels, mostly by creating the next screen before dropping the current one. Platform work such
 * as banners, interstitials, rewarded video, market and share is requested by sending the integer
 * ids below through the GameCallback. Loaded assets, the sprite batch, Media and Data are kept in
 * static fields for other classes to read.
 */
package com.solrolio.crazycatapult;

import Screens.Intro;
import Screens.MenuScene;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.I18NBundle;
import com.boontaran.games.StageGame;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Levels.LevelList;
import com.solrolio.crazycatapult.Levels.Store;
import com.solrolio.crazycatapult.media.Media;
import com.solrolio.crazycatapult.utils.Data;

import java.util.Locale;

public class CrazyCatapult extends Game implements VideoEventListener {
    /**
     * Single-bit flags from 1 up to 1 << 12 = 4096, so any set of them can be combined with OR and
     * tested with AND; NOTHING_BIT has no bit set. All of them fit in a signed short, whose
     * highest usable bit is 1 << 14.
     */
    public static final short NOTHING_BIT = 0;
    public static final short GROUND_BIT = 1;
    public static final short PLAYER_BIT = 1 << 1;
    public static final short ENEMY_BIT = 1 << 2;
    public static final short ENEMY_AMMO = 1 << 3;
    public static final short BALL_BIT = 1 << 4;
    public static final short COIN_BIT = 1 << 5;
    public static final short HEALTH_BIT = 1 << 6;
    public static final short DESTROYED_BIT = 1 << 7;
    public static final short EXPLOSION_PARTICLE_BIT = 1 << 8;
    public static final short CANNONBALL_BIT = 1 << 9;


    public static final short FINISH_BIT = 1 << 10;
    public static final short BONUS_COIN_BIT = 1 << 11;

    //for destructible blocks

    public static final short BLOCK_BIT = 1 << 12;

    /**
     * Virtual screen size, handed to StageGame.setAppSize in create.
     */
    public static final int V_WIDTH = 800;
    public static final int V_HEIGHT = 480;

    /**
     * Message ids sent through GameCallback. The Android launcher compares against these same
     * constants, and an id with no branch there is ignored.
     */
    public static final int SHOW_BANNER = 1;
    public static final int HIDE_BANNER = 2;
    public static final int LOAD_INTERSTITIAL = 3;
    public static final int SHOW_INTERSTITIAL = 4;
    public static final int OPEN_MARKET = 5;
    public static final int SHARE = 6;
    public static final int LOAD_REWARDED_VIDEO = 7;
    public static final int SHOW_REWARDED_VIDEO = 8;


    /**
     * Checked before music starts in showStore, showLevelList and showLevel.
     */
    public static boolean soundEnabled = true;
    public static float soundVolume = 0;

    public GoogleServices googleServices;
    public AndroidHelper androidHelper;


    /**
     * Id of the level most recently opened, used to restart it and to compute progress.
     */
    private int lastLevelId;

    /**
     * Assigned in onAssetsLoaded, so these are null until the asset queue finishes.
     */
    public static BitmapFont font40;
    public static TextureAtlas atlas;

    public static Data data;
    public static Media media;

    private String path_to_atlas;
    /**
     * True from create until the first frame in which assetManager.update reports completion.
     */
    private boolean loadingAssets = false;
    private AssetManager assetManager;

    public static SpriteBatch batch;
    private GameCallback gameCallback;
    private MenuScene menu;
    private Intro intro;
    private Store store;
    private Level level;
    private LevelList levelList;

    private I18NBundle bundle;



    /**
     * Leaves googleServices and androidHelper null, and showStore passes them into Store as they
     * are.
     */
    public CrazyCatapult(GameCallback callback) {
        gameCallback = callback;
    }

    public CrazyCatapult(GameCallback callback, GoogleServices googleServices, AndroidHelper androidHelper) {
        gameCallback = callback;
        this.googleServices = googleServices;
        // Registers this game for rewarded video events as soon as it is constructed.
        googleServices.setVideoEventListener(this);
        this.androidHelper = androidHelper;
    }

    @Override
    public void create () {
        StageGame.setAppSize(V_WIDTH, V_HEIGHT);
        batch = new SpriteBatch();

        // Makes the back key reach the game instead of closing the activity.
        Gdx.input.setCatchBackKey(true);

        Locale locale = Locale.getDefault();
        bundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);


        path_to_atlas = "images/pack.atlas";
        loadingAssets = true;

        assetManager = new AssetManager();
        // This only queues the loads; nothing is read until render drives assetManager.update.
        assetManager.load(path_to_atlas, TextureAtlas.class);
        assetManager.load("musics/music1.ogg", Music.class);

        assetManager.load("sounds/fail.ogg", Sound.class);
        assetManager.load("sounds/click.ogg", Sound.class);
        assetManager.load("sounds/hitEnemy.ogg", Sound.class);
        assetManager.load("sounds/coin.ogg", Sound.class);
        assetManager.load("sounds/tintong.ogg", Sound.class);
        assetManager.load("sounds/throw.ogg", Sound.class);
        assetManager.load("sounds/dropBomb.ogg", Sound.class);
        assetManager.load("sounds/zombie_attack.ogg", Sound.class);
        assetManager.load("sounds/stoneCrash.ogg", Sound.class);
        assetManager.load("sounds/smallStoneCrash0.ogg", Sound.class);
        assetManager.load("sounds/fly.ogg", Sound.class);
        assetManager.load("sounds/smallStoneCrash1.ogg", Sound.class);
        assetManager.load("sounds/addHealth.ogg", Sound.class);
        assetManager.load("sounds/explosion_bomb1.ogg", Sound.class);
        assetManager.load("sounds/magicHit2.ogg", Sound.class);

        assetManager.load("sounds/stoneHit.ogg", Sound.class);
        assetManager.load("sounds/arrowHit.ogg", Sound.class);
        assetManager.load("sounds/swing.ogg", Sound.class);


        // The FreeType loaders must be registered before the .ttf load below. The .ttf suffix
        // routes BitmapFont requests to FreetypeFontLoader.
        FileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = "fonts/GAGALIN.ttf";
        params.fontParameters.size = 50;
        // font40.ttf is only the asset key; the font itself is generated from fonts/GAGALIN.ttf at
        // size 50.
        assetManager.load("font40.ttf", BitmapFont.class, params);

        // Both are built before the assets finish loading, and Media receives the same manager.
        media = new Media(assetManager);
        data = new Data();

    }

    @Override
    public void render() {
        // Each update call loads a slice of the queue and returns true once everything is done, so
        // onAssetsLoaded runs exactly once.
        if (loadingAssets) {
            if (assetManager.update()) {
                loadingAssets = false;
                onAssetsLoaded();
            }
        }

        // Game.render draws the current screen and skips drawing while no screen is set during
        // loading.
        super.render();
    }

    @Override
    public void dispose() {
        // Disposing the manager disposes every asset it loaded, including the atlas and font held
        // in static fields.
        assetManager.dispose();
        batch.dispose();
        super.dispose();
    }

    private void onAssetsLoaded() {
        // The statics are filled before the first screen is created, so screens can read them.
        atlas = assetManager.get(path_to_atlas, TextureAtlas.class);

        font40 = assetManager.get("font40.ttf", BitmapFont.class);

        showMenu();
    }


    private void exitApp() {
        Gdx.app.exit();
    }


    private void showMenu() {
        menu = new MenuScene();
        setScreen(menu);
        // The callback is set after setScreen. ON_PLAY goes to the store and ON_BACK quits.
        menu.setCallback(new StageGame.Callback() {
            @Override
            public void call(int selected) {
                if (selected == MenuScene.ON_PLAY) {
                    showStore();
                    hideMenu();
                } else if (selected == MenuScene.ON_BACK) {
                    exitApp();
                }
            }
        });
    }

    /**
     * Opens the intro, whose play choice leads to the level list. Music starts here without a
     * soundEnabled check.
     */
    private void showIntro() {
        intro = new Intro();
        setScreen(intro);
        intro.setCallback(new StageGame.Callback() {
            @Override
            public void call(int selected) {
                if (selected == Intro.ON_PLAY) {
                    showLevelList();
                    hideIntro();
                } else if (selected == Intro.ON_EXIT) {
                    exitApp();
                }
            }
        });

        media.playMusic("music1.ogg", true);
    }

    private void hideIntro() {
        // Only drops the reference; the screen is not disposed here, and the same holds for
        // hideMenu and hideStore.
        intro = null;
    }

    private void hideMenu() {
        menu = null;
    }

    private void showStore() {
        store = new Store(googleServices, androidHelper);
        setScreen(store);

        // Banners stay hidden while the store is open.
        gameCallback.sendMessage(HIDE_BANNER);
        store.setCallback(new StageGame.Callback() {
            @Override
            public void call(int selected) {
                if (selected == Store.ON_BACK) {
                    showMenu();
                    hideStore();
                } else if (selected == Store.ON_LEVEL_SELECT) {
                    showLevelList();
                    hideStore();
                } else if (selected == Store.ON_SHOW_REWARDED_VIDEO) {
                    gameCallback.sendMessage(SHOW_REWARDED_VIDEO);
                } else if (selected == 3) {
                    gameCallback.sendMessage(OPEN_MARKET);
                } else if (selected == 4) {
                    gameCallback.sendMessage(SHARE);
                }
            }
        });

        if (soundEnabled) {
            media.playMusic("music1.ogg", true);
        }

        // Requests a rewarded video in advance, so one may be ready before the player chooses to
        // watch.
        gameCallback.sendMessage(LOAD_REWARDED_VIDEO);
    }

    private void showLevelList() {
        levelList = new LevelList();
        setScreen(levelList);
        gameCallback.sendMessage(HIDE_BANNER);

        levelList.setCallback(new StageGame.Callback() {
            @Override
            public void call(int selected) {
                if (selected == LevelList.ON_BACK) {
                    showStore();
                    hideLevelList();
                } else if (selected == LevelList.ON_LEVEL_SELECTED) {
                    // showLevel reads the selected id before hideLevelList disposes and nulls
                    // levelList. Swapping the two calls would dereference null.
                    showLevel(levelList.getSelectedLevelId());
                    hideLevelList();
                } else if (selected == LevelList.ON_OPEN_MARKET) {
                    gameCallback.sendMessage(OPEN_MARKET);
                } else if (selected == LevelList.ON_SHARE) {
                    gameCallback.sendMessage(SHARE);
                }
            }
        });

        if (soundEnabled) {
            media.playMusic("music1.ogg", true);
        }
    }

    private void hideLevelList() {
        // Unlike hideMenu and hideStore, this disposes the screen, then hides the banner again.
        levelList.dispose();
        levelList = null;
        gameCallback.sendMessage(HIDE_BANNER);
    }

    private void hideStore() {
        store = null;
    }

    private void showLevel(int id) {
        // The menu music stops before a level is entered.
        media.stopMusic("music1.ogg");
        lastLevelId = id;

        // Cases 1 and 2 yield the same names as the default branch; for example, id 7 builds
        // Level("level7").
        switch (id) {
            default:
                level = new Level("level" + id);
                break;
            case 1:
                level = new Level("level1");
                break;
            case 2: level = new Level("level2");
                break;
        }

        // A level without its own music gets the forest ambience, and only when sound is on.
        if (level.getMusicName() == null && soundEnabled)
            level.setMusic("forestSound.ogg");


        setScreen(level);
        level.setCallback(new StageGame.Callback() {
            @Override
            public void call(int selected) {
                // On restart, hideLevel disposes and nulls the current level before showLevel
                // assigns the new one. In the reverse order, the new level would be the one
                // disposed.
                if (selected == Level.ON_RESTART) {
                    gameCallback.sendMessage(HIDE_BANNER);
                    gameCallback.sendMessage(SHOW_INTERSTITIAL);
                    hideLevel();
                    showLevel(lastLevelId);
                } else if (selected == Level.ON_QUIT) {
                    // Quit and completion both return to the store, and completion first records
                    // progress and shows the banner.
                    gameCallback.sendMessage(SHOW_INTERSTITIAL);
                    hideLevel();
                    showStore();
                } else if (selected == Level.ON_COMPLETED) {
                    updateProgress();
                    gameCallback.sendMessage(SHOW_INTERSTITIAL);
                    gameCallback.sendMessage(SHOW_BANNER);
                    hideLevel();
                    showStore();
                } else if (selected == Level.ON_FAILED) {
                    // Failure, pause and time-up reveal the banner, and resume hides it again.
                    gameCallback.sendMessage(SHOW_BANNER);
                }
                else if (selected == Level.ON_PAUSED) {
                    gameCallback.sendMessage(SHOW_BANNER);
                }
                else if (selected == Level.ON_RESUME) {
                    gameCallback.sendMessage(HIDE_BANNER);
                }
                else if (selected == Level.ON_TIME_IS_UP) {
                    gameCallback.sendMessage(SHOW_BANNER);
                }
            }
        });

        // Requests an interstitial at level start, so one can be ready when the level ends or
        // restarts.
        gameCallback.sendMessage(LOAD_INTERSTITIAL);
    }

    private void hideLevel() {
        level.dispose();
        level = null;
    }

    protected void updateProgress() {
        // Progress only rises. Finishing level 3 sets it to 4 if it was below 4, while replaying
        // level 1 when progress is 4 leaves it at 4.
        int newLevel = lastLevelId +1;
        if (newLevel > data.getProgress()) {
            data.setProgress(newLevel);
        }
    }

    @Override
    public void onRewardedEvent(String type, int amount) {

    }

    @Override
    public void onRewardedVideoAdClosedEvent() {

    }

    @Override
    public void onRewardedVideoAdLoadedEvent() {

    }
}
