/*
 * The rock a catapult fires, as one Box2D dynamic circle with a trailing particle effect. The
 * constructor stores the launch data, turns value into a speed, derives damage from the player's
 * damage level, adds itself to the level and then builds and launches the body. While the level is
 * in PLAY, act keeps the effect on the body. On the first such frame after setToDestroy it plays a
 * crash sound, spawns four SmallBalls that inherit its velocity, and destroys its body and actor
 * at once. draw reads the body position directly instead of the actor position.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

/**
 * The class of stones fired by catapult
 */

public class Stone extends Ball {

    @Override
    public void setEffectToStop(boolean b) {
        // When true, draw skips the trailing effect, though act still moves and updates it.
        effectToStop = b;
    }

    /**
     * draw hides the rock image whenever the state is DIE.
     */
    private enum State {WALKING, DIE}
    private float angle = 0, value, startAngle;
    private boolean setToDestroy;
    private boolean destroyed;
    private int damage;

    private float                 stateTime        = 0;
    private Animation             dieAnimation;
    private boolean               touchedEnemy     = false;
    private State                 currentState;
    private int                   number;          // number of stone
    private Level                 level;
    private World                 world;
    private Body                  FBbody, smallBall1, smallBall2, smallBall3;
    private float                 x, y, explodeX, explodeY;
    private TextureRegion         image;
    private boolean fired = false, explode = false, explodeOnNextUpdate = false, isExploded = false;
    private TextureAtlas particleAtlas;
    private ParticleEffect        effect;
    private Vector2               playerVelocity;
    private boolean               effectToStop     = false;
    private int armor;

    /**
     * angle is in radians while startAngle is in degrees, since defineStone converts only angle;
     * number picks the crash sound file.
     */
    public Stone(Level level, float x, float y, float value, Vector2 playerVelocity, float angle, float startAngle, int number) {
        this.x = x;
        this.y = y;
        this.playerVelocity = playerVelocity;
        // The launch speed is the given value times 6.5, e.g. 2 gives 13 world units per second.
        this.value = value * 6.5f;
        this.angle = angle;

        this.startAngle = startAngle;
        this.level = level;
        world = level.getWorld();
        this.number = number;
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("effects/smallStoneAir3.paty"), Gdx.files.internal("effects/"));

        // Damage depends on the player's damage level
        damage = level.getPlayer().getDamageLevel() + 10;

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("smallRock"));
        currentState = State.WALKING;

        level.addChild(this, x, y);
        setToDestroy = false;
        destroyed = false;
        // Runs last because it reads x, y, value, angle, startAngle, playerVelocity, world and
        // effect, all set above.
        defineStone();
    }

    public void defineStone() {
        BodyDef bdef = new BodyDef();

        bdef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // A radius of 0.08 world units is 8 pixels at the scale of 100, twice the size of a
        // SmallBalls fragment.
        shape.setRadius(0.08f);
        fdef.filter.categoryBits = CrazyCatapult.BALL_BIT;
        fdef.filter.maskBits = 13;
        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0.1f;
        FBbody.createFixture(fdef).setUserData(this);
        shape.dispose();
        FBbody.setTransform(x / 100f, y / 100f, 0);
        // Set the direction of stone
        fired = true;
        // A player standing or moving left gives speed value at angle plus 30 degrees, e.g. value
        // 13 and angle 0.5 rad give speed 13 at about 28.7+30=58.7 degrees; moving right also adds
        // startAngle and the player's x speed.
        if (playerVelocity.x <= 0) {
            Vector2 v1 = new Vector2(value, 0);
            v1.setAngle(angle * 180f / 3.14f + 30f);
            FBbody.setLinearVelocity(v1);

            effect.setPosition(x, y);
            effect.start();
        } else if (playerVelocity.x > 0) {
            // e.g. with player vx=2 and value 13 the rock leaves at speed 15.
            Vector2 v1 = new Vector2(value + playerVelocity.x, 0);
            v1.setAngle(startAngle + 30f + angle * 180f / 3.14f);
            FBbody.setLinearVelocity(v1);

            effect.setPosition(x, y);
            effect.start();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!effectToStop) effect.draw(batch);

        if (currentState != State.DIE) {
            // Centred on the body by subtracting half the region size, because act never sets the
            // actor position.
            batch.draw(image, FBbody.getPosition().x * 100f
                            - image.getRegionWidth() / 2,
                    FBbody.getPosition().y * 100f - image.getRegionHeight() / 2,
                    image.getRegionWidth() / 2, image.getRegionHeight() / 2,
                    image.getRegionWidth(), image.getRegionHeight(), 1, 1,
                    FBbody.getAngle() * 180 / 3.14f, true);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (level.getState() == Level.PLAY) {
            effect.setPosition(FBbody.getPosition().x * 100f, FBbody.getPosition().y * 100f);
            effect.update(delta);

            // Unlike SmallBalls there is no delay: the first PLAY frame after setToDestroy breaks
            // and removes the stone.
            if (setToDestroy && !destroyed) {
                // Copied before the body is destroyed below, so the fragments can inherit the
                // final velocity.
                Vector2 v = new Vector2(FBbody.getLinearVelocity());

                // Break the stone into small stones once
                if (!isExploded) {
                    // number selects the file, e.g. 2 plays smallStoneCrash2.ogg.
                    if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("smallStoneCrash"+ number + ".ogg");
                    startSmallBalls(level, FBbody.getPosition().x * 100f,
                            FBbody.getPosition().y * 100f, v);
                    isExploded = true;
                }

                destroyed = true;
                FBbody.setActive(false);
                effect.dispose();
                world.destroyBody(FBbody);
                this.remove();
            }
        }
    }

    @Override
    public int getDamage() {
        return damage;
    }

    /**
     * Only this primitive-boolean overload stores the flag; the Boolean override below ignores its
     * argument.
     */
    public void setTouchedEnemy(boolean b) {
        touchedEnemy = b;
    }

    @Override
    public void setTouchedEnemy(Boolean b) {
    }

    @Override
    public boolean getTouchedEnemy() {
        return touchedEnemy;
    }

    /**
     * Spawns four plain fragments, which report 0 damage. Three start 5 pixels left and down with
     * x velocity v.x plus a random value in [0,1) minus 4, scaled by 0.45, 0.75 and 0.45. The
     * fourth starts at the exact point with 0.65 of v. E.g. v=(10,2) and random 0.5 give stone1
     * ((10+0.5-4)*0.45, 2*0.45) = (2.925, 0.9).
     */
    private void startSmallBalls(Level level, float x, float y, Vector2 v) {
        SmallBalls stone1 = new SmallBalls(level, x - 5, y - 5, 1, false);
        stone1.setLinearVelocity((v.x + (float) Math.random() - 4.0f) * 0.45f, v.y * 0.45f);

        SmallBalls stone2 = new SmallBalls(level, x - 5, y - 5, 2, false);
        stone2.setLinearVelocity((v.x + (float) Math.random() - 4.0f) * 0.75f, v.y * 0.75f);

        SmallBalls stone3 = new SmallBalls(level, x - 5, y - 5, 3, false);
        stone3.setLinearVelocity((v.x + (float) Math.random() - 4.0f) * 0.45f, v.y * 0.45f);

        SmallBalls stone4 = new SmallBalls(level, x, y, 3, false);
        stone4.setLinearVelocity(v.x * 0.65f, v.y * 0.65f);
    }

    /**
     * Becomes true in act once the body has been destroyed and the actor removed.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setToDestroy() {
        // Only raises a flag; the sound, the fragments and the body destruction happen in the next
        // act while the level is in PLAY.
        setToDestroy = true;
    }
}
