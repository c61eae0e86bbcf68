/*
 * Level-selection screen built on StageGame. It shows a background, a back button and a 3 by 5
 * grid of fifteen LevelIcons numbered 1 to 15, which fades in. It reports choices to its owner
 * through call with the ON_ codes. After ON_LEVEL_SELECTED, the owner reads the chosen number from
 * getSelectedLevelId.
 */
package com.solrolio.crazycatapult.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.games.StageGame;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.media.LevelIcon;

public class LevelList extends StageGame {
    public static final int ON_BACK = 1;
    public static final int ON_LEVEL_SELECTED = 2;
    public static final int ON_OPEN_MARKET = 3;
    public static final int ON_SHARE = 4;
    public static final int ON_GARAGE = 5;

    private int selectedLevelId = 0;

    private Group container;

    private ImageButton backButton;
    private Skin skin;
    
    public LevelList() {
        skin = new Skin(Gdx.files.internal("skin.json"));

        Image bg = new Image(CrazyCatapult.atlas.findRegion("store_bg"));
        addBackground(bg, true, false);

        container = new Group();
        addChild(container);
        
        backButton = new ImageButton(
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("backBtn")),
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("backBtn_dwn")));
        backButton.setPosition(50, 50);
        addChild(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("click.ogg");
                call(ON_BACK);
            }
        });
        
        // Saved progress sets the lock state. With progress 4, icons 1 to 3 are unlocked and icon
        // 4 is highlighted, but setLock(false) is not called on icon 4.
        int unlockedLevel = CrazyCatapult.data.getProgress();
        
        float iconW=0, iconH=0;

        int i=1;

        for (int row=0;row <3;row++) {
            for (int col=0;col<5;col++) {
                LevelIcon icon = new LevelIcon(i);
                container.addActor(icon);
                
                // The size is taken from the first icon and then used to lay out every icon.
                if (iconW==0) {
                    iconW = icon.getWidth();
                    iconH = icon.getHeight();
                }

                icon.setX(col*(iconW+30)); // 30 is padding
                // Uses 2-row so that the first row is at the top. Icon 1 gets y = 2*(iconH+30),
                // and icons 11 to 15 get y = 0.
                icon.setY((2-row)*(iconH+30));

                if (i< unlockedLevel) icon.setLock(false);
                if (i == unlockedLevel) icon.setHilite();
                icon.addListener(iconListener);
                
                i++;
            }
        }

        // The container is five icon widths plus four 30 px gaps wide, and three heights plus two
        // gaps tall, so its bounds match the grid.
        container.setWidth(5*iconW+4*30);
        container.setHeight(3*iconH+2*30);
        // Centres the grid horizontally and places its top edge 30 px below the top of the stage.
        container.setX(getWidth()/2-container.getWidth()/2);
        container.setY(getHeight()-container.getHeight()-30);
        // Starts fully transparent and fades to opaque over 0.4 s.
        container.setColor(1,1,1,0);
        container.addAction(Actions.alpha(1,0.4f));
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to each icon.
     */
    private ClickListener iconListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Assumes the click target is the LevelIcon itself.
            LevelIcon icon = (LevelIcon)event.getTarget();
            selectedLevelId = icon.getId();
            if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("click.ogg");
            call(ON_LEVEL_SELECTED);
        }
    };
    
    public int getSelectedLevelId () {
        return selectedLevelId;
    }

    @Override
    public void dispose() {
        skin.dispose();
        super.dispose();
    }

    @Override
    public boolean keyUp(int keyCode) {
        // The Android BACK key and ESCAPE do the same as the back button. Other keys go to
        // StageGame.
        if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
            if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("click.ogg");
            call(ON_BACK);
            return true;
        } else {
            return super.keyUp(keyCode);
        }
    }
}
