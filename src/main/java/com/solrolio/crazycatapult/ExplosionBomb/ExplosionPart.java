/*
 * Launches one bomb fragment as a tiny dynamic circle with the given velocity, with a particle
 * effect that follows it. Each act in PLAY moves the actor and the effect to the body's position
 * in pixels. As a Ball it reports a fixed damage of 10. Teardown spans two act calls: after
 * setToDestroy, the first marks it destroyed and deactivates the body, and the next disposes the
 * effect, destroys the body and removes the actor.
 */
package com.solrolio.crazycatapult.ExplosionBomb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Ball;

/**
 * Частицы взрыва после удара бомбы
 */
public class ExplosionPart extends Ball  {
    private boolean isDestroyed = false;
    private boolean effectToStop = false;
    private boolean touchedEnemy = false;
    private int damage = 10;


    private Level level;
    private World world;
    private boolean setToDestroy,destroyed;

    private ParticleEffect effect;

    public Body body;

    public ExplosionPart(Level level, float x, float y, float velX, float velY) {
        this.level = level;
        world = level.getWorld();

        setToDestroy = false;
        destroyed = false;

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("effects/explosionParticle9.paty"), Gdx.files.internal("effects/"));

        level.addChild(this, x, y);

        // Физика
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        // A 0.002-unit radius makes the fragment close to a point; maskBits sets which categories
        // it collides with.
        circleShape.setRadius(0.002f);
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.filter.categoryBits = CrazyCatapult.BALL_BIT;
        fixtureDef.filter.maskBits = 5;
        body.createFixture(fixtureDef).setUserData(this);
        circleShape.dispose();

        // The pixel position is divided by 100 to get world units, and the given velocity is
        // already in world units per second.
        body.setTransform(x/100,y/100,0);

        body.setLinearVelocity(velX,velY);

        // Эффект
        effect.setPosition(x, y);
        effect.start();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // effectToStop only hides the effect; act keeps updating it.
        if (!effectToStop) {
            effect.draw(batch);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(level.getState() != Level.PLAY) return;
        // The actor is placed at the body's position times 100, with no half-size offset, so its
        // corner sits on the body centre.
        setPosition(body.getPosition().x * 100, body.getPosition().y * 100);
        effect.setPosition(body.getPosition().x * 100, body.getPosition().y * 100);
        effect.update(delta);
        // This check comes before the flag is set below, so the inactive body survives one more
        // act before destruction.
        if(destroyed) {
            effect.dispose();
            world.destroyBody(body);
            remove();
        }

        if(setToDestroy && !destroyed) {
            destroyed = true;
            body.setActive(false);
        }
    }

    @Override
    public void setTouchedEnemy(Boolean touchedEnemy) {
        this.touchedEnemy = touchedEnemy;
    }

    @Override
    public boolean getTouchedEnemy() {
        // Always returns false, whatever setTouchedEnemy stored.
        return false;
    }

    @Override
    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void setEffectToStop(boolean toStop) {
        effectToStop = toStop;
    }

    @Override
    public int getDamage() {
        return damage;
    }
}
