/*
 * RedBall is an enemy projectile. Its constructor loads a fire-trail and an impact-spray particle
 * effect, then creates a small Box2D circle body and launches it up and to the left. During play,
 * act keeps the actor and the trail on the body. After setToDestroy, act plays a sound, starts the
 * spray, hides the ball and trail, and deactivates the body. When the spray completes, act
 * destroys the body, disposes both effects and removes the actor.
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
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class RedBall extends EnemyAmmo {

    private enum State {WALKING, DIE}

    ;
    /**
     * Damage value handed to callers through getDamage.
     */
    private final int DAMAGE = 8;
    private float angle, value;
    private float stateTime = 0;
    private Body FBbody;
    private TextureRegion image;
    private State currentState;
    private Vector2 playerVelocity;
    private Animation dieAnimation;
    private boolean setToDestroy;
    private boolean destroyed;


    private boolean fired = false;
    private boolean fireToStop = false;

    private float x, y;
    private Level level;
    private World world;
    private float playerX, playerY;

    private ParticleEffect fire, spray;

    public RedBall(Level level, float x, float y, float angle, float playerX, float playerY) {
        super(level, x, y, angle);

        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        this.playerX = playerX;
        this.playerY = playerY;

        fire = new ParticleEffect();
        spray = new ParticleEffect();

        fire.load(Gdx.files.internal("effects/redFire2.paty"), Gdx.files.internal("effects/"));
        spray.load(Gdx.files.internal("effects/redSpray.paty"), Gdx.files.internal("effects/"));

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("redBall"));

        currentState = State.WALKING;
        level.addChild(this);
        setToDestroy = false;
        destroyed = false;

        defineRedBall();
    }

    private void defineRedBall() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bdef); // make our body out of the body definition

        FixtureDef fdef = new FixtureDef();

        CircleShape shape = new CircleShape();

        shape.setRadius(0.06f);

        fdef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
        fdef.filter.maskBits = 3;

        fdef.shape = shape;
        fdef.density = 1f;
        fdef.restitution = 0.01f;

        Fixture fixture = FBbody.createFixture(fdef); // create the body fixture from the shape defined
        fixture.setUserData(this);
        shape.dispose();

        // Converts the pixel spawn point to metres and shifts the start 0.6 m left and 0.42 m
        // down, that is 60 px and 42 px.
        FBbody.setTransform(x / 100f - 0.6f, y / 100f - 0.42f, 90);

        fired = true;
        // setAngle keeps the length of 5.4 and turns the vector to 150 degrees, giving about
        // (-4.68, 2.70) m/s: leftward and upward.
        Vector2 v = new Vector2(-5.4f, 0);
        v.setAngle(150);

        fire.start();
        FBbody.setLinearVelocity(v);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The trail is drawn until impact; after that the spray is drawn in place of the ball
        // image.
        if (!fireToStop)
            fire.draw(batch);

        if (currentState != State.DIE)
            batch.draw(image, getX(), getY());
        else if (currentState == State.DIE)
            spray.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (level.getState() == Level.PLAY) {
            // Centres the ball image on the body, converting metres to pixels.
            setPosition(FBbody.getPosition().x * 100 - image.getRegionWidth() / 2, FBbody.getPosition().y * 100 - image.getRegionHeight() / 2);
            // The trail sits 10 px right of the centre, behind a ball that travels left.
            fire.setPosition(FBbody.getPosition().x * 100 + 10, FBbody.getPosition().y * 100);

            fire.update(delta);
            if (currentState == State.DIE)
                spray.update(delta);

        }

        // Runs once, because destroyed becomes true in the same block, so the sound and spray
        // start only on the first act after the request.
        if (setToDestroy && !destroyed) {

            if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("magicHit2.ogg");

            spray.setPosition(FBbody.getPosition().x * 100 - 8, FBbody.getPosition().y * 100);

            spray.start();
            currentState = State.DIE;
            fireToStop = true;
            destroyed = true;
            FBbody.setActive(false);
        }
        // Checked on every act regardless of level state; when the spray has finished, the body,
        // both effects and the actor are released.
        if (spray.isComplete()) {
            spray.isComplete();

            world.destroyBody(FBbody);

            fire.dispose();
            spray.dispose();
            remove();
        }
    }

    @Override
    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public boolean getDestroy() {
        return setToDestroy;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * After this call, draw no longer renders the fire trail.
     */
    public void fireStop(boolean fireToStop) {
        this.fireToStop = true;
    }

    @Override
    public int getDamage() {
        return DAMAGE;
    }

}
