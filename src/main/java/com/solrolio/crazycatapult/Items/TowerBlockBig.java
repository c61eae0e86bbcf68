/*
 * Large stone block that behaves like the small tower block but has 30 health. act runs only
 * during PLAY: it copies the body pose onto the actor, turns health at or below zero into
 * setToDestroy, then plays the death animation and finally destroys the body and removes the
 * actor. Before that it swaps among three sprites as health falls, and the body stays inactive
 * until the player comes within 1400 units.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Enemy.Enemy;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

/**
 * Large block with 30 health. Hits with alreadyTouchedEnemy false subtract the damage, and at zero
 * or below it plays the death animation and is removed.
 */
public class TowerBlockBig extends Enemy {

    public Level level;
    public State currentState;

    private boolean isActive;
    private boolean setToDestroy;
    private boolean destroyed;
    private World world;
    private Body FBbody;
    private TextureRegion image;
    private float x;
    private float y;
    /**
     * Index used while filling images, then reset to 0 so the block starts with the first sprite.
     */
    private int i;

    private Animation dieAnimation;
    private float stateTime;

    private float health;
    private final float FULL_HEALTH = 30;

    private Player1 player;
    /**
     * Sprites from regions stone640 to stone642, picked in act by remaining health.
     */
    Array<TextureRegion> images;

    public enum State{
        WALKING, STAY, DIE
    }


    public TowerBlockBig(Level level, float x, float y) {
        super(level, x, y);
        isActive = false;
        i = 0;
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        currentState = State.WALKING;
        destroyed = false;
        health = FULL_HEALTH;

        Array<TextureRegion> frames = new Array<>();
        // This loop's local i shadows the field; the next loop uses the field itself.
        for(int i = 0; i < 9; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();
        images = new Array<>();
        for(i=0; i<3; i++) {
            images.add(new TextureRegion(CrazyCatapult.atlas.findRegion("stone64" + i)));
        }
        i = 0;
        image = images.get(i);
        level.addChild(this, this.x, this.y);
        defineBlock();
    }

    public void defineBlock(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Half extents of 0.32 make a 64 by 64 pixel body.
        shape.setAsBox(0.32f, 0.32f);
        if(!isActive){
            FBbody.setActive(false);
        }
        fixtureDef.filter.categoryBits = CrazyCatapult.BLOCK_BIT;
        fixtureDef.filter.maskBits = 4375;
        fixtureDef.shape = shape;
        fixtureDef.density = 8f;
        fixtureDef.restitution = 0.1f;
        FBbody.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        // Spawn shifted by (-32, +32) pixels, e.g. (500, 200) becomes (4.68, 2.32).
        FBbody.setTransform((x-32) / 100f, (y+32) / 100f, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();
        if(isActive){

            if(currentState == State.DIE)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX()-50, getY()-44);

            if(currentState == State.WALKING)
                batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(),
                        image.getRegionHeight(), 1, 1, getRotation());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // All updates, including death and activation, wait while the level is not in PLAY.
        if(level.getState() == Level.PLAY) {
            if (setToDestroy && !destroyed) {
                if (currentState != State.DIE) {
                    stateTime = 0f;
                    currentState = State.DIE;
                }
                // The body stops colliding while the animation plays.
                FBbody.setActive(false);

                if (dieAnimation.isAnimationFinished(stateTime)) {
                    destroyed = true;
                    world.destroyBody(FBbody);
                    this.remove();
                }

            } else if (!destroyed) {

                setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth() / 2,
                        FBbody.getPosition().y * 100f - image.getRegionHeight() / 2);
                setRotation(FBbody.getAngle() * 180 / 3.14f);
            }
            // Checked after the branch above, so a block that drops to zero starts DIE on the next
            // act.
            if (health <= 0) {
                setToDestroy = true;
            }
            if (player != null)
                if (x - player.getX() < 1400 && !isActive) {
                    isActive = true;
                    FBbody.setActive(true);
                }

            // Health from the small threshold up to just below 30 gives the second sprite, e.g. 25
            // after a hit of 5.
            if (health >= 0.022222223f && health < FULL_HEALTH && image != images.get(1))
                image = images.get(1);
            // FULL_HEALTH / 30 * 20 is 20, so below 20 the third sprite is chosen, e.g. 15 after a
            // hit of 15; this check runs second, so its choice is the one that stays.
            if (health < (FULL_HEALTH / 30) * 20 && image != images.get(2))
                image = images.get(2);
        }
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // damage comes off health as given, so a hit can take it below zero.
        if(!alreadyTouchedEnemy)
            health -= damage;
    }

    @Override
    public void hit(Player1 player) {

    }

    @Override
    public boolean getTouchedPlayer() {
        return false;
    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {

    }
}
