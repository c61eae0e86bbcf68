/*
 * Runs a small enemy projectile that flies off with a glowing trail, bursts into a spray when
 * flagged, then frees its body, effects and actor. The constructor loads both particle effects and
 * the image, adds the actor to the level and launches the body. During PLAY, act keeps the actor
 * and trail on the body and handles the hit. setToDestroy is the only trigger for the burst.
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

public class GreenBall extends EnemyAmmo{

    private Body FBbody;
    private Animation dieAnimation;
    private Vector2 playerVelocity;
    private float value;

    /**
     * Value returned by getDamage, which setDamage can replace.
     */
    private int damage = 12;
    private float stateTime = 0;
    private boolean fired = false;
    private boolean fireToStop = false;

    private float x, y;
    private Level level;
    private World world;
    private float angle;
    private float playerX, playerY;
    /**
     * fire is the flight trail and spray is the burst played on a hit.
     */
    private ParticleEffect fire, spray;
    private TextureRegion image;
    private State currentState;

    private boolean setToDestroy;
    private boolean destroyed;

    public GreenBall(Level level,float x, float y, float angle) {
        super(level, x, y, angle);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.angle = angle;
        this.playerX = playerX;
        this.playerY = playerY;
        fire = new ParticleEffect();
        spray = new ParticleEffect();
        fire.load(Gdx.files.internal("effects/greenBallFire8.paty"), Gdx.files.internal("effects/"));
        spray.load(Gdx.files.internal("effects/greenSpray2.paty"), Gdx.files.internal("effects/"));
        image = new TextureRegion(CrazyCatapult.atlas.findRegion("greenBall2"));

        currentState = State.WALKING;

        level.addChild(this);
        setToDestroy = false;
        destroyed = false;
        defineGreenBall();
    }

    private void defineGreenBall() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.06f);
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
        fdef.filter.maskBits = 3;
        fdef.shape = shape;
        fdef.density = 1.0f;
        fdef.restitution = 0.01f;
        FBbody.createFixture(fdef).setUserData(this);
        shape.dispose();
        // Starts 0.6 m left of and 0.42 m below the given pixel point, which is 60 px and 42 px.
        FBbody.setTransform(x / 100.0f - 0.6f, y / 100.0f - 0.42f, 90);
        fired = true;

        // setAngle keeps the length of about 5.59 m/s and only turns the vector: with angle 0 it
        // points at 160 degrees, about (-5.25, 1.91), left and slightly up.
        Vector2 velocity = new Vector2(-5.5f, 1f);
        velocity.setAngle(angle + 160);
        fire.start();
        FBbody.setLinearVelocity(velocity);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Once hit, the spray is drawn in place of the ball image.
        if (currentState != State.DIE) {
            batch.draw(image, getX(), getY());
        } else if (currentState == State.DIE) {
            spray.draw(batch);
        }
        // From the hit on, the trail is no longer drawn.
        if (!fireToStop) {
            fire.draw(batch);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (level.getState() == Level.PLAY) {
            // Centres the actor on the body by converting metres to pixels.
            setPosition(FBbody.getPosition().x * 100.0f - image.getRegionWidth() / 2,
                    FBbody.getPosition().y * 100.0f - image.getRegionHeight() / 2);

            // The trail sits 8 px right of and 2 px above the ball's centre.
            fire.setPosition(FBbody.getPosition().x * 100.0f + 8, FBbody.getPosition().y * 100.0f + 2);
            fire.update(delta);
            if (currentState == State.DIE) spray.update(delta);

            // This runs once, because destroyed is set inside; the inactive body makes no further
            // contacts while the spray plays.
            if (setToDestroy && !destroyed) {// hit: start the spray
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("magicHit2.ogg");
                spray.setPosition(FBbody.getPosition().x * 100.0f - 22, FBbody.getPosition().y * 100.0f);

                spray.start();
                currentState = State.DIE;
                fireToStop = true;
                destroyed = true;
                FBbody.setActive(false);
            }
            // Once the spray effect reports that it is complete, the body, both effects and the
            // actor are released.
            if (spray.isComplete()) {
                spray.isComplete();
                world.destroyBody(FBbody);
                fire.dispose();
                spray.dispose();
                remove();
            }
        }


    }

    @Override
    public void setToDestroy() {
        setToDestroy = true;
    }

    /**
     * Returns the request flag, which is true as soon as setToDestroy is called; isDestroyed turns
     * true only after act handles it.
     */
    @Override
    public boolean getDestroy() {
        return setToDestroy;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    /**
     * Hides the trail from the next draw on, while act keeps updating it.
     */
    public void fireStop(boolean status) {
        fireToStop = true;
    }


    public void setDamage(int damage) {
        this.damage = damage;
    }

    private enum State {WALKING, DIE}
}
