/*
 * Sends one invisible blast ray outward as a tiny bullet body, pushed by an impulse that grows
 * with the player's damage level. It carries a damage value for whatever handles its contacts.
 * draw and act add nothing to Actor. The toDestroy flag is only stored for others to read, and
 * removePart takes the actor out of the level.
 */
package com.solrolio.crazycatapult.ExplosionBomb;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

/**
 * Частицы взрыва
 */
public class ExplosionParticle extends Actor {
    private Level level;
    private World world;
    public float blastPower;
    private boolean toDestroy = false;
    private int damage;

    public static final int NUMRAYS = 30;

    public Body body;

    public ExplosionParticle(Vector2 position, Vector2 velocity, Level level) {
        this.level = level;
        level.addChild(this);

        world = level.getWorld();

        // Example: damage level 10 gives 10 / 2 + 16 = 21.
        blastPower = level.getPlayer().getDamageLevel() / 2 + 16;

        // Физика самой части
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;
        bodyDef.bullet = true;
        // Damping of 10 with no gravity makes the ray travel straight and slow quickly, which
        // limits its reach. The bullet flag adds continuous collision so the fast body does not
        // pass through thin shapes.
        bodyDef.linearDamping = 10;
        bodyDef.gravityScale = 0;
        // The position is used as world coordinates directly, with no division by 100.
        bodyDef.position.x = position.x;
        bodyDef.position.y = position.y;

        // Vector2.scl scales in place, so the caller's velocity vector is changed too.
        velocity.scl(blastPower);   //Скорость частицы

        body = world.createBody(bodyDef);
        body.applyLinearImpulse(velocity.x, velocity.y, body.getWorldCenter().x, body.getWorldCenter().y, true);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.002f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.filter.categoryBits = CrazyCatapult.EXPLOSION_PARTICLE_BIT;
        fixtureDef.filter.maskBits = 5;
        fixtureDef.density = 4.0f;
        fixtureDef.friction = 0.00f;
        // A restitution of 0.99 makes the ray bounce off what it hits with almost no loss of
        // speed.
        fixtureDef.restitution = 0.99f;
        body.createFixture(fixtureDef).setUserData(this);
        circleShape.dispose();

        // Example: damage level 10 gives 40 damage.
        damage = level.getPlayer().getDamageLevel() + 30;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Only the actor is removed here; the physics body is not destroyed.
     */
    public void removePart(){
        level.removeChild(this);
    }

    public int getDamage() {
        return damage;
    }

    public void setToDestory() {
        toDestroy = true;
    }

    public boolean getToDestroy() {
        return toDestroy;
    }
}
