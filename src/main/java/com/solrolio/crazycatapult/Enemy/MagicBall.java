/*
 * Runs a blue magic projectile: the constructor launches its body with a fire trail, setToDestroy
 * makes act burst it into a spray, and the body, effects and actor are freed once the spray ends.
 * act never moves the actor. Instead, draw places the ball image straight from the body's
 * position, with the trail beneath it. All of this work happens only while the level is in PLAY.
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

public class MagicBall extends EnemyAmmo{

    private Body FBbody;
    private Animation dieAnimation;
    private Vector2 playerVelocity;
    private float value;

    /**
     * Value returned by getDamage, which setDamage can replace.
     */
    private int damage = 11;
    private float stateTime = 0;
    private boolean fired = false;
    private boolean fireToStop = false;

    private float x, y;
    private Level level;
    private World world;
    private float angle;
    private float playerX, playerY;
    private ParticleEffect fire, spray;
    private TextureRegion image;
    private State currentState;

    private boolean setToDestroy;
    private boolean destroyed;

    public MagicBall(Level level,float x, float y, float angle) {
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
        fire.load(Gdx.files.internal("effects/blueFire15.paty"), Gdx.files.internal("effects/"));
        spray.load(Gdx.files.internal("effects/spray2.paty"), Gdx.files.internal("effects/"));
        image = new TextureRegion(CrazyCatapult.atlas.findRegion("magicBall3"));

        currentState = State.WALKING;

        level.addChild(this);
        setToDestroy = false;
        destroyed = false;
        defineMagicBall();
    }

    private void defineMagicBall() {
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
        // Starts 60 px left of and 42 px below the given pixel point, which is 0.6 m and 0.42 m.
        FBbody.setTransform(x / 100.0f - 0.6f, y / 100.0f - 0.42f, 90);
        fired = true;

        // The length is 5 m/s; setAngle turns it to angle + 150 degrees, so angle 0 gives about
        // (-4.33, 2.5), left and upward.
        Vector2 velocity = new Vector2(-5f, 0);
        velocity.setAngle(angle + 150);
        fire.start();
        FBbody.setLinearVelocity(velocity);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The trail is drawn before the ball so it sits behind it, and it is skipped from the hit
        // on.
        if (!fireToStop) {
            fire.draw(batch);
        }
        if (currentState != State.DIE) {
            // Centres the image on the body by converting metres to pixels.
            batch.draw(image,FBbody.getPosition().x * 100.0f - image.getRegionWidth() / 2,
                    FBbody.getPosition().y * 100.0f - image.getRegionHeight() / 2);
        } else if (currentState == State.DIE) {
            spray.draw(batch);
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (level.getState() == Level.PLAY) {
            // The trail follows 10 px right of the ball's centre.
            fire.setPosition(FBbody.getPosition().x * 100.0f + 10, FBbody.getPosition().y * 100.0f);
            fire.update(delta);
            // The spray only advances after a hit.
            if (currentState == State.DIE) spray.update(delta);

            // This runs once, because destroyed is set inside; the inactive body makes no further
            // contacts while the spray plays.
            if (setToDestroy && !destroyed) {// hit: start the spray
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("magicHit2.ogg");
                // The burst starts 8 px left of the ball's centre.
                spray.setPosition(FBbody.getPosition().x * 100.0f - 8, FBbody.getPosition().y * 100.0f);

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
     * Returns the request flag, which is true as soon as setToDestroy is called, before act has
     * handled the hit.
     */
    @Override
    public boolean getDestroy() {
        return setToDestroy;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDamage(int damage) {
        this.damage = damage;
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

    private enum State {WALKING, DIE}
}
