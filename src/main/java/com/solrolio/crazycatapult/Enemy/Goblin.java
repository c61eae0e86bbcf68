/*
 * Runs a walking melee enemy as a stage actor paired with a Box2D circle body. The constructor
 * loads the animations, adds the actor to the level and creates a body that starts inactive. While
 * the level is in PLAY, each act() tick walks the body left once the player is near and copies the
 * body position back to the actor. It also loops attacks while player contact lasts, and plays a
 * death animation before dropping a coin and removing itself. draw() advances the stateTime clock
 * that act() reads to decide when the attack and death animations have finished.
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

public class Goblin extends Enemy {
    //the state of the enemy
    public enum State {WALKING, ATTACK, DIE};

    private Level level;
    private World world;
    private Player1 player;
    /**
     * Spawn position in pixels; defineGoblin divides it by 100 to place the body in world units.
     */
    private float x, y;
    /**
     * Full health is also the divisor that scales the life bar in act().
     */
    private final float FULL_HEALTH = 18f;
    private final int DAMAGE = 10;
    private float health;

    public State currentState;
    /**
     * destroyed turns true only after the death animation ends and the body is gone; setToDestroy
     * is the request, set by setToDestroy() or by health reaching zero.
     */
    private boolean destroyed;
    private boolean setToDestroy;

    private TextureRegion lifeImg;
    private float lifePercentage; //width of the life bar of the enemy

    private boolean isAttack = false;
    /**
     * Stays false until the player first comes within range, so nothing is drawn before the goblin
     * starts moving.
     */
    private boolean isDraw; //if anything needs to be drawn in the draw() method

    /**
     * Seconds spent in the current state; advanced in draw() and reset to zero when ATTACK or DIE
     * begins, so the animation end checks in act() measure from that moment.
     */
    private float stateTime;

    private final float VELOCITY = 0.75f; //velocity of the enemy

    private boolean touchedPlayer; //for checking if touched the player

    private Animation walkAnimation; //walking animation
    private Animation attackAnimation; //attack animation
    private Animation dieAnimation; //die animation

    /**
     * Created inactive in defineGoblin and destroyed at the end of the death animation.
     */
    private Body body;

    public Goblin(Level level, float x, float y) {
        super(level, x, y);

        isDraw = false;

        this.x = x;
        this.y = y;

        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();

        touchedPlayer = false;

        // 32 pixels is the full-health bar width; act() scales it by health.
        lifePercentage = 32f;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        Array<TextureRegion> frames = new Array<TextureRegion>();

        //////WALK ANIMATION
        for(int i = 0; i < 4; i++) {
            // Walk and attack frames use a 0 to 3 suffix; the same frames array is refilled for
            // each animation and cleared between them.
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("goblinWalk" + i)));
        }

        walkAnimation = new Animation(0.1f, frames);
        frames.clear();

        //////ATTACK ANIMATION
        for(int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("goblinAttack" + i)));
        }

        // Four frames at 0.11 s make one attack last 0.44 s; act() deals damage once that time has
        // passed.
        attackAnimation = new Animation(0.11f, frames);
        frames.clear();

        //////DIE ANIMATION
        for(int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }

        // Nine frames at 0.03 s give a 0.27 s death animation before act() spawns the coin.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        stateTime = 0.0f;

        currentState = State.WALKING;

        //add the goblin to the level
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;

        // The body is created after addChild and left inactive until act() finds the player in
        // range.
        defineGoblin();
    }

    @Override
    public void draw(Batch batch, float parentalAlpha) {
        super.draw(batch, parentalAlpha);

        if (level.getState() == Level.PLAY) {
            // stateTime advances only here and only during PLAY, so pausing freezes both the
            // animations and the attack and death timers in act().
            stateTime += Gdx.graphics.getDeltaTime();
        }

        if (isDraw) {
                if (currentState == State.WALKING){
                    // Walk and attack loop; the frame is offset from the actor position to line it
                    // up with the body.
                    batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 46f, getY() - 47f);
                }

                if (currentState == State.ATTACK){
                    batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() - 46f, getY() - 47f);
                }

                if (currentState == State.DIE){
                    // Death is not looped, so its last frame holds until act() removes the actor.
                    batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 46f, getY() - 47f);
                }

                if (currentState != State.DIE) {
                    // The life bar is lifePercentage pixels wide and 4 high, drawn above the
                    // goblin and hidden while dying.
                    batch.draw(lifeImg, getX() - 13f, getY() + 57f, lifePercentage, 4f);
                }
        }
    }

    public void defineGoblin() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();

        CircleShape shape = new CircleShape();
        // 0.42 world units is 42 pixels at the 100 pixels-per-unit scale used by setTransform and
        // act().
        shape.setRadius(0.42f);

        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        // categoryBits marks the fixture as an enemy; maskBits selects which categories it
        // collides with.
        fdef.filter.maskBits = 787;

        fdef.shape = shape;

        fdef.density = 1;
        fdef.restitution = 0.1f;

        body.createFixture(fdef).setUserData(this);

        shape.dispose();

        body.setTransform(x/100f, y/100f, 0);

        // An inactive body neither moves nor collides; act() activates it when the player comes
        // within range.
        body.setActive(false);
    }

    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        if (level.getState() == Level.PLAY) {

            if (body == null)
                return;

            if (currentState == State.WALKING) {
                if (player != null) {
                    // Only horizontal actor positions are compared: a goblin at 900 and a player
                    // at 300 give 600, so it moves if MOVE_LEFT_DISTANCE exceeds 600. Velocity is
                    // reapplied every walking tick.
                    if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE) {

                        if (!body.isActive())
                            body.setActive(true);

                        if (!isDraw)
                            isDraw = true;

                        moveLeft(body);
                    }
                }
            }

            if (health <= 0)
                setToDestroy = true;

            // Death spans several ticks. The first tick resets stateTime and switches to DIE.
            // Later ticks wait out the 0.27 s animation, then drop a coin at the body position
            // converted to pixels, destroy the body and remove the actor. destroyed stops this
            // from repeating.
            if (setToDestroy && !destroyed) {
                if (currentState != State.DIE) {
                    stateTime = 0.0f;
                    currentState = State.DIE;
                }

                // Deactivating stops the body moving and colliding while the death animation
                // plays.
                body.setActive(false);

                if (dieAnimation.isAnimationFinished(stateTime)) {
                    new BonusCoin(body.getPosition().x * 100f, body.getPosition().y * 100f - 42, level);

                    destroyed = true;
                    world.destroyBody(body);
                    remove();
                    return;
                }
            } else if (!destroyed){

                // The actor follows the body centre, scaled by 100 and offset by half the actor
                // size.
                setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight()/2);

                if (currentState == State.ATTACK) {
                    // Horizontal motion stops during an attack. After 0.44 s the player takes
                    // DAMAGE and the goblin returns to WALKING. If touchedPlayer is still true,
                    // hit(player) immediately starts another attack with stateTime reset.
                    stay(body);
                    if (attackAnimation.isAnimationFinished(stateTime)) {
                        if (!player.isDestroyed()) {
                            player.setHealth(DAMAGE);

                            if (CrazyCatapult.soundEnabled)
                                CrazyCatapult.media.playSound("hitEnemy.ogg");
                        }

                        currentState = State.WALKING;
                        if (getTouchedPlayer())
                            hit(player);
                    }
                }

            }

            if (currentState != State.DIE)
                lifePercentage = health * 32f / FULL_HEALTH;
        }
    }

    /**
     * Sets a fixed leftward speed but keeps the vertical velocity, so gravity still applies.
     */
    public void moveLeft(Body b) {
        Vector2 v = b.getLinearVelocity();
        v.x = -VELOCITY;
        b.setLinearVelocity(v);
    }

    /**
     * Zeroes only the horizontal speed; vertical motion is kept.
     */
    public void stay(Body b) {
        Vector2 v = b.getLinearVelocity();
        v.x = 0;
        b.setLinearVelocity(v);
    }

    public void setState() {
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Hits from a projectile that already touched an enemy leave health unchanged.
        if (alreadyTouchedEnemy)
            return;

        health -= damage;
    }

    @Override
    public void hit(Player1 p) {
        // Called on player contact: it stores the player and sets touchedPlayer, and it does not
        // restart an attack already under way, so repeated contacts don't reset its timer.
        this.player = p;
        isAttack = true;

        setTouchedPlayer(true);

        if (currentState == State.ATTACK)
            return;

        stateTime = 0.0f;
        currentState = State.ATTACK;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setTouchedPlayer(boolean b) {
        touchedPlayer = b;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public int getDamage() {
        return      DAMAGE;
    }
}
