/*
 * Runs the shop screen, where coins read from CrazyCatapult.data buy armor and damage upgrades and
 * three kinds of ammo, and a rewarded video can earn more coins. The constructor loads the saved
 * values into fields, builds the buttons and labels from the atlas and skin, and wires click
 * listeners that change those fields and refresh the labels at once; nothing is written back until
 * saveData runs on the way out. The booster and connection-error screens appear as overlays that
 * hide the shop controls and dim the background, and each is removed 0.2 seconds after its resume
 * message through delayCall and onDelayCall. A video request is polled every frame in update,
 * which either shows the video, shows the error screen when offline or after a timeout, and the
 * reward callback adds coins.
 */
package com.solrolio.crazycatapult.Levels;

import Screens.BoosterScreen;
import Screens.ErrorConnectionScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageListener;
import com.boontaran.games.StageGame;
import com.solrolio.crazycatapult.AndroidHelper;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.GoogleServices;
import com.solrolio.crazycatapult.VideoEventListener;
import com.solrolio.crazycatapult.media.LevelIcon;
import com.solrolio.crazycatapult.player.StarEffect;

/**
 * Serves both as the VideoEventListener that the injected googleServices reports to (registered
 * first thing in the constructor) and as a GoogleServices itself, whose loadRewardedVideoAd just
 * forwards to the injected instance.
 */
public class Store extends StageGame implements VideoEventListener, GoogleServices {
    private boolean rewardedVideoIsLoaded = false;
    /**
     * While true, update keeps polling for a loaded video, checks the connection and advances the
     * timeout in timeCount; every exit path of that polling sets it back to false.
     */
    private boolean rewardedVideoIsLoading = false;
    /**
     * Set on a click of the video button and cleared when the video is shown or the request fails,
     * so repeat clicks are ignored while one request is pending.
     */
    private boolean rewardedVideoBtnIsClicked = false;
    private boolean isTouchable = true;
    private boolean errorScreenIsShown = false;
    /**
     * Guard for startDownloadRewardVideo, so that method asks for a video at most once per Store.
     */
    public boolean isStarted = false;
    /**
     * True while the booster or error overlay is up; render reads it every frame to dim the
     * background.
     */
    private boolean isShown = false;

    public GoogleServices googleServices;
    private AndroidHelper androidHelper;
    private float timeCount;

    /**
     * Message codes handed to call; the shown code sends ON_BACK and ON_LEVEL_SELECT.
     */
    public static final int ON_BACK = 1;
    public static final int ON_LEVEL_SELECT = 2;
    public static final int ON_BOOSTER = 3;
    public static final int ON_RESUME = 4;
    public static final int ON_GARAGE = 5;
    public static final int ON_SHOW_REWARDED_VIDEO = 6;

    private Image  bg;

    private ImageButton armorUp;
    private ImageButton damageUp;
    private LevelIcon levIcon;

    private ImageButton cannonBallIcon;
    private ImageButton stonesIcon;
    private ImageButton fireStonesIcon;

    private BoosterScreen boosterScreen;
    private ErrorConnectionScreen errorConnectionScreen;

    private ImageButton  playBtn;
    private ImageButton rewardedVideoBtn;
    private ImageButton menuBtn;
    private ImageButton boosterBtn;

    private Label coinsLabel;
    private Label shieldLevelLabel;
    private Label damageLevelLabel;
    private Label cannonBallCountLabel;
    private Label stonesCountLabel;
    private Label fireStonesCountLabel;
    private Label shieldCost;
    private Label damageCost;
    private Label cannonBallCost;
    private Label stonesCost;
    private Label fireStonesCost;
    /**
     * Working copies of the saved values; purchases and rewards change only these, and saveData
     * writes them back.
     */
    private int coinsCount;
    private int armorLevel;
    private int damageLevel;
    private int cannonCount;
    private int stonesCount;
    private int fireStonesCount;
    /**
     * Upgrade price step: buying the next level from level n costs n*K coins, so level 3 costs 120
     * and level 9 costs 360.
     */
    private static final int K=40;
    /**
     * Upgrade levels never exceed this in the shop; the level labels show it after the "/".
     */
    private static final int MAX_LEV = 10;
    /**
     * Ammo prices, also shown on the cost labels.
     */
    private static final int CANNON_COST = 30;
    private static final int STONES_COST = 10;
    private static final int FIRESTONES_COST = 20;

    private boolean isOnline;

    private UpgradeButton damageUpgradeBtn;
    private UpgradeButton armorUpgradeBtn;
    private Image coin;

    private Table table;
    private VideoButtonText videoButtonText;
    private Table coinTable;
    private StarEffect starEffect;



    public Store(GoogleServices googleServices, AndroidHelper androidHelper){
        this.googleServices=googleServices;
        // Registering here, before anything else, means video callbacks from the platform side
        // already reach this store while the rest of it is being built.
        this.googleServices.setVideoEventListener(this);
        this.androidHelper = androidHelper;
        this.timeCount = 0;

        Skin skin = new Skin(Gdx.files.internal("skin1.json"));

        bg = new Image(CrazyCatapult.atlas.findRegion("store_bg"));

        // create actors
        armorUp = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("shieldUp_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("shieldUp_icon_dwn")));
        damageUp = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("damageUp_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("damageUp_icon_dwn")));
        levIcon = new LevelIcon(1);
        cannonBallIcon = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("cannonBall_icon")),new TextureRegionDrawable( CrazyCatapult.atlas.findRegion("cannonBall_icon_dwn")));
        stonesIcon = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("stones_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("stones_icon_dwn")));
        fireStonesIcon = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("fireStone_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("fireStone_icon_dwn")));

        // Must run before the overlays and labels below, since they are built from coinsCount and
        // the levels.
        loadData();

        boosterScreen = new BoosterScreen(getWidth(),getHeight()/2, skin,this);
        // The error screen receives the balance as it was at construction; later purchases in this
        // store do not update it.
        errorConnectionScreen = new ErrorConnectionScreen(getWidth(),getHeight()/2, coinsCount);

        playBtn = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("goBtn")),new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("goBtn_dwn")));
        rewardedVideoBtn = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("videoBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("videoBtn_dwn")));
        menuBtn= new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("menuBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("menuBtn_dwn")));
        boosterBtn = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("book")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("book_dwn")));



        // "%03d" pads to at least three digits, so 7 shows as "007" and 1234 stays "1234".
        coinsLabel = new Label(String.format("%03d", coinsCount), skin.get("smallText",Label.LabelStyle.class));
        shieldLevelLabel = new Label(armorLevel + "/" + MAX_LEV,skin.get("smallText",Label.LabelStyle.class));
        damageLevelLabel = new Label(damageLevel + "/" + MAX_LEV,skin.get("smallText",Label.LabelStyle.class));
        cannonBallCountLabel = new Label(""+cannonCount,skin.get("smallText",Label.LabelStyle.class));
        stonesCountLabel = new Label(""+stonesCount,skin.get("smallText",Label.LabelStyle.class));
        fireStonesCountLabel = new Label(""+fireStonesCount,skin.get("smallText",Label.LabelStyle.class));
        // The cost label shows the price of the next level, level*K; at armor level 3 it reads
        // "120".
        shieldCost = new Label(""+(armorLevel *K),skin.get("smallText",Label.LabelStyle.class));
        damageCost = new Label(""+(damageLevel *K),skin.get("smallText",Label.LabelStyle.class));
        cannonBallCost = new Label(""+CANNON_COST,skin.get("smallText",Label.LabelStyle.class));
        stonesCost = new Label(""+STONES_COST,skin.get("smallText",Label.LabelStyle.class));
        fireStonesCost = new Label(""+FIRESTONES_COST,skin.get("smallText",Label.LabelStyle.class));


        // Each UpgradeButton gets the starting level, its level and cost labels, and the atlas
        // region names for its normal, pressed and max look.
        damageUpgradeBtn = new UpgradeButton(damageLevel, damageLevelLabel, damageCost,"damageUp_icon","damageUp_icon_dwn","damageMax");
        armorUpgradeBtn = new UpgradeButton(armorLevel, shieldLevelLabel, shieldCost,"shieldUp_icon","shieldUp_icon_dwn", "shieldMax");
        coin = new Image(CrazyCatapult.atlas.findRegion("coin"));


        ///  addActors
        addBackground(bg, true, false);
        table = new Table();
        table.setWidth(getWidth());
        table.setHeight(200);
        // The icons have not been placed yet, so their getX and getY are still zero and these
        // offsets act as local coordinates inside the icon, which becomes the label's parent
        // through addActor below.
        cannonBallCost.setPosition(cannonBallIcon.getX()+cannonBallIcon.getWidth()/3,cannonBallIcon.getY()+10);
        stonesCost.setPosition(stonesIcon.getX()+stonesIcon.getWidth()/3,stonesIcon.getY()+10);
        fireStonesCost.setPosition(fireStonesIcon.getX()+fireStonesIcon.getWidth()/3,fireStonesIcon.getY()+10);
        // Right-aligns the count a third of the width from the icon's right edge: with an icon 90
        // wide and a label 12 wide, x is 90 - 12 - 30 = 48.
        cannonBallCountLabel.setPosition(cannonBallIcon.getX()+cannonBallIcon.getWidth()-cannonBallCountLabel.getWidth()-cannonBallIcon.getWidth()/3,cannonBallIcon.getY()+56);
        stonesCountLabel.setPosition(stonesIcon.getX()+stonesIcon.getWidth()-stonesCountLabel.getWidth()-stonesIcon.getWidth()/3, stonesIcon.getY()+56);
        fireStonesCountLabel.setPosition(fireStonesIcon.getX()+fireStonesIcon.getWidth()-fireStonesCountLabel.getWidth()-fireStonesIcon.getWidth()/3,fireStonesIcon.getY()+56);

        cannonBallIcon.addActor(cannonBallCountLabel);
        cannonBallIcon.addActor(cannonBallCost);
        stonesIcon.addActor(stonesCountLabel);
        stonesIcon.addActor(stonesCost);
        fireStonesIcon.addActor(fireStonesCountLabel);
        fireStonesIcon.addActor(fireStonesCost);

        // Buttons already at the cap start in their max look instead of waiting for a click.
        if (damageLevel==MAX_LEV) damageUpgradeBtn.setMaxLevel();
        if (armorLevel==MAX_LEV) armorUpgradeBtn.setMaxLevel();


        // One row, left to right: armor, damage, stones, fire stones, cannon balls; the wider
        // outer padding sets the upgrades apart from the ammo.
        table.add(armorUpgradeBtn).padLeft(50).padRight(3);
        table.add(damageUpgradeBtn).padLeft(3).padRight(24);
        table.add(stonesIcon).padLeft(3).padRight(3);
        table.add(fireStonesIcon).padLeft(3).padRight(3);
        table.add(cannonBallIcon).padLeft(3).padRight(3);
        addChild(table);

        table.setPosition(0,getHeight()/2+40);

        menuBtn.setPosition(50, 50);
        playBtn.setPosition(getWidth()-50 - playBtn.getWidth(), 50);
        // Lines up the booster button's right edge with the play button's right edge, 20 pixels
        // above it.
        boosterBtn.setPosition(playBtn.getX()+playBtn.getWidth()-boosterBtn.getWidth(), playBtn.getY() + playBtn.getHeight() + 20);
        rewardedVideoBtn.setPosition(50, playBtn.getY() + playBtn.getHeight() + 30);

        addChild(menuBtn);
        addChild(playBtn);
        addChild(boosterBtn);

        videoButtonText = new VideoButtonText(new Image(CrazyCatapult.atlas.findRegion("free")),new Image(CrazyCatapult.atlas.findRegion("gettingVideo")));
        rewardedVideoBtn.addActor(videoButtonText);
        // Centres the text inside the video button; its position is local because the text is the
        // button's child.
        videoButtonText.setPosition(rewardedVideoBtn.getWidth()/2-videoButtonText.getWidth()/2, rewardedVideoBtn.getHeight()/2-videoButtonText.getHeight()/2);

        addChild(rewardedVideoBtn);
        coinTable = new Table();
        coinTable.add(coinsLabel).right().padRight(4).padBottom(8);
        coinTable.add(coin).width(32).height(32).padLeft(4).align(Align.right);
        coinTable.setPosition(70, getHeight()-50-coinTable.getHeight());
        addChild(coinTable);
        starEffect = new StarEffect();
        addChild(starEffect);


        // With 150 coins at damage level 3 the price is 120, so a click leaves 30 coins, level 4
        // and a shown price of 160. At MAX_LEV the inner check blocks the purchase even with
        // enough coins, and the max check after it runs on every click, so the button switches to
        // its max look as soon as the last level is bought.
        damageUpgradeBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=damageLevel*K) {
                    if (damageLevel<MAX_LEV) {
                        coinsCount -= damageLevel *K;
                        damageLevel++;
                        starEffect.startEffect();

                        coinsLabel.setText(String.format("%03d", coinsCount));
                        damageLevelLabel.setText(damageLevel + "/" + MAX_LEV);
                        damageCost.setText(""+(damageLevel*K));
                    }
                }
                if (damageLevel==MAX_LEV) {
                    damageUpgradeBtn.setMaxLevel();
                }
            }
        });

        // Same rules as the damage listener, applied to armorLevel and its labels.
        armorUpgradeBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=armorLevel*K) {
                    if (armorLevel<MAX_LEV) {
                        coinsCount -= armorLevel * K;
                        armorLevel++;

                        starEffect.startEffect();
                        coinsLabel.setText(String.format("%03d", coinsCount));
                        shieldLevelLabel.setText(armorLevel + "/" + MAX_LEV);
                        shieldCost.setText(""+(armorLevel*K));
                    }
                }
                if (armorLevel== MAX_LEV) {
                    armorUpgradeBtn.setMaxLevel();
                }
            }
        });

        // The booster overlay reports its close with ON_RESUME, which brings the shop controls
        // back.
        boosterScreen.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int msg, Actor actor) {
                if (msg == BoosterScreen.ON_RESUME) {
                    resumeStore();
                }
            }
        });

        // The error overlay's ON_RESUME takes the separate error path, which also clears
        // errorScreenIsShown after removal.
        errorConnectionScreen.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int msg, Actor actor) {
                if (msg == ErrorConnectionScreen.ON_RESUME) {
                    resumeStoreAfterError();
                }
            }
        });

        // Saves before reporting the message, so purchases made here survive the change of screen.
        playBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                saveData();
                call(ON_LEVEL_SELECT);
            }
        });

        menuBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                saveData();
                call(ON_BACK);
            }
        });


        armorUp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=armorLevel*K) {
                    if (armorLevel<MAX_LEV) {
                        coinsCount -= armorLevel * K;
                        armorLevel++;

                        starEffect.startEffect();
                        coinsLabel.setText(String.format("%03d", coinsCount));
                        shieldLevelLabel.setText(armorLevel + "/" + MAX_LEV);
                        shieldCost.setText(""+(armorLevel*K));
                    }
                }
            }
        });

        damageUp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=damageLevel*K) {
                    if (damageLevel<MAX_LEV) {
                        coinsCount -= damageLevel *K;
                        damageLevel++;
                        starEffect.startEffect();

                        coinsLabel.setText(String.format("%03d", coinsCount));
                        damageLevelLabel.setText(damageLevel + "/" + MAX_LEV);
                        damageCost.setText(""+(damageLevel*K));
                    }
                }
            }
        });

        // Ammo has no cap, only the price check: 45 coins buys one cannon ball and leaves 15; with
        // 29 coins the click does nothing besides the sound.
        cannonBallIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=CANNON_COST) {
                    coinsCount -= CANNON_COST;
                    cannonCount++;
                    coinsLabel.setText(String.format("%03d", coinsCount));
                    cannonBallCountLabel.setText(""+cannonCount);
                }
            }
        });

        stonesIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=STONES_COST) {
                    coinsCount -= STONES_COST;
                    stonesCount++;
                    coinsLabel.setText(String.format("%03d", coinsCount));
                    stonesCountLabel.setText(""+stonesCount);
                }
            }
        });

        fireStonesIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if (coinsCount>=FIRESTONES_COST) {
                    coinsCount -= FIRESTONES_COST;
                    fireStonesCount++;
                    coinsLabel.setText(String.format("%03d", coinsCount));
                    fireStonesCountLabel.setText(""+fireStonesCount);
                }
            }
        });

        boosterBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                    // The overlay is added and given the current balance before start, so it opens
                    // showing what the shop holds now.
                    addOverlayChild(boosterScreen);
                    boosterScreen.updateCoins(coinsCount);
                    boosterScreen.start();
                    isShown = true;
                    hideButtons();
            }
        });

        rewardedVideoBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignores clicks while a request is pending; rewardedVideoBtnIsClicked is cleared
                // only when update shows the video or gives up.
                if (rewardedVideoBtnIsClicked) return;
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                rewardedVideoBtnIsClicked=true;
                rewardedVideoIsLoading=true;
                // Restarts the 100-second timeout for this request and switches the button text to
                // its waiting state before the load is asked for.
                timeCount = 0;
                videoButtonText.setGetting(true);
                loadRewardedVideoAd();
            }
        });

    }

    private void setCoinsCount(int coinsCount) {
        CrazyCatapult.data.setCoinsCount(coinsCount);

    }

    /**
     * Copies the saved values into the working fields; the constructor calls it once, before any
     * label is built.
     */
    private void loadData() {
        coinsCount = CrazyCatapult.data.getCoinsCount();
        armorLevel = CrazyCatapult.data.getArmorLev();
        damageLevel = CrazyCatapult.data.getDamageLev();
        cannonCount = CrazyCatapult.data.getCannonBallCount();
        stonesCount = CrazyCatapult.data.getStonesCount();
        fireStonesCount = CrazyCatapult.data.getFireStonesCount();
    }

    /**
     * Writes all six values back. It is called from the play and menu buttons and the back key
     * before leaving the screen.
     */
    private void saveData() {
        CrazyCatapult.data.setCoinsCount(coinsCount);
        CrazyCatapult.data.setArmorLev(armorLevel);
        CrazyCatapult.data.setDamageLev(damageLevel);
        CrazyCatapult.data.setStonesCount(stonesCount);
        CrazyCatapult.data.setFireStonesCount(fireStonesCount);
        CrazyCatapult.data.setCannonBallCount(cannonCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // ESCAPE and BACK leave the same way as the menu button; returning true consumes the key,
        // and any other key goes to the base class.
        if (keyCode== Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
            if (CrazyCatapult.soundEnabled)
                CrazyCatapult.media.playSound("click.ogg");
            saveData();
            call(ON_BACK);
            return true;
        }
        return super.keyUp(keyCode);
    }

    /**
     * Hides the booster screen. It is removed as an overlay only later, in resumeStore2, which is
     * reached through onDelayCall("resumeStore2").
     */
    private void resumeStore() {
        boosterScreen.hide();
        isShown = false;
        showButtons();
        // The booster screen stays in the overlay for 0.2 seconds after hide() before resumeStore2
        // removes it.
        delayCall("resumeStore2", 0.2f);
    }

    private void resumeStore2() {
        removeOverlayChild(boosterScreen);
    }



    /**
     * Same sequence as resumeStore for the error screen; the delay name "resumeStore4" is the one
     * onDelayCall maps to resumeStoreAfterError2.
     */
    private void resumeStoreAfterError() {
        isShown = false;
        errorConnectionScreen.hide();
        showButtons();
        delayCall("resumeStore4", 0.2f);
    }

    private void resumeStoreAfterError2() {
        removeOverlayChild(errorConnectionScreen);
        errorScreenIsShown = false;
    }

    /**
     * The names checked here must match the strings passed to delayCall; an unknown name does
     * nothing.
     */
    @Override
    protected void onDelayCall(String name) {
        if (name.equals("resumeStore2")) {
            resumeStore2();
        }
        if (name.equals("resumeStore4")) {
            resumeStoreAfterError2();
        }
    }

    /**
     * The coin counter is left alone, so the balance stays visible under an overlay; the tables
     * themselves stay visible while their children are hidden.
     */
    private void hideButtons() {
        fireStonesIcon.setVisible(false);
        stonesIcon.setVisible(false);
        cannonBallIcon.setVisible(false);
        armorUpgradeBtn.setVisible(false);
        damageUpgradeBtn.setVisible(false);
        playBtn.setVisible(false);
        menuBtn.setVisible(false);
        rewardedVideoBtn.setVisible(false);
        boosterBtn.setVisible(false);
        shieldLevelLabel.setVisible(false);
        damageLevelLabel.setVisible(false);
        stonesCountLabel.setVisible(false);
        fireStonesCountLabel.setVisible(false);
        cannonBallCountLabel.setVisible(false);
        shieldCost.setVisible(false);
        damageCost.setVisible(false);
        cannonBallCost.setVisible(false);
        stonesCost.setVisible(false);
        fireStonesCost.setVisible(false);
    }

    private void showButtons() {
        fireStonesIcon.setVisible(true);
        stonesIcon.setVisible(true);
        cannonBallIcon.setVisible(true);
        armorUpgradeBtn.setVisible(true);
        damageUpgradeBtn.setVisible(true);
        // Setting visibility again does not restore the max look, so it is reapplied for any
        // upgrade at the cap.
        if (damageLevel == MAX_LEV) damageUpgradeBtn.setMaxLevel();
        if (armorLevel == MAX_LEV) armorUpgradeBtn.setMaxLevel();
        boosterBtn.setVisible(true);
        playBtn.setVisible(true);
        menuBtn.setVisible(true);
        rewardedVideoBtn.setVisible(true);
        // At the cap the level label is hidden, so the max look stands without an "n/10" beside
        // it.
        if (armorLevel!=MAX_LEV) shieldLevelLabel.setVisible(true);
        else shieldLevelLabel.setVisible(false);
        if (damageLevel!=MAX_LEV) damageLevelLabel.setVisible(true);
        else damageLevelLabel.setVisible(false);
        stonesCountLabel.setVisible(true);
        fireStonesCountLabel.setVisible(true);
        cannonBallCountLabel.setVisible(true);
        shieldCost.setVisible(true);
        damageCost.setVisible(true);
        cannonBallCost.setVisible(true);
        stonesCost.setVisible(true);
        fireStonesCost.setVisible(true);
    }



    public void dispose() {
        super.dispose();
    }

    @Override
    public boolean hasVideoLoaded() {
        return false;
    }

    @Override
    public void showRewardedVideoAd() {

    }

    @Override
    public void loadRewardedVideoAd() {
        Gdx.app.log("MyTag", "loadRewardedVideoAd()");
        googleServices.loadRewardedVideoAd();
    }

    @Override
    public boolean isLoadedVideo() {
        return false;
    }

    @Override
    public void setVideoEventListener(VideoEventListener videoEventListener) {

    }

    @Override
    public void onRewardedEvent(String type, int amount) {
        // Whatever type and amount are reported, the reward comes from updateCoins, which adds a
        // fixed 50.
        videoButtonText.setGetting(false);
        updateCoins();
    }

    @Override
    public void onRewardedVideoAdClosedEvent() {
        // Closing the video only resets the button text; coins are added only in onRewardedEvent.
        videoButtonText.setGetting(false);
    }

    @Override
    public void onRewardedVideoAdLoadedEvent(){
        // Records that the platform finished loading; update decides when to show the video by
        // asking googleServices.isLoadedVideo.
        rewardedVideoIsLoaded=true;
        rewardedVideoIsLoading=false;
    }

    @Override
    protected void update(float dt) {
        super.update(dt);

        // A pending click is answered as soon as the video is ready; clearing
        // rewardedVideoIsLoading here keeps the block below from showing the same video a second
        // time in this frame.
        if (rewardedVideoBtnIsClicked) {
            if (googleServices.isLoadedVideo()) {
                rewardedVideoBtnIsClicked = false;
                rewardedVideoIsLoading = false;
                showRewardedVideo();
            }
        }

        // Each frame of a pending load makes up to three checks in order: offline shows the error
        // screen and ends the request, a loaded video is shown and ends it, and while online the
        // timeout advances.
        if (rewardedVideoIsLoading){
            Gdx.app.log("MyTag","rewardedVideoIsLoading = true");
            // Going offline ends the request at once, so the timeout below never runs while
            // offline.
            if (!androidHelper.isOnline()) {
                showErrorConnectionScreen();
                rewardedVideoIsLoading = false;
                videoButtonText.setGetting(false);
                rewardedVideoBtnIsClicked=false;
            }
            if (googleServices.isLoadedVideo()) {
                Gdx.app.log("MyTag", "rewardedVideoIsLoaded = true");
                showRewardedVideo();
                videoButtonText.setGetting(false);
                rewardedVideoBtnIsClicked=false;
                rewardedVideoIsLoading=false;
            }
            // give up waiting for the video after a timeout while online
            if (androidHelper.isOnline()) {
                // timeCount sums dt in seconds, so the wait is 100 seconds of frames spent online
                // and loading. Each request starts it at 0; when it runs out, it is reset to 0 and
                // the error screen is shown.
                if (timeCount<100)
                    timeCount+=dt;
                    else {
                        rewardedVideoIsLoading = false;
                        timeCount = 0;
                        showErrorConnectionScreen();
                    videoButtonText.setGetting(false);
                    rewardedVideoBtnIsClicked=false;
                }
            }
        }
    }

    /**
     * The loaded flag is cleared first, and the video is shown only if googleServices still
     * reports one loaded; otherwise the request simply ends.
     */
    public void showRewardedVideo() {
        rewardedVideoIsLoaded=false;

        if (googleServices.hasVideoLoaded()) {
            googleServices.showRewardedVideoAd();
        }
    }

    /**
     * Asks for a video once, ahead of any click; later calls return without a request.
     */
    public void startDownloadRewardVideo() {
        if (isStarted) return;
        isStarted = true;
        googleServices.loadRewardedVideoAd();
    }

    public void updateCoins() {
        // A fixed reward of 50: a balance of 30 becomes 80 and shows as "080"; it is saved only
        // with the rest in saveData.
        coinsCount += 50;
        coinsLabel.setText(String.format("%03d", coinsCount));
    }

    /**
     * Starts the polling and timeout in update without marking a click; a request already in
     * progress is left running so its timer is not restarted.
     */
    public void gettingVideo() {
        if (rewardedVideoIsLoading) return;
        rewardedVideoIsLoading=true;
        timeCount = 0;
    }

    /**
     * Puts the error overlay up in the same way as the booster screen: add it, start it, mark the
     * overlay as shown and hide the shop controls.
     */
    private void showErrorConnectionScreen() {

        addOverlayChild(errorConnectionScreen);
        errorConnectionScreen.start();
        isShown = true;
        hideButtons();



    }
    /**
     * Replaces the balance outright and refreshes the label, which stays in "%03d" form; the new
     * value is saved only through saveData.
     */
    public void updateCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
        coinsLabel.setText(String.format("%03d", coinsCount));
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public void render(float dt) {
        super.render(dt);

        // Dims the background to 70% of its colour while an overlay is up and restores full colour
        // once isShown is false.
        if (isShown)  bg.setColor(0.7f, 0.7f, 0.7f, 1);
        if (!isShown) bg.setColor(1, 1, 1, 1);
    }
}
