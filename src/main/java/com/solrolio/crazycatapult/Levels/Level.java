/*
 * Runs one playable level on top of StageGame. The constructor only shows a wait image and
 * schedules build through delayCall. build creates the Box2D world and loads the Tiled map, whose
 * layer names pick the spawner that creates land bodies, enemies, items, the player and the finish
 * sensor. It then adds the overlay controls and the completed, failed and paused screens. Each
 * update refreshes the HUD, retires settled explosion particles, polls music loading, feeds
 * joystick input to the player and advances physics in fixed STEP slices, moving the camera after
 * each slice. The state field moves between PLAY, PAUSED, LEVEL_COMPLETED and LEVEL_FAILED, and
 * the host learns of outcomes through call with the ON_* codes, with player data saved first.
 */
package com.solrolio.crazycatapult.Levels;

import Screens.LevelCompletedScreen;
import Screens.LevelFailedScreen;
import Screens.PausedScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ShortArray;
import com.boontaran.MessageListener;
import com.boontaran.games.StageGame;
import com.boontaran.games.tiled.TileLayer;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Enemy.Archer1;
import com.solrolio.crazycatapult.Enemy.Catapult;
import com.solrolio.crazycatapult.Enemy.Dragon1;
import com.solrolio.crazycatapult.Enemy.Dragon2;
import com.solrolio.crazycatapult.Enemy.Elf1;
import com.solrolio.crazycatapult.Enemy.Elf2;
import com.solrolio.crazycatapult.Enemy.Ent;
import com.solrolio.crazycatapult.Enemy.Ent1;
import com.solrolio.crazycatapult.Enemy.Gargoley;
import com.solrolio.crazycatapult.Enemy.Gargoley1;
import com.solrolio.crazycatapult.Enemy.Goblin;
import com.solrolio.crazycatapult.Enemy.Goblin1;
import com.solrolio.crazycatapult.Enemy.Golem2;
import com.solrolio.crazycatapult.Enemy.Mummia;
import com.solrolio.crazycatapult.Enemy.Ork1;
import com.solrolio.crazycatapult.Enemy.Ork2;
import com.solrolio.crazycatapult.Enemy.Skeleton;
import com.solrolio.crazycatapult.Enemy.Skeleton1;
import com.solrolio.crazycatapult.Enemy.Skeleton2;
import com.solrolio.crazycatapult.Enemy.Troll;
import com.solrolio.crazycatapult.Enemy.Troll1;
import com.solrolio.crazycatapult.Enemy.Troll2;
import com.solrolio.crazycatapult.Enemy.Zombie;
import com.solrolio.crazycatapult.Enemy.Zombie2;
import com.solrolio.crazycatapult.Enemy.Zombie3;
import com.solrolio.crazycatapult.ExplosionBomb.ExplodeActor;
import com.solrolio.crazycatapult.ExplosionBomb.ExplosionPart;
import com.solrolio.crazycatapult.ExplosionBomb.ExplosionParticle;
import com.solrolio.crazycatapult.Items.Block;
import com.solrolio.crazycatapult.Items.Coin;
import com.solrolio.crazycatapult.Items.Health;
import com.solrolio.crazycatapult.Items.TowerBlock;
import com.solrolio.crazycatapult.Items.TowerBlockBig;
import com.solrolio.crazycatapult.Items.TowerPlate;
import com.solrolio.crazycatapult.Items.TowerPlateBig;
import com.solrolio.crazycatapult.Setting;
import com.solrolio.crazycatapult.Tools.WorldContactListener;
import com.solrolio.crazycatapult.controls.AButton;
import com.solrolio.crazycatapult.controls.CButton;
import com.solrolio.crazycatapult.controls.JoyStick;
import com.solrolio.crazycatapult.controls.JumpGauge;
import com.solrolio.crazycatapult.player.ArtFireBall;
import com.solrolio.crazycatapult.player.Player1;
import com.solrolio.crazycatapult.player.UserData;

import java.util.Random;

/**
 * Two coordinate spaces meet here. Map objects, actors and the camera use map pixels, while Box2D
 * bodies use world units, which are pixels divided by WORLD_SCALE. Every method that turns a map
 * shape into a body does that division itself.
 */
public class Level extends StageGame {
    /**
     * Timing figures written by stepPhysicsWorld. LAST_PHYSICS_STEP is the elapsed nanoTime of one
     * call, FRAME_TIME is the frame delta it consumed, DELTA_TIME is the length of the last
     * sub-step and STEPS_PERFORMED is the number of sub-steps. Because they are static, every
     * Level instance shares them.
     */
    public static float LAST_PHYSICS_STEP;
    public static float FRAME_TIME;
    public static float DELTA_TIME;
    public static float STEPS_PERFORMED;

    /**
     * Map pixels per Box2D world unit. For example, a 320-pixel-wide rectangle becomes a body 3.2
     * units wide.
     */
    public static final float WORLD_SCALE = 100;
    /**
     * About 1/55 s; the fixed step of update.
     */
    public static final float STEP = 0.018181818f;

    /**
     * Message codes passed to call so the host can react. The failed and paused screens lead to
     * ON_RESTART, quitLevel sends ON_QUIT, the completed screen's done message sends ON_COMPLETED,
     * and levelFailed, pauseLevel and resumelevel send ON_FAILED, ON_PAUSED and ON_RESUME. These
     * values live apart from the state values below.
     */
    public static final int ON_RESTART = 1;
    public static final int ON_QUIT = 2;
    public static final int ON_COMPLETED = 3;
    public static final int ON_FAILED = 4;
    public static final int ON_PAUSED = 5;
    public static final int ON_RESUME = 6;
    public static final int ON_TIME_IS_UP = 7;

    /**
     * The fixed timestep, minimum remainder and step cap below bound the variable sub-stepping in
     * stepPhysicsWorld, which splits a frame into steps of at most 1/45 s. update uses STEP
     * instead.
     */
    static float FIXED_TIMESTEP = 1.0f / 45.0f;
    /**
     * Bounciness given to every land rectangle, land triangle and the finish fixture.
     */
    private static final float LAND_RESTITUTION = 0.4f;
    /**
     * Iteration counts passed to every world.step call in this class.
     */
    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 6;

    static float MINIMUM_TIMESTEP = 1f / 1000f;
    static final int MAXIMUM_NUMBER_OF_STEPS = 20;

    /**
     * Further values of the state field. They must stay distinct from PLAY (1) and PAUSED (4),
     * since all of them are compared against the same int.
     */
    public static final int LEVEL_FAILED = 2;
    public static final int LEVEL_COMPLETED = 3;
    public static final int IS_TIME_UP = 5;
    private Image healthOne;
    private Image[] life;
    private Label stonesLabel;
    private Label cannonBallLabel;
    private Label fireStonesLabel;
    private AButton cannonBtn;
    private AButton rockBtn;
    private AButton stonesBtn;
    private AButton fireStoneBtn;
    private Image rockImg;
    private boolean rockIsTouchedPlayer = false;
    private boolean rockIsActive = true;
    private String musicName;
    /**
     * levelWidth and levelHeight are in map pixels and are derived in loadMap. mapWidth and
     * mapHeight are counts of tiles.
     */
    private int levelWidth, levelHeight, mapWidth, mapHeight, tilePixelHeight, tilePixelWidth;
    private TiledMap map;
    private JoyStick joyStick;
    private Table panel;
    private Image coinImg, clockImg;
    /**
     * Set once media.update() reports that loading is complete. Until then, playMusic, stopMusic
     * and dispose leave the music alone.
     */
    private boolean musicHasLoaded;
    private Image pleaseWait;
    private boolean startAnim = false;
    private Random random;
    private World world;
    private Player1 player1;
    private Troll troll;
    private Ork1 ork1;
    private Skin skin;
    private CButton attackButton;
    private CButton changeWeaponBtn;
    private CButton boosterButton;
    private JumpGauge jumpGauge;
    /**
     * Only read back from hud after the player object is loaded. hud keeps the running total that
     * savePlayerData stores.
     */
    private int coinsCount;
    private int health;
    /**
     * Sensor body built from the "finish" object. build throws an Error if the map has none.
     */
    private Body finish;
    private LevelCompletedScreen levelCompletedScreen;
    private LevelFailedScreen levelFailedScreen;
    private PausedScreen pausedScreen;
    public static final int PLAY = 1;
    public static final int PAUSED = 4;
    /**
     * Starts as PLAY, before build has run. update, pause and the button listeners read it to
     * decide whether input and physics are live.
     */
    private int state = PLAY;
    private float dt = 0;
    /**
     * Booster codes matched against the value from CrazyCatapult.data.getBoosterNum() in
     * createBooster and in the booster button listener.
     */
    private final int NONE_BOOSTER = 0, HEALTH_BOOSTER = 1, ARTFIRE_BOOSTER = 2;
    private Hud hud;
    private int coinValue;
    private int currentBooster;
    private Box2DDebugRenderer debugRender;
    private String customBackground = null;
    private Array<Body> bodies = new Array();
    private String directory;
    /**
     * Set at the start of build. Once it is set, pause() may pause the level and update goes past
     * its early return into input handling and physics.
     */
    private boolean hasBeenBuilt = false;
    /**
     * Guard flags for the paused screen. While either is set, pauseLevel skips showing the overlay
     * and resumelevel ignores the request. update clears them after a short frame count.
     */
    private boolean isPausedScreenStart = false;
    private boolean isPausedScreenHide = false;
    /**
     * Public queue of bomb positions. createBlast appends to it.
     */
    public Array<Vector2> bombsToExplode = new Array<Vector2>();
    /**
     * Live explosion particles created by explodeABomb. update destroys their bodies and drops
     * them once they slow down or ask to be destroyed.
     */
    public Array<ExplosionParticle> partys = new Array<ExplosionParticle>();
    /**
     * Camera shake. explodeABomb sets isExplode, and updateCamera counts explodeTimer down once
     * per call before restoring it to 3.
     */
    private boolean isExplode = false;
    private float explodeTimer = 3;
    /**
     * isCameraUpdate records whether the camera follows the player horizontally on this pass.
     * startCamera makes the first updateCamera call place the camera at the left edge.
     */
    private boolean isCameraUpdate = true;
    private boolean startCamera = true;
    /**
     * Unsimulated time carried between frames by the fixed-step loop in update. It always stays
     * below STEP after the loop.
     */
    private float accumulator;

    /**
     * Almost every field stays null until build runs, including world, player1, hud, joyStick and
     * the screens. Only the background, the wait image and the delayed call are set up here.
     */
    public Level(String directory) {
        this.directory = directory;
        setBackGround("level_bg");
        pleaseWait = new Image(CrazyCatapult.atlas.findRegion("please_wait"));
        addOverlayChild(pleaseWait);
        centerActorXY(pleaseWait);
        // Schedules onDelayCall("build_level") after a delay of 2. Until then, update returns
        // before touching the controls.
        delayCall("build_level", 2);
        accumulator = 0;
    }

    /**
     * Dispatches the named delayed calls. "build_level" comes from the constructor and
     * "resumelevel2" from resumelevel. Any other name is ignored.
     */
    @Override
    protected void onDelayCall(String name) {

        if (name.equals("build_level")) {

            build();
            // The wait image comes off only after build has finished, so it covers the level while
            // the map loads.
            removeOverlayChild(pleaseWait);
        } else if (name.equals("resumelevel2")) {
            resumeLevel2();
        }
    }

    /**
     * Replaces any existing background with a single atlas region.
     */
    private void setBackGround(String name) {
        clearBackground();
        addBackground(new Image(CrazyCatapult.atlas.findRegion(name)), true, false);
    }

    public int getState() {
        return state;
    }

    /**
     * The order of steps matters. world must exist before loadMap, because the spawners and the
     * land methods create bodies in it. player1 and finish are assigned by createItems during
     * loadMap and checked right after. createBooster must run before the booster button is placed
     * and given a listener.
     */
    private void build() {
        random = new Random();
        panel = new Table();
        panel.setHeight(32);
        panel.setHeight(32);

        hasBeenBuilt = true;

        // set up skin and world

        skin = new Skin(Gdx.files.internal("skin.json"));
        // Gravity points down the y axis with strength Setting.GRAVITY.
        world = new World(new Vector2(0, -Setting.GRAVITY), true);
        // Contacts between bodies are reported to WorldContactListener.
        world.setContactListener(new WorldContactListener());

        debugRender = new Box2DDebugRenderer();

        // The map path is built from the directory given to the constructor.
        loadMap("tiled/" + directory + "/level.tmx");

        // A map without a "player" object in its items layer stops here with an Error. The same
        // happens below when the map has no "finish" object.
        if (player1 == null) {
            throw new Error("player not defined");
        }
        if (finish == null) {
            throw new Error("finish not defined");
        }

        // add side walls

        addRectangleLand(new Rectangle(-10, 0, 10, levelHeight));
        addRectangleLand(new Rectangle(levelWidth + 10, 0, 10, levelHeight));

        for (int i = 60; i > 0; i--) {
        }
        // The gauge is created only if it is not there yet, and it is then added to the overlay.
        // Next, createBooster records currentBooster and creates boosterButton only for codes 1
        // and 2, which is why the placement and listener code below check boosterButton for null.
        if (jumpGauge == null) {
            jumpGauge = new JumpGauge();
        }
        addOverlayChild(jumpGauge);

        // добавляем буст
        createBooster(CrazyCatapult.data.getBoosterNum());

        // joystick
        joyStick = new JoyStick(mmToPx(10));
        // The joystick sits in the bottom-left corner, 30 pixels from the left and 15 from the
        // bottom.
        addOverlayChild(joyStick);
        joyStick.setPosition(30, 15);

        // Counts start as two-digit text, for example 5 shows as "05". update overwrites them each
        // PLAY frame with the plain number.
        cannonBallLabel = new Label(
                String.format("%02d", player1.getCannonBallCount()),
                skin.get("smallText", Label.LabelStyle.class));
        stonesLabel = new Label(String.format("%02d", player1.getStonesCount()),
                skin.get("smallText", Label.LabelStyle.class));
        fireStonesLabel = new Label(
                String.format("%02d", player1.getFireStonesCount()),
                skin.get("smallText", Label.LabelStyle.class));

        // оружие
        rockBtn = new AButton(new Image(CrazyCatapult.atlas.findRegion("rockBtn")),
                new Image(CrazyCatapult.atlas.findRegion("rockBtn_active")),
                mmToPx(10), player1);
        // Weapon selector buttons. Each takes a normal image and an active image, a size of 10 mm
        // converted to pixels, and the player.
        cannonBtn = new AButton(new Image(CrazyCatapult.atlas.findRegion("cannonBtn")),
                new Image(CrazyCatapult.atlas.findRegion("cannonBtn_active")),
                mmToPx(10), player1);
        stonesBtn = new AButton(new Image(CrazyCatapult.atlas.findRegion("smallRocksBtn")),
                new Image(CrazyCatapult.atlas.findRegion("smallRocksBtn_active")),
                mmToPx(10), player1);
        fireStoneBtn = new AButton(new Image(CrazyCatapult.atlas.findRegion("fireStoneBtn")),
                new Image(CrazyCatapult.atlas.findRegion("fireStoneBtn_active")),
                mmToPx(10), player1);

        // attack button
        attackButton = new CButton(
                new Image(CrazyCatapult.atlas.findRegion("attackBtn")),
                new Image(CrazyCatapult.atlas.findRegion("attackBtn_down")),
                mmToPx(10));

        // Cycles through the weapons. See its listener below for the order.
        changeWeaponBtn = new CButton(
                new Image(CrazyCatapult.atlas.findRegion("changeWeaponBtn")),
                new Image(CrazyCatapult.atlas.findRegion("changeWeaponBtn_dwn")),
                mmToPx(10));

        addOverlayChild(attackButton);
        // The attack button sits at the bottom-right corner, 30 pixels from the right edge and 15
        // from the bottom.
        attackButton.setPosition(getWidth() - attackButton.getWidth() - 30, 15);
        addOverlayChild(changeWeaponBtn);
        // Placed to the left of the attack button, using the attack button's width plus 25 as the
        // gap. Its y is the joystick's y plus 6, which is 21.
        changeWeaponBtn.setPosition(attackButton.getX() - attackButton.getWidth() - 25,
                joyStick.getY() + 6);
        // The booster button's right edge lines up with the attack button's right edge, near the
        // top of the screen.
        if (boosterButton != null) {
            addOverlayChild(boosterButton);
            boosterButton.setPosition(
                    attackButton.getX() + attackButton.getWidth() - boosterButton.getWidth(),
                    getHeight() - boosterButton.getHeight() / 2 - 50);
        }
        // The gauge sits 28 pixels left of the attack button, at the attack button's vertical
        // middle.
        jumpGauge.setPosition(attackButton.getX() - 28,
                attackButton.getY() + attackButton.getHeight() / 2);

        addOverlayChild(rockBtn);
        // The weapon row starts in the top-left corner, and the rock button starts pressed.
        rockBtn.setPosition(25, getHeight() - rockBtn.getHeight() - 15);
        rockBtn.setPressed(true);

        addOverlayChild(stonesBtn);
        // The other weapon buttons follow in a row spaced 20 pixels apart. Each count label is
        // pinned to the bottom-right corner of its button.
        stonesBtn.setPosition(rockBtn.getX() + rockBtn.getWidth() + 20, rockBtn.getY());
        addOverlayChild(stonesLabel);
        stonesLabel.setPosition(stonesBtn.getX() + stonesBtn.getWidth() - stonesLabel.getWidth(),
                stonesBtn.getY());

        addOverlayChild(fireStoneBtn);
        fireStoneBtn.setPosition(stonesBtn.getX() + stonesBtn.getWidth() + 20, rockBtn.getY());
        addOverlayChild(fireStonesLabel);
        fireStonesLabel.setPosition(
                fireStoneBtn.getX() + fireStoneBtn.getWidth() - fireStonesLabel.getWidth(),
                fireStoneBtn.getY());

        addOverlayChild(cannonBtn);
        cannonBtn.setPosition(fireStoneBtn.getX() + fireStoneBtn.getWidth() + 20, rockBtn.getY());
        addOverlayChild(cannonBallLabel);
        cannonBallLabel.setPosition(
                cannonBtn.getX() + cannonBtn.getWidth() - cannonBallLabel.getWidth(),
                cannonBtn.getY());

        // weapons: 1 - rock, 2 - stones, 3 - fire stones, 4 - cannon ball
        cannonBtn.addListener(new ClickListener() {
            // setCurrentWeapon ignores CANNONBALL when the count is zero, so the else branch
            // clears the pressed look that the click would otherwise leave.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (player1.getCannonBallCount() > 0) {
                    setCurrentWeapon(Player1.CANNONBALL);
                } else {
                    cannonBtn.setPressed(false);
                }
            }
        });
        // The plain stone has no count check, so it can always be chosen.
        rockBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setCurrentWeapon(Player1.STONE);
            }
        });
        // Same pattern as the cannon button: with zero stones the click is undone by unpressing
        // the button.
        stonesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (player1.getStonesCount() > 0) {
                    setCurrentWeapon(Player1.STONES);
                } else {
                    stonesBtn.setPressed(false);
                }
            }
        });
        // Same pattern for fire stones: with zero left, the button is unpressed and the weapon
        // stays as it was.
        fireStoneBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (player1.getFireStonesCount() > 0) {
                    setCurrentWeapon(Player1.FIRESTONES);
                } else {
                    fireStoneBtn.setPressed(false);
                }
            }
        });
        // Steps forward in the order STONE, STONES, FIRESTONES, CANNONBALL and back to STONE,
        // skipping weapons with a count of zero. For example, from STONE with 0 stones and 2 fire
        // stones it moves to FIRESTONES. From STONE with every count at zero, no branch fires and
        // the weapon stays.
        changeWeaponBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switch (player1.currentWeapon) {
                    case Player1.FIRESTONES:
                        if (player1.getCannonBallCount() > 0) {
                            setCurrentWeapon(Player1.CANNONBALL);
                        } else {
                            setCurrentWeapon(Player1.STONE);
                        }

                        break;
                    case Player1.STONES:
                        if (player1.getFireStonesCount() > 0) {
                            setCurrentWeapon(Player1.FIRESTONES);
                        } else if (player1.getCannonBallCount() > 0) {
                            setCurrentWeapon(Player1.CANNONBALL);
                        } else {
                            setCurrentWeapon(Player1.STONE);
                        }
                        break;
                    case Player1.STONE:
                        if (player1.getStonesCount() > 0) {
                            setCurrentWeapon(Player1.STONES);
                        } else if (player1.getFireStonesCount() > 0) {
                            setCurrentWeapon(Player1.FIRESTONES);
                        } else if (player1.getCannonBallCount() > 0) {
                            setCurrentWeapon(Player1.CANNONBALL);
                        }
                        break;
                    case Player1.CANNONBALL:
                        setCurrentWeapon(Player1.STONE);
                        break;
                    default:
                        break;
                }
            }

        });
        // Acts on touch-down, and only while state is PLAY. The health booster adds 30 only when
        // health is below 100 and then hides the button. At 100 health the press does nothing and
        // the button stays visible. The art-fire booster drops fireballs starting 100 pixels ahead
        // of the player and hides the button.
        if (boosterButton != null) {
            boosterButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (state == PLAY) {
                        switch (currentBooster) {
                            case HEALTH_BOOSTER:
                                if (player1 != null) {
                                    if (player1.getHealth() < 100) {
                                        player1.addHealth(30);
                                        boosterButton.setVisible(false);
                                    }
                                }
                                break;
                            case ARTFIRE_BOOSTER:
                                startArtFireBall(player1 .getX()+ 100, player1.getY());
                                boosterButton.setVisible(false);
                                break;
                            default:
                                break;
                        }
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        // Pressing starts the gauge only in PLAY while the player is walking and has not fired.
        // Returning true claims the touch, so the matching touchUp arrives.
        attackButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (state == PLAY && player1.currentState == Player1.State.WALKING) {
                    if (!player1.fired) {
                        jumpGauge.start();
                    }
                    return true;
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The gauge value at release is the fire strength. A value of 0 means no shot, and
                // a player who has already fired is ignored.
                float val = jumpGauge.getValue();
                if (!player1.fired && val > 0) {
                    if (CrazyCatapult.soundEnabled) {
                        CrazyCatapult.media.playSound("throw.ogg");
                    }
                    player1.fire(val);
                }
            }

        });

        // LevelFailedScreen
        levelFailedScreen = new LevelFailedScreen(getWidth(), getHeight());
        // Retry restarts without saving here, because levelFailed has already saved. Quit goes
        // through quitLevel, which saves and then sends ON_QUIT.
        levelFailedScreen.addListener(new MessageListener() {

            @Override
            protected void receivedMessage(int what, Actor sender) {

                if (what == LevelFailedScreen.ON_RETRY) {
                    call(ON_RESTART);
                } else if (what == LevelFailedScreen.ON_QUIT) {
                    quitLevel();
                }
            }
        });

        // LevelCompletedScreen
        levelCompletedScreen = new LevelCompletedScreen(getWidth(), getHeight());
        // Completion is reported to the host only when the completed screen sends ON_DONE, after
        // saving again.
        levelCompletedScreen.addListener(new MessageListener() {

            @Override
            protected void receivedMessage(int what, Actor sender) {
                if (what == LevelCompletedScreen.ON_DONE) {
                    savePlayerData();
                    call(ON_COMPLETED);
                }
            }
        });

        // Paused Screen
        pausedScreen = new PausedScreen(getWidth(), getHeight());
        // Each choice plays a click when sound is on. Reload saves the current counts before
        // asking the host to restart.
        pausedScreen.addListener(new MessageListener() {

            @Override
            protected void receivedMessage(int what, Actor sender) {
                if (what == PausedScreen.ON_RESUME) {
                    if (CrazyCatapult.soundEnabled) {
                        CrazyCatapult.media.playSound("click.ogg");
                    }
                    resumelevel();
                } else if (what == PausedScreen.ON_QUIT) {
                    if (CrazyCatapult.soundEnabled) {
                        CrazyCatapult.media.playSound("click.ogg");
                    }
                    quitLevel();
                } else if (what == PausedScreen.ON_RELOAD) {
                    if (CrazyCatapult.soundEnabled) {
                        CrazyCatapult.media.playSound("click.ogg");
                    }
                    savePlayerData();
                    call(ON_RESTART);
                }
            }
        });
        // updateCamera runs once here so the first frame already shows the player rather than the
        // origin.
        setBackGround("level_bg");
        updateCamera();
    }

    /**
     * Ignored while either paused-screen guard flag is set. The screen is hidden at once, but it
     * is only detached by resumeLevel2 after a 0.5 delay. Setting state back to PLAY restarts
     * physics in the next update.
     */
    private void resumelevel() {
        if (!isPausedScreenHide && !isPausedScreenStart) {
            isPausedScreenHide = true;
            pausedScreen.hide();
            delayCall("resumelevel2", 0.5f);
            showButtons();
            call(ON_RESUME);
            state = PLAY;
            playMusic();
        }
    }

    /**
     * Saves before notifying, so the host sees the latest counts.
     */
    protected void quitLevel() {
        savePlayerData();
        call(ON_QUIT);
    }

    /**
     * Registers the track with the media helper. update then polls media.update() until loading
     * finishes and starts playback.
     */
    public void setMusic(String musicName) {
        this.musicName = musicName;
        CrazyCatapult.media.addMusic(musicName);
    }

    public String getMusicName() {
        return musicName;
    }

    /**
     * Music is stopped and removed only if it finished loading. The later calls expect build to
     * have run, because map, skin, debugRender and player1 are created there.
     */
    @Override
    public void dispose() {
        if (musicName != null && musicHasLoaded) {
            CrazyCatapult.media.stopMusic(musicName);
            CrazyCatapult.media.removeMusic(musicName);
        }

        if (world != null)
            world.dispose();

        if (hud != null) {
            hud.dispose();
        }
        if (levelCompletedScreen != null) {
            levelCompletedScreen.dispose();
        }
        map.dispose();
        skin.dispose();
        debugRender.dispose();
        player1.dispose();
        super.dispose();
    }

    /**
     * Textures get mipmaps with trilinear-style minification. Layers are handled in map order, and
     * a layer whose name matches a known object layer goes to its spawner. The player is created
     * when the "items" layer is reached.
     */
    private void loadMap(String url) {
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        params.generateMipMaps = true;
        params.textureMinFilter = Texture.TextureFilter.MipMapLinearNearest;
        params.textureMagFilter = Texture.TextureFilter.Linear;

        map = new TmxMapLoader().load(url, params);
        MapProperties props = map.getProperties();
        // Tile counts and tile size come from the map's own properties.
        mapWidth = props.get("width", Integer.class);
        mapHeight = props.get("height", Integer.class);
        tilePixelWidth = props.get("tilewidth", Integer.class);
        tilePixelHeight = props.get("tileheight", Integer.class);

        // The level size in pixels is tiles times tile size. For example, 100 tiles of 32 pixels
        // gives a levelWidth of 3200.
        levelWidth = mapWidth * tilePixelWidth;
        levelHeight = mapHeight * tilePixelHeight;

        for (MapLayer layer : map.getLayers()) {

            String name = layer.getName();

            if (name.equals("land")) {
                createLands(layer.getObjects());
            } else if (name.equals("coin")) {
                createCoins(layer.getObjects(), name);
            } else if (name.equals("health")) {
                createHealth(layer.getObjects(), name);
            } else if (name.equals("catapults")) {
                createCatapults(layer.getObjects(), name);
            } else if (name.equals("trolls")) {
                createTrolls(layer.getObjects(), name);
            } else if (name.equals("trolls1")) {
                createTrolls1(layer.getObjects(), name);
            } else if (name.equals("trolls2")) {
                createTrolls2(layer.getObjects(), name);
            } else if (name.equals("orks1")) {
                createOrk1(layer.getObjects(), name);
            } else if (name.equals("orks2")) {
                createOrk2(layer.getObjects(), name);
            } else if (name.equals("ents")) {
                createEnts(layer.getObjects(), name);
            } else if (name.equals("ents1")) {
                createEnts1(layer.getObjects(), name);
            } else if (name.equals("zombies")) {
                createZombies(layer.getObjects(), name);
            } else if (name.equals("zombies2")) {
                createZombies2(layer.getObjects(), name);
            } else if (name.equals("zombies3")) {
                createZombies3(layer.getObjects(), name);
            } else if (name.equals("elfs1")) {
                createElfs1(layer.getObjects(), name);
            } else if (name.equals("elfs2")) {
                createElfs2(layer.getObjects(), name);
            } else if (name.equals("goblins1")) {
                createGoblins1(layer.getObjects(), name);
            } else if (name.equals("goblins")) {
                createGoblins(layer.getObjects(), name);
            } else if (name.equals("mummias")) {
                createMummia(layer.getObjects(), name);
            } else if (name.equals("gargoleys")) {
                createGargoley(layer.getObjects(), name);
            } else if (name.equals("gargoleys1")) {
                createGargoley1(layer.getObjects(), name);
            } else if (name.equals("skeletons")) {
                createSkeleton(layer.getObjects(), name);
            } else if (name.equals("dragons1")) {
                createDragon1(layer.getObjects(), name);
            } else if (name.equals("dragons2")) {
                createDragon2(layer.getObjects(), name);
            } else if (name.equals("golems2")) {
                createGolem2(layer.getObjects(), name);
            } else if (name.equals("archers1")) {
                createArcher1(layer.getObjects(), name);
            } else if (name.equals("skeletons1")) {
                createSkeleton1(layer.getObjects(), name);
            } else if (name.equals("skeletons2")) {
                createSkeleton2(layer.getObjects(), name);
            } else if (name.equals("items")) {
                createItems(layer.getObjects());
            } else if (name.equals("blocks")) {
                createBlocks(layer.getObjects(), name);
            } else if (name.equals("towerBlocksBig")) {
                createTowerBlocksBig(layer.getObjects(), name);
            } else if (name.equals("towerBlocks")) {
                createTowerBlocks(layer.getObjects(), name);
            } else if (name.equals("towerPlates")) {
                createTowerPlate(layer.getObjects(), name);
            } else if (name.equals("towerPlatesBig")) {
                createTowerPlateBig(layer.getObjects(), name);
            } else {
                // Any layer without a known name, including one with a misspelt object-layer name,
                // is drawn as a tile layer with the stage's batch.
                addChild(new TileLayer(camera, map, name, stage.getBatch()));
            }
        }

    }

    /**
     * Each object's "x" and "y" properties, in map pixels, become the spawn point. The width and
     * height put into rect are not passed on, and loadMap passes the matching layer name, so the
     * check holds for calls from there.
     */
    private void createTowerBlocks(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("towerBlocks")) {
                new TowerBlock(this, rect.x, rect.y);
            }
        }
    }

    /**
     * Same pattern for the 64-by-64 tower blocks. Only x and y reach the TowerBlockBig
     * constructor.
     */
    private void createTowerBlocksBig(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 64, height = 64;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("towerBlocksBig")) {
                new TowerBlockBig(this, rect.x, rect.y);
            }
        }
    }

    /**
     * Same pattern for tower plates. The 160-by-32 size stays in the local rectangle.
     */
    private void createTowerPlate(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 160, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("towerPlates")) {
                new TowerPlate(this, rect.x, rect.y);
            }
        }
    }

    /**
     * Same pattern for big tower plates. The 128-by-64 size stays in the local rectangle.
     */
    private void createTowerPlateBig(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 128, height = 64;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("towerPlatesBig")) {
                new TowerPlateBig(this, rect.x, rect.y);
            }
        }
    }

    /**
     * Same pattern for plain blocks, one Block per map object.
     */
    private void createBlocks(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("blocks")) {
                new Block(this, rect.x, rect.y);
            }
        }
    }

    /**
     * The enemy spawners below all follow this shape. They pass the level and the object's pixel
     * position to the enemy's constructor and keep no reference to the result.
     */
    private void createEnts(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("ents")) {
                new Ent(this, rect.x, rect.y);
            }
        }
    }

    /**
     * One Dragon1 for each object in the "dragons1" layer.
     */
    private void createDragon1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("dragons1")) {
                new Dragon1(this, rect.x, rect.y);
            }
        }
    }

    private void createDragon2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("dragons2")) {
                new Dragon2(this, rect.x, rect.y);
            }
        }
    }

    private void createEnts1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("ents1")) {
                new Ent1(this, rect.x, rect.y);
            }
        }
    }

    private void createZombies(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("zombies")) {
                new Zombie(this, rect.x, rect.y);
            }
        }
    }

    private void createZombies2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("zombies2")) {
                new Zombie2(this, rect.x, rect.y);
            }
        }
    }

    private void createZombies3(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("zombies3")) {
                new Zombie3(this, rect.x, rect.y);
            }
        }
    }

    private void createElfs1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("elfs1")) {
                new Elf1(this, rect.x, rect.y);
            }
        }
    }

    private void createElfs2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("elfs2")) {
                new Elf2(this, rect.x, rect.y);
            }
        }
    }

    private void createMummia(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("mummias")) {
                new Mummia(this, rect.x, rect.y);
            }
        }
    }

    private void createGargoley(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("gargoleys")) {
                new Gargoley(this, rect.x, rect.y);
            }
        }
    }

    private void createGargoley1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("gargoleys1")) {
                new Gargoley1(this, rect.x, rect.y);
            }
        }
    }

    private void createSkeleton(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("skeletons")) {
                new Skeleton(this, rect.x, rect.y);
            }
        }
    }

    private void createSkeleton1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("skeletons1")) {
                new Skeleton1(this, rect.x, rect.y);
            }
        }
    }

    private void createSkeleton2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("skeletons2")) {
                new Skeleton2(this, rect.x, rect.y);
            }
        }
    }

    /**
     * One Catapult for each object in the "catapults" layer, placed at that object's x and y.
     */
    private void createCatapults(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("catapults")) {
                new Catapult(this, rect.x, rect.y);
            }
        }
    }

    /**
     * One Troll for each object in the "trolls" layer. The troll field is not set here.
     */
    private void createTrolls(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("trolls")) {
                new Troll(this, rect.x, rect.y);
            }
        }
    }

    private void createGoblins(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("goblins")) {
                new Goblin(this, rect.x, rect.y);
            }
        }
    }

    private void createGoblins1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("goblins1")) {
                new Goblin1(this, rect.x, rect.y);
            }
        }
    }

    private void createTrolls1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("trolls1")) {
                new Troll1(this, rect.x, rect.y);
            }
        }
    }

    private void createTrolls2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("trolls2")) {
                new Troll2(this, rect.x, rect.y);
            }
        }
    }

    /**
     * One Ork1 for each object in the "orks1" layer. The ork1 field is not set here.
     */
    private void createOrk1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("orks1")) {
                new Ork1(this, rect.x, rect.y);
            }
        }
    }

    private void createOrk2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("orks2")) {
                new Ork2(this, rect.x, rect.y);
            }
        }
    }

    private void createGolem2(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("golems2")) {
                new Golem2(this, rect.x, rect.y);
            }
        }
    }

    private void createArcher1(MapObjects objects, String value) {
        for (MapObject object : objects) {

            float x = object.getProperties().get("x", Float.class);
            float y = object.getProperties().get("y", Float.class);

            float width = 32, height = 32;
            Rectangle rect = new Rectangle(x, y, width, height);

            if (value.equals("archers1")) {
                new Archer1(this, rect.x, rect.y);
            }
        }
    }

    /**
     * Coin receives the whole map object rather than a position, so it can read its own
     * properties. The layer name argument is not used inside the loop.
     */
    private void createCoins(MapObjects objects, String value) {
        for (MapObject object : objects) {
            new Coin(this, object);
        }
    }

    /**
     * Same as the coins: each Health item is built from its map object.
     */
    private void createHealth(MapObjects objects, String value) {
        for (MapObject object : objects) {
            new Health(this, object);
        }
    }

    /**
     * Every object in this layer is cast to RectangleMapObject, so a point, polygon or other
     * object shape here throws a ClassCastException. Objects whose name is neither "player" nor
     * "finish" are skipped.
     */
    private void createItems(MapObjects objects) {
        for (MapObject object : objects) {
            Rectangle rect = ((RectangleMapObject) object).getRectangle();

            if (object.getName().equals("player")) {
                // The player starts with the saved armour and damage levels, ammunition counts and
                // booster code. A second "player" object would replace player1 and add a second
                // Hud.
                player1 = new Player1(this, rect.x, rect.y,
                        CrazyCatapult.data.getArmorLev(), CrazyCatapult.data.getDamageLev(),
                        CrazyCatapult.data.getStonesCount(),
                        CrazyCatapult.data.getFireStonesCount(),
                        CrazyCatapult.data.getCannonBallCount(),
                        CrazyCatapult.data.getArtFireCount(), CrazyCatapult.data.getBoosterNum());
                // The HUD is created here, so it exists only if a player object exists. It starts
                // from the saved coin total, and coinsCount copies that starting value.
                hud = new Hud(this, CrazyCatapult.data.getCoinsCount());
                coinsCount = hud.getCoinsCount();
                addOverlayChild(hud);
                // The HUD sits 500 pixels from the left and 60 pixels below the top edge.
                hud.setPosition(500, getHeight() - 60);

            } else if (object.getName().equals("finish")) {
                finish = addFinish(rect);
            }
        }
    }

    /**
     * The rectangle is scaled in place, which changes the map object's own rectangle. For example,
     * a rectangle of 640, 64, 32, 128 becomes 6.4, 0.64, 0.32, 1.28. The box half-extents are then
     * 0.16 and 0.64, and the body centre is 6.56, 1.28.
     */
    private Body addFinish(Rectangle rectangle) {
        rectangle.x /= WORLD_SCALE;
        rectangle.y /= WORLD_SCALE;
        rectangle.width /= WORLD_SCALE;
        rectangle.height /= WORLD_SCALE;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.linearDamping = 0.0f;

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(rectangle.width / 2f, rectangle.height / 2f);
        fixtureDef.shape = polygonShape;
        fixtureDef.restitution = LAND_RESTITUTION;
        fixtureDef.density = 1f;
        // As a sensor the finish reports contacts without pushing anything. The filter lets it
        // pair only with fixtures in the player category whose own mask includes the finish bit,
        // because Box2D checks the filter on both sides.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = CrazyCatapult.FINISH_BIT;
        fixtureDef.filter.maskBits = CrazyCatapult.PLAYER_BIT;

        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // setAsBox centres the box on the body origin, so the body is moved to the rectangle's
        // centre rather than its corner.
        body.setTransform(rectangle.x + rectangle.width / 2f,
                rectangle.y + rectangle.height / 2f, 0f);

        // createFixture copies the shape, so the native shape can be freed right away.
        polygonShape.dispose();

        return body;
    }

    private void playMusic() {
        if (musicName != null && musicHasLoaded) {
            CrazyCatapult.media.playMusic(musicName, true);
        }
    }

    private void stopMusic() {
        if (musicName != null && musicHasLoaded) {
            CrazyCatapult.media.stopMusic(musicName);
        }
    }

    /**
     * Shown and hidden as a group by the completed, failed and paused paths. boosterButton is not
     * in this list and keeps its own visibility. hud must exist, which holds once build has passed
     * its player check.
     */
    private void hideButtons() {
        joyStick.setVisible(false);
        attackButton.setVisible(false);
        jumpGauge.setVisible(false);
        changeWeaponBtn.setVisible(false);
        rockBtn.setVisible(false);
        cannonBtn.setVisible(false);
        stonesBtn.setVisible(false);
        fireStoneBtn.setVisible(false);
        hud.setVisible(false);
        stonesLabel.setVisible(false);
        cannonBallLabel.setVisible(false);
        fireStonesLabel.setVisible(false);
    }

    private void showButtons() {
        joyStick.setVisible(true);
        attackButton.setVisible(true);
        jumpGauge.setVisible(true);
        changeWeaponBtn.setVisible(true);
        rockBtn.setVisible(true);
        cannonBtn.setVisible(true);
        stonesBtn.setVisible(true);
        fireStoneBtn.setVisible(true);
        hud.setVisible(true);
        stonesLabel.setVisible(true);
        cannonBallLabel.setVisible(true);
        fireStonesLabel.setVisible(true);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Polygons are scaled to world units before triangulation, while rectangles are passed in
     * pixels because addRectangleLand scales them itself. Objects of any other shape are ignored.
     */
    private void createLands(MapObjects objects) {
        for (MapObject object : objects) {

            if (object instanceof PolygonMapObject) {

                Polygon polygon = ((PolygonMapObject) object).getPolygon();
                // scaleToWorld divides the array returned by getTransformedVertices in place.
                // getTriangles reads that array again, so the triangles come out in world units as
                // long as the polygon is not changed between the two calls.
                scaleToWorld(polygon);
                addPolygonLand(getTriangles(polygon));
            }

            else if (object instanceof RectangleMapObject) {
                addRectangleLand(((RectangleMapObject) object).getRectangle());
            }
        }
    }

    /**
     * Mutates the rectangle passed in. For example, the left wall (-10, 0, 10, 640) becomes (-0.1,
     * 0, 0.1, 6.4) with its centre at (-0.05, 3.2). Friction is left at the fixture default,
     * unlike the polygon land. The "land" user data tags the body for code that reads it.
     */
    private void addRectangleLand(Rectangle rectangle) {
        rectangle.x /= WORLD_SCALE;
        rectangle.y /= WORLD_SCALE;
        rectangle.width /= WORLD_SCALE;
        rectangle.height /= WORLD_SCALE;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.linearDamping = 0.0f;

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(rectangle.width / 2f, rectangle.height / 2f);
        fixtureDef.shape = polygonShape;
        fixtureDef.restitution = LAND_RESTITUTION;
        fixtureDef.density = 1f;

        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setTransform(rectangle.x + rectangle.width / 2f, rectangle.y + rectangle.height / 2f,
                0);
        body.setUserData(new UserData(null, "land"));
        polygonShape.dispose();
    }

    /**
     * Box2D polygon fixtures must be convex, so any simple polygon is split into triangles by ear
     * clipping. The result is in the same units as the input vertices.
     */
    public static Array<Polygon> getTriangles(Polygon polygon) {
        Array<Polygon> triangles = new Array<Polygon>();
        EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
        float pointArray[] = polygon.getTransformedVertices();

        ShortArray indices = earClippingTriangulator.computeTriangles(pointArray);
        Vector2[] p = fromaArray(pointArray);

        // Each group of three indices is one triangle. A triangle with an area of 0.001 or less is
        // dropped, so nearly collinear triples never reach PolygonShape.set. In world units that
        // limit is about 10 square pixels at a scale of 100.
        for (int fr = 0; fr < indices.size; fr += 3) {
            Vector2[] triangle = new Vector2[3];
            for (int r = 0; r < 3; r++) {
                triangle[r] = p[indices.get(fr + r)];
            }
            Polygon pEmitt = new Polygon(toArray(triangle));
            if (Math.abs(pEmitt.area()) > 0.001f) {
                triangles.add(pEmitt);
            }
        }
        return triangles;
    }

    /**
     * Pairs consecutive floats into vectors, so [1, 2, 3, 4] becomes (1, 2) and (3, 4). With an
     * odd length the last float is dropped by the integer division.
     */
    public static Vector2[] fromaArray(float[] arr) {
        Vector2[] res = new Vector2[arr.length / 2];

        for (int i = 0; i < res.length; i++) {
            res[i] = new Vector2(arr[i * 2], arr[i * 2 + 1]);
        }

        return res;
    }

    /**
     * The inverse of fromaArray: it flattens the vectors back into x, y pairs in order.
     */
    public static float[] toArray(Vector2[] vecs) {
        float[] res = new float[vecs.length * 2];

        for (int i = 0; i < vecs.length; i++) {
            res[i * 2] = vecs[i].x;
            res[i * 2 + 1] = vecs[i].y;
        }

        return res;
    }

    /**
     * Every triangle becomes its own static body, all built from one shared BodyDef. Friction of 1
     * makes these slopes grip harder than the rectangle land.
     */
    private void addPolygonLand(Array<Polygon> polygons) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.linearDamping = 0.0f;

        for (Polygon polygon : polygons) {
            FixtureDef fixtureDef = new FixtureDef();
            PolygonShape polygonShape = new PolygonShape();
            // The vertices are already in world units, because createLands scaled them before
            // triangulating.
            polygonShape.set(polygon.getTransformedVertices());
            fixtureDef.shape = polygonShape;
            fixtureDef.restitution = LAND_RESTITUTION;
            fixtureDef.friction = 1f;
            fixtureDef.density = 1f;

            Body body = world.createBody(bodyDef);
            body.createFixture(fixtureDef);
            body.setUserData(new UserData(null, "land"));
            polygonShape.dispose();
        }
    }

    public static void scaleToWorld(Polygon polygon) {
        scaleToWorld(polygon.getTransformedVertices());
    }

    /**
     * Divides in place and returns nothing. Calling it twice on the same array shrinks it by
     * another factor of 100.
     */
    public static void scaleToWorld(float[] vertices) {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] /= WORLD_SCALE;
        }
    }

    /**
     * Detaches the paused screen from the overlay; resumelevel hides it and schedules this. A
     * pause that came in meanwhile keeps it.
     */
    private void resumeLevel2() {
        if (state != PAUSED) removeOverlayChild(pausedScreen);

    }

    /**
     * Both counters go up by one per update call, so they count frames rather than seconds. The
     * start flag clears on the second update after it is set, because 2 > 1. The hide flag clears
     * on the first, because 1 > 0.5.
     */
    private float timeCountPauseStart = 0, timeCountPauseHide = 0;

    /**
     * The camera keeps the player 300 pixels left of its centre and 100 below it, then clamps to
     * the level. With an 800-wide viewport, horizontal follow starts once the player's x passes
     * 100. Otherwise the camera rests at x = 400, which the first call sets through startCamera.
     */
    private void updateCamera() {
        if (startCamera == true) {
            camera.position.x = camera.viewportWidth / 2;
            camera.position.y = player1.getY() + 100;
            startCamera = false;
        }
        if (player1.getX() + 300 > camera.viewportWidth / 2) {

            isCameraUpdate = true;
        } else {

            isCameraUpdate = false;
        }
        if (isCameraUpdate) {
            camera.position.x = player1.getX() + 300;
        }
        camera.position.y = player1.getY() + 100;

        // Once the right edge of the view would pass levelWidth, x is pinned so the view ends at
        // the level's edge. The next call recomputes the position from the player again.
        if (camera.position.x + camera.viewportWidth / 2 > levelWidth) {
            if (isCameraUpdate) {
                camera.position.x = levelWidth - camera.viewportWidth / 2;
                isCameraUpdate = false;
            }
            camera.position.y = player1.getY() + 100;
        }
        // The lower clamp keeps the centre at least a third of the viewport height above 0, so up
        // to a sixth of the view can show below the level. With a height of 480, the centre stays
        // at 160 or more and the bottom edge can reach -80. The top clamp runs last, so it wins
        // when the level is shorter than the view.
        if (camera.position.y - (camera.viewportHeight / 3) < 0) {
            camera.position.y = camera.viewportHeight / 3;
        }
        if (camera.position.y + camera.viewportHeight / 2 > levelHeight) {
            camera.position.y = levelHeight - camera.viewportHeight / 2;
        }
        // The jitter of 0 to 10 pixels is added after the clamps. Because the position is
        // recomputed from the player on every call, the offsets do not build up. The timer goes 3,
        // 2, 1, 0, -1, which gives four jittered calls, and the last one re-clamps horizontally.
        if (isExplode) {
            explodeTimer--;
            float x = (float) (Math.random() * 10);
            float y = (float) (Math.random() * 10);
            camera.position.x += x;
            camera.position.y += y;
            if (explodeTimer < 0) {
                isExplode = false;
                explodeTimer = 3;
                if (player1.getX() + 300 <= camera.viewportWidth / 2) {
                    camera.position.x = camera.viewportWidth / 2;
                    camera.position.y = player1.getY() + 100;
                }
                if (camera.position.x + camera.viewportWidth / 2 > levelWidth) {
                    camera.position.x = levelWidth - camera.viewportWidth / 2;
                    camera.position.y = player1.getY() + 100;
                }

            }
        }
    }

    /**
     * Actors go straight onto stage, the layer drawn with the level camera. The tile layers from
     * loadMap are added this way.
     */
    @Override
    public void addChild(Actor actor) {
        stage.addActor(actor);
    }

    @Override
    public void addChild(Actor actor, float x, float y) {
        // The position is applied after the actor is added, in pixels.
        this.addChild(actor);
        actor.setX(x);
        actor.setY(y);
    }

    /**
     * Does nothing once the level has failed or already completed. Setting LEVEL_COMPLETED stops
     * the fixed-step loop in update. ON_COMPLETED is not sent here; it waits for the completed
     * screen's ON_DONE.
     */
    public void levelCompleted() {
        if (state == LEVEL_FAILED)
            return;
        else if (state == LEVEL_COMPLETED)
            return;

        state = LEVEL_COMPLETED;
        addOverlayChild(levelCompletedScreen);
        levelCompletedScreen.start();
        // The completed screen shows the HUD's running coin total, which starts from the saved
        // total.
        levelCompletedScreen.updateCoinsCount(hud.getCoinsCount());
        savePlayerData();
        stopMusic();
        hideButtons();
    }

    /**
     * Reached from update when the player is destroyed or falls below the level, and guarded so
     * repeated frames act once. In LEVEL_FAILED the fixed-step loop still runs, but world.step is
     * skipped, so only the player position sync and the camera keep moving.
     */
    private void levelFailed() {
        if (state == LEVEL_FAILED)
            return;

        state = LEVEL_FAILED;
        stopMusic();
        savePlayerData();
        addOverlayChild(levelFailedScreen);
        levelFailedScreen.start();
        // The gauge is taken off the overlay entirely, unlike the other controls, which are only
        // hidden.
        jumpGauge.remove();
        hideButtons();
        call(ON_FAILED);

    }

    private void pauseLevel() {
        pauseLevel(true);
    }

    /**
     * Acts only from PLAY, and the PAUSED state alone halts the fixed-step loop. With showOverlay
     * false, the host still gets ON_PAUSED and music stops, but the screen stays hidden and the
     * controls stay visible.
     */
    private void pauseLevel(boolean showOverlay) {
        if (state != PLAY)
            return;

        state = PAUSED;
        if (!isPausedScreenStart && !isPausedScreenHide) {
            isPausedScreenStart = true;
            if (showOverlay) {
                addOverlayChild(pausedScreen);
                pausedScreen.start();
                hideButtons();
            }
            call(ON_PAUSED);
            stopMusic();
        }
    }

    /**
     * Runs when the platform pauses the app. Before build, or outside PLAY, it only forwards to
     * StageGame.
     */
    @Override
    public void pause() {
        if (hasBeenBuilt && state == PLAY) {
            pauseLevel();
        }
        super.pause();
    }

    /**
     * The level stays PAUSED after the app resumes. Play only continues through the paused
     * screen's resume message.
     */
    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Keeps exactly one weapon button pressed, matching player1.currentWeapon. STONE is always
     * accepted. Every other weapon needs a count above zero, and otherwise neither the buttons nor
     * the weapon change, which is why the weapon button listeners unpress themselves.
     */
    public void setCurrentWeapon(int weapon) {
        switch (weapon) {
            case Player1.STONE:
                rockBtn.setPressed(true);
                stonesBtn.setPressed(false);
                fireStoneBtn.setPressed(false);
                cannonBtn.setPressed(false);
                player1.currentWeapon = Player1.STONE;
                break;
            case Player1.STONES:
                if (player1.getStonesCount() > 0) {
                    rockBtn.setPressed(false);
                    stonesBtn.setPressed(true);
                    fireStoneBtn.setPressed(false);
                    cannonBtn.setPressed(false);
                    player1.currentWeapon = Player1.STONES;
                }
                break;
            case Player1.FIRESTONES:
                if (player1.getFireStonesCount() > 0) {
                    rockBtn.setPressed(false);
                    stonesBtn.setPressed(false);
                    fireStoneBtn.setPressed(true);
                    cannonBtn.setPressed(false);
                    player1.currentWeapon = Player1.FIRESTONES;
                }
                break;
            case Player1.CANNONBALL:
                if (player1.getCannonBallCount() > 0) {
                    rockBtn.setPressed(false);
                    stonesBtn.setPressed(false);
                    fireStoneBtn.setPressed(false);
                    cannonBtn.setPressed(true);
                    player1.currentWeapon = Player1.CANNONBALL;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void update(final float delta) {
        // Actors and delayed calls are handled by StageGame first. The steps below then see this
        // frame's actor state.
        super.update(delta);
        // showing and hiding for pause_screen
        if (isPausedScreenStart) {
            timeCountPauseStart++;
            if (timeCountPauseStart > 1) {
                timeCountPauseStart = 0;
                isPausedScreenStart = false;
            }
        }
        if (isPausedScreenHide) {
            timeCountPauseHide++;
            if (timeCountPauseHide > 0.5f) {
                timeCountPauseHide = 0;
                isPausedScreenHide = false;
            }
        }
        // player die?
        if (player1 != null) {
            // levelFailed returns early once the state is LEVEL_FAILED, so this check is harmless
            // on later frames.
            if (player1.isDestroyed()) {
                levelFailed();
            }
        }

        if (state == PLAY) {
            if (player1 != null) {
                // Attack and gauge are shown only while a shot is available.
                if (!player1.fired) {
                    attackButton.setVisible(true);
                    jumpGauge.setVisible(true);
                } else {
                    attackButton.setVisible(false);
                    jumpGauge.setVisible(false);
                }
                cannonBallLabel.setText("" + player1.getCannonBallCount());
                stonesLabel.setText("" + player1.getStonesCount());
                fireStonesLabel.setText("" + player1.getFireStonesCount());
            }
            for (ExplosionParticle party : partys) {
                // particle has stopped moving?
                if (Math.abs(party.body.getLinearVelocity().x) < 5
                        && Math.abs(party.body.getLinearVelocity().y) < 5
                        || party.getToDestroy()) {
                    // Bodies are destroyed here, outside world.step, where Box2D allows it. The
                    // body goes first, then the particle's actor, then its entry in partys.
                    world.destroyBody(party.body);
                    party.removePart();
                    partys.removeValue(party, true);
                }
            }
        }
        // Music loading is polled even before build, so a track registered with setMusic can start
        // as soon as it is ready.
        if (musicName != null && musicHasLoaded == false) {
            if (CrazyCatapult.media.update()) {
                musicHasLoaded = true;
                playMusic();
            }
        }
        // Everything below uses joyStick and player1, which build creates.
        if (hasBeenBuilt == false)
            return;
        boolean isRight = joyStick.isRight();
        boolean isLeft = joyStick.isLeft();
        if (state == PLAY) {
            // The joystick state is pushed to the player every PLAY frame, including false for
            // both directions when it is untouched.
            player1.onKey(isRight, isLeft);

            // fell below the level
            if (player1.getY() < -100) {
                // A y below -100 pixels lies under the bottom of the map.
                levelFailed();
            }

        }

        // The loop runs in PLAY and LEVEL_FAILED, and the accumulator is frozen while paused,
        // completed or time is up. In PAUSED no time is banked, so resuming does not replay a
        // burst of steps.
        if (state != PAUSED & state != IS_TIME_UP & state != LEVEL_COMPLETED) {
            accumulator += delta;
            // Fixed-step loop. Each pass advances physics by exactly STEP (about 1/55 s) and keeps
            // the remainder in accumulator for the next frame. Example: with accumulator 0 and
            // delta 0.05 there are two passes (0.03636 s), leaving 0.01364 s.
            while (accumulator >= STEP) {
                // The world steps only in PLAY. updatePosition and updateCamera still run once per
                // slice, so the camera shake counts down per physics step rather than per frame.
                if (state == PLAY) {
                    world.step(STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
                }
                accumulator -= STEP;
                player1.updatePosition();
                updateCamera();
            }
        }

    }

    /**
     * Steps physics by the frame delta only while the player's right edge is more than 100 pixels
     * short of the level's end.
     */
    private void updateWorld(float delta) {

        if (player1.getRight() < levelWidth - 100) {
            world.step(delta, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        }

    }

    /**
     * Splits the frame's delta into sub-steps of at most 1/45 s, folding a final remainder under
     * 1/1000 s into the last step, with at most 20 steps. For a delta of 0.05 the steps are
     * 0.02222, 0.02222 and 0.00556. For a delta of 0.0232 the remainder is 0.00098, so it runs as
     * a single step of 0.0232. Any time beyond 20 × 1/45 ≈ 0.444 s is not simulated.
     */
    public void stepPhysicsWorld() {
        float start = System.nanoTime();
        float frameTime = Gdx.graphics.getDeltaTime();
        // Store the time passed(Draw time)
        FRAME_TIME = frameTime;
        int steps = 0;

        while ((frameTime > 0.0) && (steps < MAXIMUM_NUMBER_OF_STEPS)) {
            float deltaTime = Math.min(frameTime, FIXED_TIMESTEP);
            frameTime -= deltaTime;
            if (frameTime < MINIMUM_TIMESTEP) {
                deltaTime += frameTime;
                frameTime = 0;
            }
            DELTA_TIME = deltaTime;
            // -------------------------------------------------
            world.step(deltaTime, VELOCITY_ITERATIONS, POSITION_ITERATIONS);// simulate
            // -------------------------------------------------
            steps++;
        }

        STEPS_PERFORMED = steps;
        // Forces applied during this frame are cleared after all the sub-steps.
        world.clearForces();
        LAST_PHYSICS_STEP = System.nanoTime() - start;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // After drawing, the batch colour is reset to opaque white, so the next frame starts
        // untinted.
        stage.getBatch().setColor(1f, 1f, 1f, 1f);
    }

    /**
     * Adds to the HUD's running total, which savePlayerData later writes back as the saved coin
     * count.
     */
    public void addCoinsCount(int coinValue) {

        hud.addCoinsCount(coinValue);
        if (CrazyCatapult.soundEnabled) {
            CrazyCatapult.media.playSound("coin.ogg");
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean isRight = false, isLeft = false;
        // Until build runs, player1 and joyStick are null and the keys do nothing.
        if (keyCode == Input.Keys.DPAD_LEFT && joyStick != null) {
            isRight = joyStick.isRight();
            isLeft = joyStick.isLeft();
        }

        // Moves right for this key event only. While the level is in PLAY, update calls onKey with
        // the joystick state every frame.
        if (keyCode == Input.Keys.DPAD_RIGHT && player1 != null) {
            player1.onKey(true, false);
        }
        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // F1 or BACK pauses with the overlay. pausedScreen is null until build finishes, and
        // pauseLevel ignores any state but PLAY.
        if (keyCode == Input.Keys.F1 || keyCode == Input.Keys.BACK) {
            if (pausedScreen != null) {
                if (CrazyCatapult.soundEnabled) {
                    CrazyCatapult.media.playSound("click.ogg");
                }
                pauseLevel(true);
            }
        }
        return super.keyUp(keyCode);
    }

    public Player1 getPlayer() {
        return player1;
    }

    public TiledMap getMap() {
        return map;
    }

    /**
     * The 30 particles are spaced 12 degrees apart, because 0.0174532925 is π/180 and turns the
     * degree value into radians. Since x comes from sin and y from cos, i = 0 gives (0, 1),
     * straight up, and i = 15 gives (0, -1). Starting the camera shake here makes the next four
     * camera updates jitter.
     */
    public void explodeABomb(Vector2 posOfBomb, float posX, float posY) {

        ExplodeActor blastActor = new ExplodeActor(this, posX, posY);
        float radialPosition;
        float radialPositionX;
        float radialPositionY;

        // isExplode is set inside the loop, so a call always turns the shake on, because the loop
        // always runs 30 times.
        for (int i = 0; i < 30; i++) {
            radialPosition = (i / 30f) * 360f * 0.0174532925f;
            radialPositionX = (float) Math.sin(radialPosition);
            radialPositionY = (float) Math.cos(radialPosition);
            Vector2 directionVector = new Vector2((radialPositionX), (radialPositionY));
            partys.add(new ExplosionParticle(posOfBomb, directionVector, this));
            isExplode = true;

        }
        // top left
        ExplosionPart p1 = new ExplosionPart(this, posX, posY,
                (float) ((Math.random() * 1.5) - 2), 6f);

        // top right
        ExplosionPart p2 = new ExplosionPart(this, posX, posY,
                (float) (Math.random() * 4), 5f);

        // The eight pieces all start at posX, posY, and their last two arguments are partly drawn
        // from Math.random() in [0, 1). For example, the first piece's third argument falls in
        // [-2, -0.5).
        ExplosionPart p2_1 = new ExplosionPart(this, posX, posY,
                (float) (Math.random() * (-4)), 4f);

        // right top
        ExplosionPart p3 = new ExplosionPart(this, posX, posY,
                +3.5f, (float) (Math.random() + 3));
        // left top
        ExplosionPart p4 = new ExplosionPart(this, posX, posY,
                (float) (Math.random() + (-3.5f)), +3.5f);

        // right
        ExplosionPart p5 = new ExplosionPart(this, posX, posY,
                (float) (Math.random() + 3), 2f);
        // left
        ExplosionPart p6 = new ExplosionPart(this, posX, posY,
                (float) (Math.random() + (-3)), 2f);

        // The last two pieces fix one argument at plus or minus 2 and randomise the other.
        ExplosionPart p7 = new ExplosionPart(this, posX, posY,
                2f, (float) (Math.random() + 3));
        ExplosionPart p8 = new ExplosionPart(this, posX, posY,
                -2f, (float) (Math.random()));

    }

    /**
     * Queues a blast at the fixed world-pixel point (300, 300).
     */
    public void createBlast() {
        bombsToExplode.add(new Vector2(300, 300));
    }

    /**
     * Creates six fireballs 70 pixels apart, led ahead by half the player's velocity scaled to
     * pixels and placed half a viewport plus 200 pixels above startY. With a velocity of 2 and a
     * startX of 500, the first lands at x = 600 and the last at 950.
     */
    private void startArtFireBall(float startX, float startY) {
        if (CrazyCatapult.soundEnabled) {
            CrazyCatapult.media.playSound("dropBomb.ogg");
        }
        ArtFireBall ball1 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX,
                camera.viewportHeight / 2 + startY + 200);
        ArtFireBall ball2 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX + 70,
                camera.viewportHeight / 2 + startY + 200);
        ArtFireBall ball3 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX + 140,
                camera.viewportHeight / 2 + startY + 200);
        ArtFireBall ball4 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX + 210,
                camera.viewportHeight / 2 + startY + 200);
        ArtFireBall ball5 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX + 280,
                camera.viewportHeight / 2 + startY + 200);
        ArtFireBall ball6 = new ArtFireBall(this,
                ((player1 .getVelocity() * 0.5f) * WORLD_SCALE) + startX + 350,
                camera.viewportHeight / 2 + startY + 200);
    }

    /**
     * null until build has created it.
     */
    public Random getRandom() {
        return random;
    }

    private void loadPlayerData() {
    }

    /**
     * Writes the running counts back to the shared data object. It needs hud and player1, so it
     * must not run before build has loaded the player.
     */
    private void savePlayerData() {

        CrazyCatapult.data.setCoinsCount(hud.getCoinsCount());
        CrazyCatapult.data.setStonesCount(player1.getStonesCount());
        CrazyCatapult.data.setFireStonesCount(player1.getFireStonesCount());
        CrazyCatapult.data.setCannonBallCount(player1.getCannonBallCount());
        CrazyCatapult.data.setArtFireCount(player1.getArtFireCount());
    }

    /**
     * currentBooster is always recorded. Only codes 1 and 2 create boosterButton, so code 0 or any
     * unknown code leaves it null and build adds no booster button or listener.
     */
    private void createBooster(int boosterNum) {
        currentBooster = boosterNum;
        switch (currentBooster) {
            case NONE_BOOSTER:
                break;
            case HEALTH_BOOSTER:
                boosterButton = new CButton(
                        new Image(CrazyCatapult.atlas.findRegion("healthBtn")),
                        new Image(CrazyCatapult.atlas.findRegion("healthBtn_dwn")),
                        mmToPx(10));
                break;
            case ARTFIRE_BOOSTER:
                boosterButton = new CButton(
                        new Image(CrazyCatapult.atlas.findRegion("artFireBtn")),
                        new Image(CrazyCatapult.atlas.findRegion("artFireBtn_dwn")),
                        mmToPx(10));
                break;
            default:
                break;
        }
    }
}
