/*
 * Skeleton is a walking melee enemy on a Box2D circle body that stays inactive and hidden until
 * the player is within Setting.MOVE_LEFT_DISTANCE, then walks left. A reported player contact
 * starts an attack animation. Each finished swing costs the player DAMAGE health and starts again
 * while the touch flag remains set. Projectile hits reduce health; at zero or below act plays the
 * die animation, drops a BonusCoin, destroys the body and removes the actor. draw advances
 * stateTime and act reads it, so both must run each frame.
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

public class Skeleton extends Enemy {

    //animations
    private float stateTime;
    private boolean isAttack = false;
    private boolean isDraw = false;
    /**
     * Spawn health, and also the divisor for the life bar: 10 + 22 gives a 32 px bar at full
     * health.
     */
    private final float FULL_HEALTH = 10;
    private final int DAMAGE = 10;
    /**
     * Horizontal speed set by moveLeft; the vertical velocity is left to the physics world.
     */
    private final float VELOCITY = 0.65f;

    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;

    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;

    private Body body;

    private Animation walkAnimation, attackAnimation, dieAnimation;

    public enum State {WALKING, ATTACK, DIE}

    ;
    public State currentState;


    private boolean setToDestroy;
    private boolean destroyed;

    public Skeleton(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = FULL_HEALTH + 22;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        Array<TextureRegion> animationFrames = new Array<TextureRegion>();

        // walk Animation
        for (int t = 0; t < 5; t++) {
            animationFrames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeletonWalk" + t)));
        }

        walkAnimation = new Animation(0.1f, animationFrames);
        animationFrames.clear();

        // attack Animation
        for (int t = 0; t < 5; t++) {
            animationFrames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeletonAttack" + t)));
        }

        // Five frames at 0.1 s, so a swing takes about 0.5 s before damage is applied.
        attackAnimation = new Animation(0.1f, animationFrames);
        animationFrames.clear();

        for (int t = 0; t < 9; t++) {
            animationFrames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + t)));
        }

        // Nine frames at 0.03 s, about 0.27 s of death animation before removal.
        dieAnimation = new Animation(0.03f, animationFrames);
        animationFrames.clear();

        currentState = State.WALKING;

        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;
        defineSkeleton();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Animation time only runs during play, so animations and attack timing pause otherwise.
        if (level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();

        if (isDraw) {
            if (currentState == State.WALKING) {
                // Offsets of -66/-43 place the frame relative to the actor, which act keeps
                // centred on the body.
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 66, getY() - 43);
            }
            if (currentState == State.ATTACK) {

                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() - 66, getY() - 43);
            }
            if (currentState == State.DIE) {
                // Played once; the last frame holds until the actor is removed.
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 66, getY() - 43);
            }

            // draw life bar
            if (currentState != State.DIE)
                batch.draw(lifeImg, getX()-10, getY() + 50, lifePercentage, 4);


        }
    }

    /**
     * Creates a dynamic circle of radius 0.38 m at the spawn point divided by 100 to get metres.
     * The body is left inactive, so it neither moves nor collides until the player comes near.
     */
    public void defineSkeleton() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef2 = new FixtureDef();
        CircleShape cshape = new CircleShape();
        cshape.setRadius(0.38f);
        fdef2.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef2.filter.maskBits = 787;
        fdef2.shape = cshape;
        fdef2.density = 1f;
        fdef2.restitution = 0.1f;

        // The user data lets contact handling find this enemy and call its hit methods.
        body.createFixture(fdef2).setUserData(this);

        cshape.dispose();
        body.setTransform(x / 100f, y / 100f, 0);

        body.setActive(false);
    }

    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (level.getState() == Level.PLAY && body != null) {
            if (currentState == State.WALKING && player != null) {
                // The enemy wakes once it is less than the threshold to the right of the player,
                // and is then pushed left on every frame it is still walking.
                if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE) {
                if (!body.isActive()) {
                    body.setActive(true);
                }

                if (!isDraw)
                    isDraw = true;

                moveLeft(body);
                }
            }
            // Health reduced by hit(int, boolean) becomes a death request here.
            if (health <= 0) {
                setToDestroy = true;
            }

            if (setToDestroy && !destroyed) {
                // stateTime is reset only on the first dying frame, so the death animation plays
                // through without restarting.
                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                body.setActive(false);

                if (dieAnimation.isAnimationFinished(stateTime)) {
                    // Marking destroyed first means later act calls skip both branches and leave
                    // the destroyed body alone.
                    destroyed = true;
                    // The coin appears at the body centre in pixels, 38 px lower.
                    new BonusCoin(body.getPosition().x * 100, body.getPosition().y*100 - 38, level);
                    world.destroyBody(body);

                    remove();
                }
            } else if (!destroyed) {
                setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight() / 2);
                if (currentState == State.ATTACK) {
                    stay(body);
                    // Each finished swing deals 10 damage. hit(player) then restarts the swing if
                    // the touch flag is still set, so contact keeps repeating attacks.
                    if (attackAnimation.isAnimationFinished(stateTime)) {
                        if (!player.isDestroyed())
                        {
                            player.setHealth(getDamage());
                            if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("hitEnemy.ogg");
                        }
                        currentState = State.WALKING;
                        if (getTouchedPlayer())
                            hit(player);

                    }
                }

            }

            // For example, health 5 gives 5 * 32 / 10 = 16 px, half the full bar.
            if (currentState != State.DIE)
                lifePercentage = (health * (FULL_HEALTH + 22)) / FULL_HEALTH;

        }
    }

    public void moveLeft(Body body) {
        Vector2 v = body.getLinearVelocity();
        v.x = -VELOCITY;
        body.setLinearVelocity(v);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Hits from a projectile that already touched an enemy do no damage.
        if (!alreadyTouchedEnemy)
            health -= damage;

    }

    @Override
    public void hit(Player1 player) {
        this.player = player;
        isAttack = true;

        setTouchedPlayer(true);
        // An ongoing swing is not restarted, so repeated contact reports don't delay its damage.
        if (currentState == State.ATTACK) return; // don't change
        stateTime = 0;
        currentState = State.ATTACK;

    }

    /**
     * Clears only the horizontal velocity, so gravity still acts during the swing.
     */
    public void stay(Body body) {
        Vector2 v = body.getLinearVelocity();
        v.x = 0;
        body.setLinearVelocity(v);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setState() {

    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {
        this.touchedPlayer = touchedPlayer;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public int getDamage() {
        return DAMAGE;
    }

}
