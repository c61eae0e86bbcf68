/*
 * Enemy projectile actor: a small dynamic box2d circle launched at construction with a fixed
 * speed, drawn as a rock sprite that follows the body. Destruction happens in two phases.
 * setToDestroy only raises a flag; the next act plays a crash sound, starts a spray effect at the
 * body and deactivates the body. The body, effect and actor are freed only when the spray
 * completes, and during that time draw shows the spray instead of the rock.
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

public class EnemyBall extends EnemyAmmo {

    /**
     * Spawn position in pixels; defineEnemyBall converts it to world units.
     */
    private float x, y;
    private float playerX, playerY;
    private float stateTime;
    private float angle;
    private World world;
    private Level level;
    private ParticleEffect spray;
    private Animation dieAnimation;
    // animation state
    private TextureRegion image;
    private enum State { WALKING, DIE }
    private State currentState;
    /**
     * setToDestroy is the request raised by setToDestroy(); destroyed records that the one-time
     * crash transition in act has already run.
     */
    private boolean setToDestroy;
    private boolean destroyed;
    private float value;
    private Vector2 playerVelocity;
    private final int DAMAGE = 12;
    private boolean fired = false;
    // box2d
    private Body FBbody;


    public EnemyBall(Level level, float x, float y, float angle, float playerX, float playerY){
        super(level, x, y, angle);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();

        this.playerX = playerX;
        this.playerY = playerY;
        this.angle = angle;


        stateTime = 0;


        spray = new ParticleEffect();

        Gdx.app.log("MyTag", "angle = " + angle);

        spray.load(Gdx.files.internal("effects/greySpray.paty"), Gdx.files.internal("effects/"));



        image = new TextureRegion(CrazyCatapult.atlas.findRegion("rock1"));


        currentState = State.WALKING;

        level.addChild(this);
        setToDestroy = false;
        destroyed = false;
        // The body is built last, so world, x, y and angle are already set when it reads them.
        defineEnemyBall();



    }

    private void defineEnemyBall(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();

        CircleShape shape = new CircleShape();
        shape.setRadius(0.06f);
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
        // The ball goes in the ENEMY_AMMO category; mask 3 limits which categories it collides
        // with.
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;

        fixtureDef.density = 1f;

        fixtureDef.restitution = 0.01f;
        FBbody.createFixture(fixtureDef).setUserData(this);


        // Box2d copies the shape into the fixture, so the shape can be disposed at once.
        shape.dispose();

        // Pixel coordinates are divided by 100 to get world units and then shifted by fixed
        // offsets; for example, x = 300 puts the body at 2.4.
        FBbody.setTransform(x / 100.f - 0.6f, y / 100.f - 0.42f, 90f);
        fired = true;

        Vector2 initialVelocity;
        float ball_speed_x = -6f;

        initialVelocity = new Vector2(ball_speed_x, 0);
        // setAngle keeps the length of 6 and points the vector at angle + 150 degrees; with angle
        // 0 the velocity is about (-5.2, 3.0).
        initialVelocity.setAngle(angle + 150f);
        FBbody.setLinearVelocity(initialVelocity);



    }

    public void draw(Batch batch, float parentAlpha){
        super.draw(batch, parentAlpha);

        if(currentState != State.DIE){
            batch.draw(image, getX(), getY());
        }
        else if(currentState == State.DIE){
            spray.draw(batch);
        }
    }

    public void act(float dt){
        super.act(dt);
        // While the level is in PLAY, the sprite is centred on the body: the body position is
        // scaled by 100 and half the region size is subtracted.
        if(level.getState() == Level.PLAY){
            // reposition this sprite on top of the box2d body
            setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth() / 2, FBbody.getPosition().y * 100f - image.getRegionHeight() / 2);

            if(currentState == State.DIE){
                spray.update(dt);
            }
        }

        // This runs once, because destroyed blocks a second pass. The deactivated body stops
        // colliding but stays in the world, so its position can still be read.
        if(setToDestroy && !destroyed){
            if(CrazyCatapult.soundEnabled){
                CrazyCatapult.media.playSound("stoneCrash.ogg");
            }

            spray.setPosition(FBbody.getPosition().x * 100f - 8f, FBbody.getPosition().y * 100f);
            spray.start();
            currentState = State.DIE;
            fireToStop = true;
            destroyed = true;
            FBbody.setActive(false);
        }

        // When the effect completes, the body is destroyed, the effect disposed and the actor
        // removed from its parent.
        if(spray.isComplete()){
            spray.isComplete();
            world.destroyBody(FBbody);
            spray.dispose();
            remove();
        }
    }

    public void setToDestroy(){
        setToDestroy = true;
    }

    /**
     * Reports the request flag, which turns true before the crash has played; isDestroyed reports
     * the later stage.
     */
    public boolean getDestroy(){
        return setToDestroy;
    }

    public boolean isDestroyed(){
        return destroyed;
    }

    public void fireStop(boolean fire){ this.fireToStop = true; }

    private boolean fireToStop = false;

    public int getDamage(){
        return DAMAGE;
    }
}
