package com.solrolio.crazycatapult.media;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.solrolio.crazycatapult.CrazyCatapult;

/**
 * A level button: a panel with the level number. The icon itself is the touch target (its
 * children take no touches). It starts locked: greyed out and not touchable, so it can't be
 * clicked. setLock(false) or setHilite() open it.
 */
public class LevelIcon extends Group {
    private static final float SIZE = 90;
    private static final Color LOCKED_COLOR = new Color(0.35f, 0.35f, 0.35f, 1);

    private final int id;
    private final Image panel;
    private final Label number;

    public LevelIcon(int id) {
        this.id = id;
        setSize(SIZE, SIZE);

        panel = new Image(new NinePatch(CrazyCatapult.atlas.findRegion("jump_gauge_on"), 3, 3, 3, 3));
        panel.setSize(SIZE, SIZE);
        panel.setTouchable(Touchable.disabled);
        addActor(panel);

        number = new Label(String.valueOf(id), new Label.LabelStyle(CrazyCatapult.font40, Color.WHITE));
        number.setSize(SIZE, SIZE);
        number.setAlignment(Align.center);
        number.setTouchable(Touchable.disabled);
        addActor(number);

        setLock(true);
    }

    public int getId() {
        return id;
    }

    public void setLock(boolean locked) {
        setTouchable(locked ? Touchable.disabled : Touchable.enabled);
        panel.setColor(locked ? LOCKED_COLOR : Color.WHITE);
        number.setColor(1, 1, 1, locked ? 0.5f : 1);
    }

    /**
     * Marks the next level to play: unlocked, and pulsing.
     */
    public void setHilite() {
        setLock(false);
        panel.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.6f, 0.5f), Actions.alpha(1, 0.5f))));
    }
}
