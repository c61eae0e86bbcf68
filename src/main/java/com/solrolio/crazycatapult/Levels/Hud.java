/*
 * Heads-up display group holding a two-row table: a heart with a life indicator for the level's
 * player, and a coin icon with a coin-count label. It adds itself to the level when built. The
 * coin count starts from the constructor value and changes only through addCoinsCount, which also
 * refreshes the label. The skin it loads has to be released with dispose.
 */
package com.solrolio.crazycatapult.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.player.LifeIndicator;

public class Hud extends Group {
    private Integer worldTimer;
    private float timeCount;
    private boolean timeUp;
    private Image clock;
    private Image coin;
    private Image heart;
    private Label countdownLabel;
    private Skin skin;
    private int coinsCount;
    private Label coinsLabel;
    private int cannonBallCount;
    private int stonesCount;
    private boolean isPaused;
    private Level level;

    public Hud(Level level, int coins) {
        this.level = level;
        skin = new Skin(Gdx.files.internal("skin1.json"));

        coin = new Image(CrazyCatapult.atlas.findRegion("coin"));
        heart = new Image(CrazyCatapult.atlas.findRegion("heart"));

        coinsCount = coins;
        LifeIndicator lifeIndicator = new LifeIndicator(level.getPlayer());
        // %01d prints the count as a plain integer with no padding.
        coinsLabel = new Label(String.format("%01d", coinsCount), skin.get("smallText", Label.LabelStyle.class));

        Table table = new Table();
        table.add(heart).width(32).height(32).padRight(16);
        table.add(lifeIndicator).width(100).height(16);

        table.row();
        table.add(coin).width(32).height(36).padRight(16).padTop(6);
        table.add(coinsLabel).align(Align.left);

        addActor(table);

        level.addChild(this);
    }

    public void addCoinsCount(int add) {
        // The cap is checked before adding, so the last addition can pass it. For example, 99_985
        // + 10 gives 99_995, and later additions are ignored. The label is refreshed even when
        // nothing is added.
        if (coinsCount < 99_990) coinsCount = coinsCount + add;
        coinsLabel.setText("" + coinsCount);
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    /**
     * Stores the given flag and returns it unchanged.
     */
    public boolean isPaused(boolean isP){
        isPaused = isP;
        return isPaused;
    }

    public void dispose(){
        skin.dispose();
    }
}
