/*
 * Long flat plate that stays inactive until the player is within 1400 units and is then moved by
 * Box2D as a light body whose pose act copies onto the actor. hit subtracts damage from 200
 * health; when act, which runs only during PLAY, sees health at or below zero it starts the death
 * animation and disables the body, and once the animation ends it destroys the body and removes
 * the actor. draw shows the plate or the death frame according to currentState.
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

public class TowerPlate extends Enemy {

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

    private Animation dieAnimation;
    private float stateTime;

    private float health;
    private final float FULL_HEALTH = 200;

    private Player1 player;

    public enum State{
        WALKING, STAY, DIE
    }


    public TowerPlate(Level level, float x, float y) {

        super(level, x, y);
        isActive = false;
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        currentState = State.WALKING;
        destroyed = false;
        health = FULL_HEALTH;

        // Same nine frames at 0.03 seconds as the tower blocks, about 0.27 seconds of death
        // animation.
        Array<TextureRegion> frames = new Array<>();
        for(int i = 0; i < 9; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("block160"));
        level.addChild(this, this.x, this.y);
        defineBlock();
    }

    public void defineBlock(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Half extents of 0.8 by 0.16 make a 160 by 32 pixel plate.
        shape.setAsBox(0.8f, 0.16f);
        if(!isActive){
            FBbody.setActive(false);
        }
        // Unlike the tower blocks, the plate uses category ENEMY_BIT with a raw mask of 23, so it
        // is filtered under the enemy category rather than BLOCK_BIT.
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 23;
        fixtureDef.shape = shape;
        // A density of 1, against 8 for the blocks, makes the plate much lighter for its size.
        fixtureDef.density = 1f;
        fixtureDef.restitution = 0.1f;
        FBbody.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        // Spawn shifted right by 96 and up by 16 pixels, e.g. (500, 200) becomes (5.96, 2.16).
        FBbody.setTransform((x+80+16) / 100f, (y+16) / 100f, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();
        if(isActive){

            if(currentState == State.DIE)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX()+60, getY()-44);

            if(currentState == State.WALKING)
                batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(),
                        image.getRegionHeight(), 1, 1, getRotation());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(level.getState() == Level.PLAY) {
            if (setToDestroy && !destroyed) {
                // The timer is reset only on entering DIE, so the animation plays once from its
                // first frame.
                if (currentState != State.DIE) {
                    stateTime = 0f;
                    currentState = State.DIE;
                }
                FBbody.setActive(false);

                if (dieAnimation.isAnimationFinished(stateTime)) {
                    // destroyed is set first so later acts skip both branches and never touch the
                    // destroyed body.
                    destroyed = true;
                    world.destroyBody(FBbody);
                    this.remove();
                }

            } else if (!destroyed) {

                setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth() / 2,
                        FBbody.getPosition().y * 100f - image.getRegionHeight() / 2);
                setRotation(FBbody.getAngle() * 180 / 3.14f);
            }
            // Checked after the movement branch, so DIE begins on the act after health reaches
            // zero.
            if (health <= 0) setToDestroy = true;

            if (player != null)
                if (x - player.getX() < 1400 && !isActive) {
                    isActive = true;
                    FBbody.setActive(true);
                }
        }
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Health of 200 takes several hits, e.g. a damage of 50 needs four.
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
