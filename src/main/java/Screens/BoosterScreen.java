/*
 * Booster selection panel as a scene2d group, letting the player pay coins to unlock a health
 * booster and an art fire booster and pick which one is active. The constructor takes coins from
 * the Store and the unlock flags and chosen booster from CrazyCatapult.data. Each lock button
 * shares its booster button's position and is added later, so it draws over it and takes its
 * touches until bought. Purchases update the Store at once, while flags, selection and coins go
 * back to CrazyCatapult.data only in hide; act keeps the selection and pressed states in step
 * every frame.
 */
package Screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Store;
import com.solrolio.crazycatapult.controls.BoosterButton;

public class BoosterScreen extends Group {

    /**
     * Price in coins for each unlock; the same number is drawn on the lock button's label and
     * checked against coins in the click listeners.
     */
    private final int HEALTH_UNLOCK_COST = 100;
    private final int ARTFIRE_UNLOCK_COST = 100;
    /**
     * Codes for the active booster, read from and written back to CrazyCatapult.data; NONE_BOOSTER
     * means nothing is chosen yet, and act then leaves both buttons alone.
     */
    private final int NONE_BOOSTER = 0;
    private final int  HEALTH_BOOSTER = 1;
    private final int ARTFIRE_BOOSTER = 2;
    /**
     * Message codes carried by the MessageEvent fired up the actor tree; ON_RESUME is what the
     * close button sends.
     */
    public static final int ON_RESUME = 1;
    public static final int ON_QUIT = 2;
    public static final int ON_RELOAD = 3;
    private Table table;
    /**
     * Set by start and cleared by hide, so callers can tell whether the panel is open.
     */
    public boolean isShown = false;
    private float w;
    private float h;
    private int currentBooster;
    private Image title;
    private ImageButton healthBtnLock;
    private ImageButton fireBtnLock;
    private ImageButton xButton;
    private BoosterButton fireBtn;
    private BoosterButton healthBtn;
    private Label healthUnlockCost;
    private Label artFireUnlockCost;
    private Store store;
    /**
     * Working coin balance: refreshed from the Store in start, reduced by purchases and saved to
     * CrazyCatapult.data in hide.
     */
    private int coins;
    private boolean artFireIsUnlocked;
    private boolean healthIsUnlocked;

    public BoosterScreen(float w, float h, Skin skin, Store store){
        this.w = w;
        this.h = h;
        this.store = store;
        this.coins = store.getCoinsCount();
        this.artFireIsUnlocked = CrazyCatapult.data.fireBoosterIsUnlock();
        this.healthIsUnlocked = CrazyCatapult.data.healthBoosterIsUnlock();
        this.currentBooster = CrazyCatapult.data.getBoosterNum();

        title = new Image(CrazyCatapult.atlas.findRegion("booster_panel"));
        title.setX((w-title.getWidth())/2);
        title.setY(h - title.getHeight()/2 + 50);


        addActor(title);
        healthBtnLock = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("healthBtn_lock")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("healthBtn_lock_dwn")));
        fireBtnLock = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("artFireBtn_lock")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("artFireBtn_lock_dwn")));
        xButton = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("x_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("x_icon_dwn")));
        fireBtn = new BoosterButton(new Image(CrazyCatapult.atlas.findRegion("artFireIcon")), new Image(CrazyCatapult.atlas.findRegion("artFireIcon_red")));
        healthBtn = new BoosterButton(new Image(CrazyCatapult.atlas.findRegion("healthIcon")), new Image(CrazyCatapult.atlas.findRegion("healthIcon_red")));
        healthUnlockCost = new Label(""+HEALTH_UNLOCK_COST, skin.get("smallText", Label.LabelStyle.class));
        artFireUnlockCost = new Label(""+ARTFIRE_UNLOCK_COST, skin.get("smallText", Label.LabelStyle.class));
        // The lock buttons are still at (0,0) here, so this gives an offset of a fifth of the
        // button width and 10 up. It stays correct because the labels become children of the lock
        // buttons below and are placed in their local space.
        healthUnlockCost.setPosition(healthBtnLock.getX()+ healthBtnLock.getWidth()/5, healthBtnLock.getY()+10);
        artFireUnlockCost.setPosition(fireBtnLock.getX()+fireBtnLock.getWidth()/5, fireBtnLock.getY()+10);

        showButtons();

        // Sets the two locks side by side with a 40 unit gap centered on the screen, 30 units
        // above the panel's bottom edge.
        healthBtnLock.setPosition(w/2-20-healthBtnLock.getWidth(), title.getY()+30);
        fireBtnLock.setPosition(w/2+20, title.getY()+30);

        // Everything starts hidden; the checks below decide which locks or booster buttons to
        // reveal, and start sets the final visibility when the panel opens.
        healthBtnLock.setVisible(false);
        fireBtnLock.setVisible(false);
        xButton.setVisible(false);
        healthBtn.setVisible(false);
        fireBtn.setVisible(false);

        healthBtnLock.addActor(healthUnlockCost);
        fireBtnLock.addActor(artFireUnlockCost);

        // Booster buttons sit exactly under their locks, so hiding a lock after purchase reveals
        // the booster in the same spot.
        healthBtn.setPosition(healthBtnLock.getX(), healthBtnLock.getY());
        fireBtn.setPosition(fireBtnLock.getX(), fireBtnLock.getY());

        if(currentBooster == NONE_BOOSTER){
            healthBtnLock.setVisible(true);
            fireBtnLock.setVisible(true);
        }

        if(healthIsUnlocked){
            healthBtnLock.setVisible(false);
            healthBtn.setVisible(true);
        }

        if(artFireIsUnlocked){
            fireBtnLock.setVisible(false);
            fireBtn.setVisible(true);
        }

        addActor(healthBtn);
        addActor(fireBtn);

        // Added after the booster buttons so the locks draw on top and, while visible, are hit
        // first by touches.
        addActor(healthBtnLock);
        addActor(fireBtnLock);

        // Top-right corner of the panel, lowered by one and a half button heights.
        xButton.setPosition((title.getX()+title.getWidth())-xButton.getWidth(), (title.getY()+title.getHeight())-xButton.getHeight()*1.5f);
        addActor(xButton);

        xButton.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {

                fire(new MessageEvent(ON_RESUME));
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
            }

        });
        fireBtnLock.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                // Example: with 250 coins one click leaves 150; with 90 coins nothing changes
                // besides the click sound.
                if (coins>=ARTFIRE_UNLOCK_COST){
                    coins = coins-ARTFIRE_UNLOCK_COST;
                    // The Store gets the new total straight away, but CrazyCatapult.data only
                    // receives it when hide runs.
                    updateCoins(coins);
                    artFireIsUnlocked = true;
                    fireBtnLock.setVisible(false);
                    // A first purchase becomes the active booster only if none was chosen; an
                    // existing choice is kept.
                    if(currentBooster == NONE_BOOSTER) currentBooster = ARTFIRE_BOOSTER;

                }
            }

        });
        healthBtnLock.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
                if(coins>=HEALTH_UNLOCK_COST) {
                    coins = coins - HEALTH_UNLOCK_COST;
                    updateCoins(coins);
                    healthIsUnlocked = true;
                    healthBtnLock.setVisible(false);

                    if (currentBooster==NONE_BOOSTER) currentBooster = HEALTH_BOOSTER;

                }
            }

        });
    }

    public void start(){
        // Re-reads the Store so a balance changed while the panel was closed is the one purchases
        // are checked against.
        coins = store.getCoinsCount();
        title.setVisible(true);
        healthBtnLock.setVisible(!healthIsUnlocked);
        fireBtnLock.setVisible(!artFireIsUnlocked);
        xButton.setVisible(true);
        // Both booster buttons are shown even when locked; a visible lock covers the locked one.
        fireBtn.setVisible(true);
        healthBtn.setVisible(true);
        isShown = true;

    }

    public void hide(){
        // Closing is the only point where unlocks, selection and coins are written to
        // CrazyCatapult.data.
        CrazyCatapult.data.setIsUnlockedFireBooster(artFireIsUnlocked);
        CrazyCatapult.data.setIsUnlockedHealthBooster(healthIsUnlocked);
        CrazyCatapult.data.setBooster(currentBooster);
        CrazyCatapult.data.setCoinsCount(coins);
        title.setVisible(false);
        healthBtnLock.setVisible(false);
        fireBtnLock.setVisible(false);
        fireBtn.setVisible(false);
        healthBtn.setVisible(false);
        xButton.setVisible(false);
        isShown = false;

    }
    private void showButtons(){
        if(!artFireIsUnlocked)
            fireBtnLock.setVisible(true);
        else fireBtnLock.setVisible(false);
        if(!healthIsUnlocked)
            healthBtnLock.setVisible(true);
        else healthBtnLock.setVisible(false);
    }

    // Keeps exactly one booster button pressed, switching when the other one is pressed
    public void act(float dt){
        super.act(dt);

        // With HEALTH active, pressing fire switches to ARTFIRE and releases health, and the next
        // frame's ARTFIRE branch keeps fire pressed. Otherwise health is forced back to pressed,
        // so tapping the active button cannot release it. ARTFIRE mirrors this, and NONE_BOOSTER
        // matches no case.
        switch (currentBooster){
            case HEALTH_BOOSTER:
                if(fireBtn.isPressed()){
                    currentBooster=ARTFIRE_BOOSTER;
                    healthBtn.setPressed(false);
                }
                else {
                    healthBtn.setPressed(true);
                    fireBtn.setPressed(false);
                }
                break;
            case ARTFIRE_BOOSTER:
                if(healthBtn.isPressed()){
                    currentBooster=HEALTH_BOOSTER;
                    fireBtn.setPressed(false);
                }
                else {
                    fireBtn.setPressed(true);
                    healthBtn.setPressed(false);
                }
                break;
        }
    }

    /**
     * Only forwards the total to the Store; the caller updates the coins field itself.
     */
    public void updateCoins(int coins){
        store.updateCoinsCount(coins);
    }
}
