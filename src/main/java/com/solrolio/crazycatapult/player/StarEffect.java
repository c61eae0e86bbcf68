/*
 * Each call adds a new batch of coin images to this group, all starting at the stage centre and
 * spread evenly round a circle. Each coin moves outward while it fades, then removes itself when
 * done. With no stage, a call does nothing.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solrolio.crazycatapult.CrazyCatapult;

/**
 * Purchase sparkle: startEffect() bursts a ring of small coins out from the middle of the stage,
 * fading as they go. It takes no touches.
 */
public class StarEffect extends Group {
    private static final int SPARKS = 10;
    private static final float DISTANCE = 120;
    private static final float DURATION = 0.6f;

    public StarEffect() {
        setTouchable(Touchable.disabled);
    }

    public void startEffect() {
        if (getStage() == null) return;
        // Offsets the stage centre by this group's x and y, since the sparks are positioned inside
        // this group.
        float cx = getStage().getWidth() / 2 - getX();
        float cy = getStage().getHeight() / 2 - getY();
        for (int i = 0; i < SPARKS; i++) {
            Image spark = new Image(CrazyCatapult.atlas.findRegion("coin"));
            spark.setSize(spark.getWidth() / 2, spark.getHeight() / 2);
            spark.setOrigin(spark.getWidth() / 2, spark.getHeight() / 2);
            spark.setPosition(cx - spark.getWidth() / 2, cy - spark.getHeight() / 2);
            // The spacing is 2π/10, or 36 degrees: spark 0 heads right and spark 5 heads left.
            float angle = i * MathUtils.PI2 / SPARKS;
            // removeActor runs only after both the movement and the fade finish, so repeated
            // bursts leave no children behind.
            spark.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveBy(MathUtils.cos(angle) * DISTANCE,
                                    MathUtils.sin(angle) * DISTANCE, DURATION, Interpolation.pow2Out),
                            Actions.fadeOut(DURATION, Interpolation.pow2In)),
                    Actions.removeActor()));
            addActor(spark);
        }
    }
}
