/*
 * Enemy projectile that flies in a straight line until told to die. The constructor loads the fire
 * and red-spray particle effects and the sprite, adds the actor to the level, then builds a small
 * dynamic Box2D circle and launches it at a constant speed. During PLAY, act copies the body
 * position into the sprite and the fire effect each frame. Once setToDestroy() has been called,
 * the next act plays a hit sound, starts the spray, switches to DIE and deactivates the body. When
 * the spray completes, the body is destroyed, both effects are disposed and the actor is removed,
 * while draw chooses fire, sprite or spray from these flags.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class DragonFire extends EnemyAmmo
{
    private final int DAMAGE = 12;

    private boolean fired = false;
    /**
     * When true, draw stops rendering the fire effect; it is set on destruction or through
     * fireStop.
     */
    private boolean fireToStop = false;
    private float x,y;
    private Level level;
    private World world;
    private float angle, playerX, playerY;
    private Body FBbody;
    private enum State { WALKING, DIE };

    private ParticleEffect fire, spray;
    private TextureRegion image;
    private Animation dieAnimation;
    private State currentState;

    /**
     * setToDestroy is the request; destroyed marks that the death sequence has already started, so
     * the sound and the spray trigger only once.
     */
    private boolean setToDestroy;
    private boolean destroyed;


    public DragonFire(Level level, float x, float y, float angle)
    {
        super(level, x, y, angle);

        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        this.angle = angle;
        this.playerX = playerX;
        this.playerY = playerY;
        fire = new ParticleEffect();
        spray = new ParticleEffect();
        // The second argument is the folder where the effect's images are looked up.
        fire.load(Gdx.files.internal("effects/dragonFire1.paty"), Gdx.files.internal("effects/"));
        spray.load(Gdx.files.internal("effects/redSpray.paty"), Gdx.files.internal("effects/"));

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("dragonFire"));
        currentState = State.WALKING;

        level.addChild(this);

        setToDestroy = false;
        destroyed = false;
        defineDragonFire();
    }

    //задаем боди огню и шейп
    private void defineDragonFire()
    {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody; // dynamic - тк время от времени двигается
        FBbody = world.createBody(bdef);
        //фикстура
        //create a FixtureDef to attach to our body - это фиксатор
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.06f);
        // Category 8 with mask 3 (bits 1 and 2) means it collides only with those categories, so
        // not with the enemies, which are category 4.
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
        fdef.filter.maskBits = 3;

        fdef.shape = shape;
        fdef.density = 1f;
        fdef.restitution = 0.01f;
        FBbody.createFixture(fdef).setUserData(this); //больше фиксаторов можно добавить

        shape.dispose();
        // Pixels become meters by dividing by 100, then the body is shifted 0.60 m left and 0.42 m
        // down: a spawn at (500, 300) starts at (4.40, 2.58).
        FBbody.setTransform(x / 100 - 0.60f, y / 100 - 0.42f, 90);

        fired = true;
        Vector2 v = new Vector2(-6f,0f);
        // setAngle keeps the 6 m/s length and turns the vector to angle + 180 degrees, so an angle
        // of 0 gives (-6, 0), straight left.
        v.setAngle(angle + 180);

        fire.start();
        //задаю линейную скорость новой FBbody
        FBbody.setLinearVelocity(v);

    }


    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        if(!fireToStop)
            fire.draw(batch);

        if(currentState != State.DIE)
            batch.draw(image, getX(), getY());
        else if (currentState == State.DIE)
            spray.draw(batch);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Nothing moves or animates outside PLAY, so pausing the level also freezes both particle
        // effects.
        if(level.getState() == Level.PLAY)
        {
            // The body center in meters is multiplied by 100, then half the sprite size is
            // subtracted, so the sprite is centered on the body.
            setPosition(FBbody.getPosition().x * 100 - image.getRegionWidth() / 2,
                    FBbody.getPosition().y * 100 - image.getRegionHeight() / 2);
            fire.update(delta);
            fire.setPosition(FBbody.getPosition().x * 100, FBbody.getPosition().y * 100);

            if(currentState == State.DIE)
                spray.update(delta);

            // Runs on the first PLAY frame after setToDestroy(), and only once because destroyed
            // is set below.
            if (setToDestroy && !destroyed) {
                if (CrazyCatapult.soundEnabled) {
                    CrazyCatapult.media.playSound("magicHit2.ogg");
                }
                spray.setPosition(FBbody.getPosition().x * 100 - 8, FBbody.getPosition().y * 100);
                spray.start();
                currentState = State.DIE;
                fireToStop = true;
                destroyed = true;
                // The body is deactivated rather than destroyed, so it stops colliding while act
                // keeps reading its position until the spray ends.
                FBbody.setActive(false);
            }


            // Teardown order: the body leaves the world, the effects are disposed, then the actor
            // leaves the stage.
            if(spray.isComplete()) {
                spray.isComplete();

                world.destroyBody(FBbody);
                fire.dispose();
                spray.dispose();
                remove();
            }
        }
    }

    @Override
    public void setToDestroy()
    {
        // Only raises the flag; the sound, the spray and the body changes happen in the next act
        // during PLAY.
        setToDestroy = true;
    }
    @Override
    public boolean getDestroy()
    {
        return setToDestroy;
    }
    public boolean isDestroyed() {return destroyed;}
    public void fireStop(boolean destroy)
    {
        fireToStop = true;
    }

    @Override
    public int getDamage(){return DAMAGE;}
}
