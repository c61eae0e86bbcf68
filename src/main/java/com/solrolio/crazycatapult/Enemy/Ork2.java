/*
 * Ork2 is a walking melee enemy on a Box2D circle body that stays inactive and hidden until the
 * player comes within Setting.MOVE_LEFT_DISTANCE, then walks left at a fixed speed. A player
 * contact reported through hit(Player1) starts an attack animation. Each time that animation
 * finishes, act takes DAMAGE from the player's health, and the attack repeats while the touch flag
 * stays set. Projectile hits lower health; at zero or below act plays the die animation, spawns a
 * BonusCoin, destroys the body and removes the actor. draw advances stateTime and act reads it, so
 * both must run each frame.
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

public class Ork2 extends Enemy {

    //animations
    private float stateTime;
    private boolean isAttack = false;

    /**
     * Spawn health, and also the divisor that scales the life bar, which is 30 + 2 = 32 px wide at
     * full health.
     */
    private final float FULL_HEALTH = 30;
    private final float DAMAGE = 18;
    /**
     * Horizontal speed that moveLeft sets each frame; the vertical part of the velocity is left to
     * the physics world.
     */
    private final float VELOCITY = 0.75f;
    /**
     * Stays false until the player first comes within range, so nothing is drawn before that.
     */
    private boolean isDraw = false;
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
    public enum State{WALKING, ATTACK, DIE};
    public State currentState;

    private boolean setToDestroy;
    private boolean destroyed;

    public Ork2(Level level, float x, float y)
    {
        super(level, x, y);
        this.x = x;this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = FULL_HEALTH + 2;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion( CrazyCatapult.atlas.findRegion("lifeEnemyImg") );

        Array<TextureRegion> animationFrames = new Array<TextureRegion>();

        // walk Animation
        for (int t = 0; t<7; t++)
        {
            animationFrames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("ork2Walk" + t)));
        }

        walkAnimation = new Animation(0.1f, animationFrames);
        animationFrames.clear();

        // attack Animation
        for (int t = 0; t<7; t++)
        {
            animationFrames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("ork2Attack" + t)));
        }

        // Seven frames at 0.05 s, so one swing lasts about 0.35 s before act applies damage.
        attackAnimation = new Animation(0.05f, animationFrames);
        animationFrames.clear();

        for (int t = 0; t<9; t++)
        {
            animationFrames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("die"+t)));
        }

        // Nine frames at 0.03 s; act waits about 0.27 s for this to finish before removing the
        // enemy.
        dieAnimation = new Animation(0.03f, animationFrames);
        animationFrames.clear();

        currentState = State.WALKING;

        level.addChild(this,this.x, this.y);

        setToDestroy = false;
        destroyed = false;
        defineOrk2();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // stateTime only advances during play, so animations and attack timing pause in any other
        // level state.
        if (level.getState() == Level.PLAY)
        stateTime += Gdx.graphics.getDeltaTime();

        if (isDraw)
        {
            if (currentState == State.WALKING)
            {

                batch.draw( (TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 64, getY() - 41);
            }
            if (currentState == State.ATTACK)
            {
                batch.draw( (TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() - 64, getY()  - 41);
            }
            if (currentState == State.DIE)
            {
                batch.draw( (TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 64, getY() - 41);
            }


            // draw life bar
            if (currentState != State.DIE)
            batch.draw(lifeImg, getX() - 10, getY() + 50, lifePercentage, 4);


        }
    }

    /**
     * Builds a dynamic circle of radius 0.34 m, converts the pixel spawn point to metres by
     * dividing by 100, and leaves the body inactive so it neither falls nor collides until act
     * wakes it.
     */
    public void defineOrk2()
    {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef2 = new FixtureDef();
        CircleShape cshape = new CircleShape();
        cshape.setRadius(0.34f);
        fdef2.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef2.filter.maskBits = 787;
        fdef2.shape = cshape;
        fdef2.density = 1f;
        fdef2.restitution = 0.1f;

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

        if (level.getState() == Level.PLAY && body != null)
        {
            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null)
            {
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
            // Health lowered by hit(int, boolean) becomes a death request here, on the next act
            // call.
            if (health <= 0)
            {
                setToDestroy = true;
            }

            if (setToDestroy && !destroyed)
            {
                // stateTime is reset only on entering DIE, so the death animation starts at frame
                // one and is not restarted later.
                if (currentState != State.DIE)
                {
                    stateTime = 0;
                    currentState = State.DIE;
                }

                body.setActive(false);

                if ( dieAnimation.isAnimationFinished(stateTime) )
                {
                    new BonusCoin(body.getPosition().x * 100, body.getPosition().y * 100 - 34, level);
                    // destroyed is set first, so later act calls skip both branches and never
                    // touch the freed body.
                    destroyed = true;
                    world.destroyBody(body);

                    remove();
                }
            }
            else if (!destroyed)
            {
                setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight() / 2);
                if (currentState == State.ATTACK)
                {
                    stay(body);
                    // Each finished swing costs the player 18 health, but only if the player is
                    // not destroyed. Switching back to WALKING and calling hit again restarts the
                    // swing while the touch flag is still set.
                    if (attackAnimation.isAnimationFinished(stateTime))
                    {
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

            // Scales health to the bar width: at 15 health, 15 * 32 / 30 = 16 px, half the full
            // bar.
            if (currentState != State.DIE)
            lifePercentage = (health * (FULL_HEALTH + 2)) / FULL_HEALTH;

        }
    }

    /**
     * Zeroes only the horizontal velocity, so gravity still acts during the swing.
     */
    public void stay(Body body)
    {
        Vector2 v = body.getLinearVelocity();
        v.x = 0;
        body.setLinearVelocity(v);
    }

    public void moveLeft(Body body)
    {
        Vector2 v = body.getLinearVelocity();
        v.x = - VELOCITY;
        body.setLinearVelocity(v);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Damage from a projectile that already touched an enemy is ignored.
        if (!alreadyTouchedEnemy)
        health -= damage;

    }

    /**
     * A swing already running is not restarted, so repeated contact reports don't delay its
     * damage.
     */
    @Override
    public void hit(Player1 player) {
        this.player = player;
        isAttack = true;
        setTouchedPlayer(true);

        if (currentState == State.ATTACK) return; // don't change
        stateTime = 0;
        currentState = State.ATTACK;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    public void setState()
    {

    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {
        this.touchedPlayer = touchedPlayer;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public float getDamage() {
        return DAMAGE;
    }

}
