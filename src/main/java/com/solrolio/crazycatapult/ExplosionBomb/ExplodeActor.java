/*
 * Plays a one-shot six-frame explosion sprite at a point and then removes itself. draw advances
 * the frame time only while the level is in PLAY, and act polls for the end of the animation,
 * which comes after 6 × 0.04 = 0.24 s of play.
 */
package com.solrolio.crazycatapult.ExplosionBomb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

/**
 * Класс для эффекта взрыва бомбы
 */
public class ExplodeActor extends Actor {
    private Level level;
    private float stateTime = 0;
    private float x,y;
    private Animation explodeAnimation;

    public ExplodeActor(Level level, float x, float y) {
        this.level = level;
        // The sprite is drawn 80 px left of and 70 px below the given point, while addChild
        // receives the point without this shift.
        this.x = x - 80;
        this.y = y - 70;
        level.addChild(this, x, y);
        Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
        for(int i = 0; i < 6; i++) {
            textureRegionArray.add(new TextureRegion(CrazyCatapult.atlas.findRegion("explode" + i)));
            // The animation is rebuilt on every pass, so the one kept after the loop holds all six
            // frames.
            explodeAnimation = new Animation(0.04f,textureRegionArray);
        }
        textureRegionArray.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(level.getState() != Level.PLAY) return;
        stateTime += Gdx.graphics.getDeltaTime();

        super.draw(batch, parentAlpha);
        batch.draw((TextureRegion) explodeAnimation.getKeyFrame(stateTime, false), x, y);
    }

    @Override
    public void act(float delta) {
        // The actor is removed only once playback passes the last frame; while paused, stateTime
        // does not grow, so the explosion stays on screen.
        if(explodeAnimation.isAnimationFinished(stateTime)){
            level.removeChild(this);
        }
    }
}
