/*
 * Drives a melee enemy that stands, advances on the player, leaps at them, backs off and finally
 * dies into a coin, as a scene actor paired with a Box2D body. The constructor loads four
 * animations, adds the actor to the level and builds an inactive body. Each frame in PLAY, act
 * runs a state machine over State, steers the body by setting its horizontal velocity and copies
 * the body position back to the actor. draw advances the stateTime clock that act reads to tell
 * when an attack, stand or death has finished, so the two depend on each other.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Setting;
import com.solrolio.crazycatapult.player.Player1;

public class Golem2 extends Enemy {

    private Body body;
    /**
     * Seconds the current animation has run, advanced in draw and reset to 0 when a leap starts,
     * an attack ends or death begins.
     */
    private float stateTime;
    /**
     * True from the leap until the attack animation ends; it blocks another leap and is the only
     * time touching the player does damage.
     */
    private boolean isAttack = false;

    private final float FULL_HEALTH = 42;
    private final int DAMAGE = 20;
    /**
     * Horizontal speed in metres per second given to the body; vertical velocity is left to the
     * physics.
     */
    private final float VELOCITY = 0.95f;
    /**
     * Pixel distances, compared with the gap from the player's right edge to this actor's x; under
     * 250 the golem leaps.
     */
    private final float ATTACK_DISTANCE = 250;
    private final float START_RIGHT_DISTANCE = 310;
    /**
     * Gap the golem backs off to, reset to 310 plus a random 0 to 19 each time a stand ends.
     */
    private float right_distance = START_RIGHT_DISTANCE;
    /**
     * 270 pixels, so a golem flagged by isBack turns to retreat before it reaches the 250 attack
     * gap.
     */
    private final float IS_BACK_DISTANCE = START_RIGHT_DISTANCE - 40;
    private boolean isBack = false;
    /**
     * Seconds to back off before a leap is allowed; set to 0.8 whenever a retreat starts.
     */
    private float waitAttack = 0.3f;
    /**
     * Limits damage to once per leap; cleared when the attack ends.
     */
    private boolean isDamaged = false;
    /**
     * Hides the sprite and life bar until the golem first walks toward a nearby player.
     */
    private boolean isDraw = false;

    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;

    /**
     * Width in pixels of the life bar, 32 at full health.
     */
    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;

    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation dieAnimation;
    public State currentState;

    private boolean setToDestroy;
    private boolean destroyed;


    public Golem2(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        this.lifePercentage = 32;
        this.health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));
        Array<TextureRegion> frames = new Array<>();
        for (int i = 0; i < 5; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("golem2Walk" + i)));
        }
        // Frames 2 and 1 follow 0 to 4, so the looping walk runs 0,1,2,3,4,2,1 at 0.15 s each,
        // about 1.05 s per cycle.
        frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("golem2Walk2")));
        frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("golem2Walk1")));
        walkAnimation = new Animation(0.15f, frames);
        frames.clear();

        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("golem2Attack" + i)));
        }
        // Seven frames at 0.1 s, so act ends an attack 0.7 s after the leap.
        attackAnimation = new Animation(.1f, frames);
        frames.clear();

        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("golem2Stay" + i)));
        }
        // Seven frames at 0.3 s, so a stand lasts 2.1 s before act picks the next move.
        stayAnimation = new Animation(0.3f, frames);
        frames.clear();
        for (int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s, so the body is removed about 0.27 s after death begins.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        currentState = State.STAY;

        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;
        defineGolem2();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The clock advances only here and only during PLAY, so pausing freezes the animations and
        // the timed state changes in act.
        if (level.getState() == Level.PLAY) stateTime += Gdx.graphics.getDeltaTime();
        if (isDraw) {
            if (currentState == State.ATTACK) {
                batch.draw(
                        (TextureRegion) attackAnimation.getKeyFrame(stateTime, true),
                        getX() - 68,
                        getY() - 48
                );
            }

            if (currentState == State.STAY) {
                batch.draw(
                        (TextureRegion) stayAnimation.getKeyFrame(stateTime, true),
                        getX() - 68,
                        getY() - 48
                );
            }

            if (currentState == State.DIE) {
                batch.draw(
                        (TextureRegion) dieAnimation.getKeyFrame(stateTime, false),
                        getX() - 68,
                        getY() - 48
                );
            }

            if (currentState == State.WALKING || currentState == State.WALKING_RIGHT) {
                batch.draw(
                        (TextureRegion) walkAnimation.getKeyFrame(stateTime, true),
                        getX() - 70,
                        getY() - 48
                );
            }
            // The life bar is 4 px tall, drawn above the sprite and hidden while dying.
            if (currentState != State.DIE)
                batch.draw(
                        lifeImg,
                        getX() - 15,
                        getY() + 57,
                        lifePercentage,
                        4
                );

        }

    }

    public void defineGolem2() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // Radius 0.4 m, 40 px at the 100 px per metre scale used by setTransform and act.
        shape.setRadius(0.4f);
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 787;
        fdef.shape = shape;
        fdef.density = 1.0f;
        fdef.restitution = 0.0f;
        body.createFixture(fdef).setUserData(this);
        // The shape is only needed while the fixture is built, so it is freed right away.
        shape.dispose();
        body.setTransform(x / 100.0f, y / 100.0f, 0);
        // An inactive body takes no part in simulation or contacts until act activates it.
        body.setActive(false);
    }

    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);


        // The checks below run in a fixed order, so a state set by one block can be acted on by a
        // later block in the same frame.
        if (level.getState() == Level.PLAY && body != null && player != null) {
            //start walking once the player is near
            if (currentState == State.WALKING && (getX() - player.getX()) < Setting.MOVE_LEFT_DISTANCE && !isAttack) {
                // This check uses the player's left x, unlike the edge-to-edge gap used for
                // attacks and retreats.
                if (!body.isActive()) body.setActive(true);
                if (!isDraw) isDraw = true;
                moveLeft(body);
                // Example: with the player's right edge at 100 and this golem at 360, the gap is
                // 260, below 270, so a flagged golem retreats instead of leaping.
                if (isBack && (getX() - (player.getX() + player.getWidth())) < IS_BACK_DISTANCE) {
                    currentState = State.WALKING_RIGHT;
                    waitAttack = 0.8f;
                    isBack = false;
                }
            }

            //stand still
            if (currentState == State.STAY) {
                stay(body);
            }

            //wait time
            if (currentState == State.WALKING_RIGHT && waitAttack >= 0) waitAttack -= delta;

            if (!isAttack && currentState == State.WALKING &&
                    (getX() - (player.getX() + player.getWidth())) < ATTACK_DISTANCE) {
                //attack
                jumpAttack();
            }

            //wait time is over, attack
            if (!isAttack && currentState == State.WALKING_RIGHT
                    && waitAttack < 0 && (getX() - (player.getX() + player.getWidth())) < ATTACK_DISTANCE) {
                // A retreating golem leaps back once its 0.8 s wait is over and the gap is still
                // under 250.
                jumpAttack();
            }

            // end attack : state == ATTACK && attack was finished
            if (currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)) {
                // Restarting the clock gives the stand its full 2.1 s.
                isAttack = false;
                currentState = State.STAY;
                body.setLinearVelocity(0, 0);
                stateTime = 0;
                isDamaged = false;
            }

            // stay was finished
            if (currentState == State.STAY && stayAnimation.isAnimationFinished(stateTime)) {
                // Example: with a random 7, right_distance is 317, so a gap of 300 starts a
                // retreat and a gap of 330 an advance.
                right_distance = START_RIGHT_DISTANCE;
                right_distance += level.getRandom().nextInt(20);
                if ((getX() - (player.getX() + player.getWidth())) < right_distance) {
                    currentState = State.WALKING_RIGHT;
                    waitAttack = 0.8f;
                    // Half of retreats set isBack, so on the next advance the golem turns back
                    // once at the 270 gap.
                    isBack = level.getRandom().nextBoolean();
                } else {
                    currentState = State.WALKING;
                }
            }


            // Health can fall below zero, and any value at or under zero starts death.
            if (health <= 0) setToDestroy = true;
            //die
            if (setToDestroy && !destroyed) {
                // The clock resets only on the first dying frame, so the death animation plays
                // from its start.
                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                body.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime)){
                    // The coin appears at the body's position in pixels, 40 px lower; setting
                    // destroyed stops this block and position syncing.
                    new BonusCoin(body.getPosition().x * 100.0f, body.getPosition().y * 100.0f - 40, level);
                    destroyed = true;
                    world.destroyBody(body);
                    remove();
                }
            } else if (!destroyed) {
                // Centres the actor on the body by converting metres to pixels and subtracting
                // half the actor size.
                setPosition(body.getPosition().x * 100.0f - getWidth() / 2,
                        body.getPosition().y * 100.0f - getHeight() / 2);
            }

            //go away
            if (currentState == State.WALKING_RIGHT) {
                // This runs after the stand check, so a retreat chosen this frame moves at once,
                // and the golem advances again when the gap reaches right_distance.
                moveRight(body);
                if ((getX() - (player.getX() + player.getWidth())) >= right_distance)
                    currentState = State.WALKING;
            }
        }
    }

    /**
     * Keeps vertical velocity and sets horizontal speed to +0.95 m/s, away from the player;
     * moveLeft mirrors it with -0.95.
     */
    public void moveRight(Body body) {
        if (!body.isAwake()) body.setAwake(true);
        Vector2 velocity = body.getLinearVelocity();
        velocity.x = VELOCITY;
        body.setLinearVelocity(velocity);
    }


    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        if (!alreadyTouchedEnemy) {
            health -= damage;
            // Example: a 20 damage hit leaves 22 health, and 22 x 32 / 42 gives a bar about 16.8
            // px wide. A projectile that already touched an enemy changes nothing.
            lifePercentage = health * 32 / FULL_HEALTH;
        }
    }

    @Override
    public void hit(Player1 player) {
        this.player = player;
        if (!getTouchedPlayer()) {
            if (isAttack &&
                    !player.isDestroyed() && !isDamaged) {
                player.setHealth(DAMAGE);
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("hitEnemy.ogg");
                isDamaged = true;
            }
            // Marked as touched even when no damage was dealt, so later contacts are ignored until
            // the flag is set back to false.
            setTouchedPlayer(true);
        }
    }

    public void moveLeft(Body body) {
        Vector2 velocity = body.getLinearVelocity();
        velocity.x = -VELOCITY;
        body.setLinearVelocity(velocity);

    }

    public void stay(Body body) {
        Vector2 velocity = body.getLinearVelocity();
        velocity.x = 0;
        body.setLinearVelocity(velocity);

    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setTouchedPlayer(boolean touched) {
        touchedPlayer = touched;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public enum State {
        WALKING, ATTACK, STAY, DIE, WALKING_RIGHT
    }

    private void jumpAttack() {
        if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("zombie_attack.ogg");
        // An impulse of (-2, 1) at the centre of mass sends the golem in a short leap left and up.
        body.applyLinearImpulse(-2f, 1f, body.getWorldCenter().x, body.getWorldCenter().y, true);
        stateTime = 0;
        currentState = State.ATTACK;
        isAttack = true;
    }
    public int getDamage(){
        return DAMAGE;
    }

}
