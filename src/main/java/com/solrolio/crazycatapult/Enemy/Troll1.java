/*
 * Controls a larger troll enemy as a stage actor tied to a Box2D circle body, created inactive and
 * asleep and left undrawn until the player comes within Setting.MOVE_LEFT_DISTANCE, then walked
 * left at a fixed speed. A WALKING, ATTACK, DIE state machine chooses the animation draw shows and
 * the branch act runs, all timed by stateTime, which draw advances only while the level is in
 * PLAY. Outside contact handling calls hit(Player1) to begin an attack and hit(int, boolean) to
 * take damage; at zero health the troll plays its death, drops a BonusCoin, destroys its body and
 * leaves the stage.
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

public class Troll1 extends Enemy {
    /**
     * Starting health and the life-bar divisor: 35 health maps to a 32-pixel bar.
     */
    private final float FULL_HEALTH = 35;
    private final int DAMAGE = 20;
    private final float VELOCITY = .72f;
    private Body body;
    private boolean isAttack;
    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;
    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation dieAnimation;
    public State currentState;
    /**
     * Seconds into the current animation; zeroed on every state switch in act or hit and advanced
     * only in draw.
     */
    private float stateTime;
    private boolean setToDestroy;
    private boolean destroyed;
    /**
     * False until the player first comes in range; until then draw shows neither the troll nor its
     * bar.
     */
    private boolean isDraw = false;

    public Troll1(Level level, float x, float y) {
        super(level, x, y);
        isAttack = false;
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        // 80 / 2.5 is 32, the full bar width that act also derives from full health.
        lifePercentage = 80 / 2.5f;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("troll1Walk" + i)));
        }
        walkAnimation = new Animation<TextureRegion>(0.1f, frames);
        frames.clear();

        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("troll1Attack" + i)));
        }
        // Seven frames at 0.07 s make an attack of about 0.49 s before damage is dealt.
        attackAnimation = new Animation<TextureRegion>(0.07f, frames);
        frames.clear();
        for (int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        dieAnimation = new Animation<TextureRegion>(0.03f, frames);
        frames.clear();

        currentState = State.WALKING;
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;
        defineTroll();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(level.getState()==Level.PLAY){
            // Only PLAY advances time, so although act keeps running in other states the attack
            // and death timers stand still.
            stateTime += Gdx.graphics.getDeltaTime();
        }

        if (isDraw) {

            if (currentState == State.WALKING) {
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true)
                        , getX() - 80
                        , getY() - 44);
            }
            if (currentState == State.ATTACK) {
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true)
                        , getX() - 80
                        , getY() - 44);
            }

            if (currentState == State.DIE) {
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 80, getY() - 44);
            }

            if (currentState != State.DIE) {
                batch.draw(lifeImg,
                        getX() - 14,
                        getY() + 56,
                        lifePercentage, 4f);
            }
        }
    }

    /**
     * Divides the spawn pixels by 100 for Box2D units; the body starts inactive and asleep, so it
     * is neither simulated nor hit until act activates it.
     */
    public void defineTroll() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);


        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // 0.4 units is 40 pixels, the offset below the centre where the death coin spawns.
        shape.setRadius(0.4f);
        // collision category of this enemy and the categories it collides with
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.restitution = 0.1f;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        body.setTransform(x / 100, y / 100, 0);
        body.setActive(false);
        body.setAwake(false);
    }

    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) {

            // The range check below is the only place act tests for PLAY; damage, death and attack
            // handling run in any level state.
            if (currentState == State.WALKING) {
                // wake up and start walking once the player is close enough
                if (level.getState()==Level.PLAY && player != null && getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE) {
                    if (body.isActive() == false) {
                        body.setActive(true);
                    }
                    if (isDraw == false) {
                        isDraw = true;
                    }
                    // Reapplied each act while in range, restoring the left speed every frame
                    // while keeping the vertical speed.
                    moveLeft(body);
                }

            }

            if (health <= 0) {
                setToDestroy = true;
            }

            // Any health at or below zero, or an outside setToDestroy call, starts this branch.
            if (setToDestroy && !destroyed) {

                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                body.setActive(false);

                if (dieAnimation.isAnimationFinished(stateTime)) {
                    new BonusCoin(body.getPosition().x * 100,body.getPosition().y*100-40,level);
                    // Marking destroyed before destroyBody lets later act calls skip both branches
                    // and never read the freed body.
                    destroyed = true;
                    world.destroyBody(body);
                    remove();
                }
            } else if (!destroyed) {

                setPosition(body.getPosition().x * 100 - getWidth() / 2,
                        body.getPosition().y * 100 - getHeight() / 2);

                if (currentState == State.ATTACK) {
                    stay(body);
                    // Damage lands once per finished attack: DAMAGE (20) goes to setHealth unless
                    // the player is already destroyed.
                    if (attackAnimation.isAnimationFinished(stateTime)) {
                        if (!player.isDestroyed()) {
                            player.setHealth(getDamage());
                            if (CrazyCatapult.soundEnabled) {
                                CrazyCatapult.media.playSound("hitEnemy.ogg");
                            }
                        }
                        // Resetting here means a new attack started by hit, or the walk cycle,
                        // begins from its first frame.
                        stateTime = 0;
                        currentState = State.WALKING;
                        // While touchedPlayer stays true another attack begins at once, striking
                        // about every 0.49 s.
                        if (getTouchedPlayer())
                            hit(player);
                    }
                }

            }
            if (currentState != State.DIE) {
                // Example: health 14 of 35 gives 14 * 32 / 35 = 12.8 pixels; skipped in DIE so
                // negative health never sets the width.
                lifePercentage = health * 32f / FULL_HEALTH;
            }
        }

    }

    public void moveLeft(Body body) {
        Vector2 velocity = body.getLinearVelocity();
        velocity.x = -VELOCITY;
        body.setLinearVelocity(velocity);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // a hit from a projectile that already touched an enemy leaves health unchanged.
        if (!alreadyTouchedEnemy)
            health -= damage;
    }

    /**
     * Records the player and the contact, then enters ATTACK with a fresh timer unless one is
     * already running, so repeated contacts do not restart it.
     */
    @Override
    public void hit(Player1 player) {
        this.player = player;
        isAttack = true;
        setTouchedPlayer(true);

        if (currentState == State.ATTACK)
            return;
        stateTime = 0;
        currentState = State.ATTACK;
    }

    public void setState() {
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
    public void setTouchedPlayer(boolean val) {
        touchedPlayer = val;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public int getDamage() {
        return DAMAGE;
    }

    public enum State {WALKING, ATTACK, DIE}
}
