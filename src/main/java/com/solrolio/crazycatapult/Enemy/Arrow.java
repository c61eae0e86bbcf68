/*
 * Runs an arrow shot by an archer enemy, with a burning particle trail. The constructor loads the
 * fire effect and image, registers the actor with the level and launches a small dynamic body. On
 * each PLAY frame, act keeps the sprite and the effect on the body. Removal takes two steps:
 * setToDestroy only raises a flag, and the next act in PLAY destroys the body, disposes the effect
 * and removes the actor.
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

public class Arrow extends EnemyAmmo {
    private float angle;
    private Animation dieAnimation;
    private Level level;
    private float playerX;
    private float playerY;
    private State currentState;
    private boolean destroyed;
    private boolean setToDestroy;
    private float x;
    private float y;
    /**
     * Damage handed out through getDamage; Archer1 replaces this default with setDamage.
     */
    private int damage = 14;
    private boolean fireToStop = false;
    private ParticleEffect fire;
    private Body FBbody;
    private TextureRegion image;
    private World world;

    private enum State {
        WALKING,
        DIE
    }

    public Arrow(Level level, float x, float y, float angle, float playerX, float playerY) {
        super(level, x, y, angle);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.playerX = playerX;
        this.playerY = playerY;
        this.fire = new ParticleEffect();
        this.fire.load(Gdx.files.internal("effects/fire9.paty"), Gdx.files.internal("effects/"));
        this.image = new TextureRegion(CrazyCatapult.atlas.findRegion("arrow"));
        this.currentState = State.WALKING;
        level.addChild(this);
        this.setToDestroy = false;
        this.destroyed = false;
        defineArrow();
    }

    private void defineArrow() {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        this.FBbody = this.world.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.06f);
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.01f;
        this.FBbody.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        // The spawn point is the given pixel position at 100 px per metre, shifted 0.6 m left and
        // 0.42 m down.
        this.FBbody.setTransform((this.x / 100.0f) - 0.6f, (this.y / 100.0f) - 0.42f, 90.0f);
        // Every arrow is launched with the same velocity, 7 m/s to the left and 2.2 m/s up.
        Vector2 vel = new Vector2(-7.0f, 2.2f);
        this.fire.start();
        this.FBbody.setLinearVelocity(vel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The trail is drawn until fireStop is called, and the arrow image until the state becomes
        // DIE.
        if (!this.fireToStop) {
            this.fire.draw(batch);
        }
        if (this.currentState != State.DIE) {
            batch.draw(this.image, getX(), getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.level.getState() == Level.PLAY) {
            // Body metres back to pixels; the image is offset by a quarter of its width and half
            // its height, and the trail sits 10 px behind.
            setPosition((this.FBbody.getPosition().x * 100.0f) - (this.image.getRegionWidth() / 4), (this.FBbody.getPosition().y * 100.0f) - (this.image.getRegionHeight() / 2));
            this.fire.setPosition((this.FBbody.getPosition().x * 100.0f) - 10.0f, this.FBbody.getPosition().y * 100.0f);
            this.fire.update(delta);
            // destroyed makes the teardown run once, even if setToDestroy is called again.
            if (this.setToDestroy && !this.destroyed) {
                this.destroyed = true;
                this.FBbody.setActive(false);
                this.world.destroyBody(this.FBbody);
                this.fire.dispose();
                remove();
            }
        }
    }

    @Override
    public void setToDestroy() {
        this.setToDestroy = true;
    }

    @Override
    public boolean getDestroy() {
        return this.setToDestroy;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public int getDamage() {
        // Each call plays the hit sound before returning the damage.
        if (CrazyCatapult.soundEnabled) {
            CrazyCatapult.media.playSound("arrowHit.ogg");
        }
        return this.damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void fireStop(boolean fireStop) {
        this.fireToStop = true;
    }
}
