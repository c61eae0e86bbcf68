/*
 * Runs a ranged enemy that walks left toward the player, holds a distance band from it, casts
 * three magic balls per attack and turns into a bonus coin when it dies. A Box2D circle body is
 * created inactive and carries the physics. On each PLAY frame, act measures the horizontal gap to
 * the player, picks one of WALKING, ATTACK, STAY or DIE, sets the velocity to match, and copies
 * the body position (meters times 100) onto the actor. draw renders the animation for the current
 * state and advances stateTime, which act uses to time the spell release, the end of an attack and
 * the death sequence. Incoming damage arrives through hit(int, boolean), which lowers health and
 * rescales the health bar.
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

public class Mummia extends Enemy {

    private Body body;
    private float stateTime;
    /**
     * Set from the start of an attack until its animation ends; while it is set, act skips the
     * distance check, so an attack is never cut short by the player moving.
     */
    protected boolean isAttack = false;
    /**
     * Set once the three balls have spawned, so one attack fires only once; it is cleared in STAY,
     * which also restarts the cooldown.
     */
    private boolean isFired = false;
    /**
     * Nothing is drawn, not even the health bar, until the first left-walk step sets this.
     */
    private boolean isDraw = false;
    private final float FULL_HEALTH = 25;       // Полное хп.
    private final int DAMAGE = 12;              // Наносимый урон.
    private final float VELOCITY = 0.75f;         // Скорость перемещения.
    private final float ATTACK_DISTANCE = 420;  // Дистанция с которой начинается нападение.
    private final float MIN_ATTACK_DISTANCE = 350;  // Минимальная дистанция заклинаний
    private boolean isMovingRight = false;
    /**
     * Attack cooldown in seconds, lowered by delta on every PLAY frame. An attack may start only
     * once it is below zero: first after 0.7 s, then 0.8 s after each attack.
     */
    private float waitAttack = 0.7f;
    private boolean dodge = false;



    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
    /**
     * Health bar width in pixels; 32 at full health.
     */
    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;
    private Animation walkAnimation, attackAnimation, stayAnimation, dieAnimation;
    public State currentState;
    private boolean setToDestroy;
    private boolean destroyed;

    public static enum State {
        WALKING, ATTACK, STAY, DIE;
    }

    public Mummia(Level level, float x, float y) {
        super(level, x, y);

        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.player = level.getPlayer();
        this.touchedPlayer = false;
        lifePercentage = 32;
        health = FULL_HEALTH;

        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        // One Array is refilled for each animation. Walk runs 7 frames at 0.1 s, attack 4 frames
        // at 0.2 s (0.8 s in total), stay 7 frames at 0.2 s, and death 9 frames at 0.03 s (0.27
        // s).
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("mummiaWalk" + i)));
        }
        walkAnimation = new Animation(0.1f, frames);
        frames.clear();
        for (int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("mummiaAttack" + i)));
        }
        attackAnimation = new Animation(0.2f, frames);
        frames.clear();
        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("mummiaStay" + i)));
        }
        stayAnimation = new Animation(0.2f, frames);
        frames.clear();
        for (int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        dieAnimation = new Animation(0.03f, frames);

        frames.clear();

        currentState = State.WALKING;

        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;

        // Runs last because it needs world, x and y to be set already.
        defineMummia();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // stateTime advances here by the frame time, and only while the level is in PLAY, so a
        // pause freezes the animations and the attack timing that act reads from it.
        super.draw(batch, parentAlpha);
        if (level.getState() == Level.PLAY) {
            stateTime += Gdx.graphics.getDeltaTime();
        }

        if (isDraw) {
            if (currentState == State.WALKING) {
                // Sprites are offset by (-60, -44) from the actor position; walk and stay loop,
                // attack and death play once.
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 60, getY() - 44);
            }
            if (currentState == State.ATTACK) {
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, false), getX() - 60, getY() - 44);
            }
            if (currentState == State.STAY) {
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true), getX() - 60, getY() - 44);
            }
            if (currentState == State.DIE) {
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 60, getY() - 44);
            }
            if (currentState != State.DIE) {
                // The health bar is 4 px high and lifePercentage wide; it is hidden while dying.
                batch.draw(lifeImg, getX() - 10, getY() + 70, lifePercentage, 4);
            }
        }
    }

    /**
     * Builds a dynamic circle body with a 0.38 m radius at the spawn point, scaled from pixels to
     * meters by 1/100. The body is left inactive, so it neither moves nor collides until act
     * activates it.
     */
    public void defineMummia() {

        // Создаем тело, фиксацию и CircleShape:
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.38f);
        // Категория противника и маска столкновений:
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 787;

        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0.1f;
        // The fixture's user data points back to this Mummia, so code that reads contacts can
        // reach it.
        body.createFixture(fdef).setUserData(this);

        // createFixture copies the shape, so the native shape can be disposed now without
        // affecting the body.
        shape.dispose();

        body.setTransform(x / 100, y / 100, 0);
        body.setActive(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (body != null && level.getState() == Level.PLAY) {
            waitAttack -= delta;
            // Определяем минимальное расстояние до игрока для того, чтобы начать атаку:
            if (player != null && !isAttack) {
                // The gap is measured in pixels from the player to the mummy. Here an attack starts
                // when 350 <= gap < 420 and the cooldown has run out.
                if (getX() - player.getX() < ATTACK_DISTANCE && getX() - player.getX() >= MIN_ATTACK_DISTANCE) {
                    // Example: at a gap of 400 with waitAttack at 0.2, the state is unchanged.
                    // About 0.2 s later, still at 400, the attack begins with stateTime reset, so
                    // its animation starts at frame 0.
                    if (waitAttack < 0) {
                        isAttack = true;
                        stateTime = 0;
                        currentState = State.ATTACK;
                    }
                } else {
                    // Outside the band the mummy returns to WALKING, unless death is pending, so
                    // DIE is not overwritten.
                    if (!setToDestroy) {
                        currentState = State.WALKING;
                    }
                }
            }

            // Ходьба:
            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null && (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE && getX() - player.getX() >= ATTACK_DISTANCE)) {
                // Left walking covers gaps from 420 up to MOVE_LEFT_DISTANCE. The first time it
                // runs, it activates the body and makes the mummy visible.
                if (!body.isActive()) {
                    body.setActive(true);
                }
                if (!isDraw) {
                    isDraw = true;
                }
                moveLeft(body);
            }

            // Ходьба вправо (если игрок слишком близко):
            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null && (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE
                    && getX() - player.getX() < MIN_ATTACK_DISTANCE && !isMovingRight)) {
                // Handles gaps below 350, including negative ones when the player is to the right.
                // If the cooldown is over, the mummy attacks from where it stands; otherwise it
                // backs away at 1.5 × 0.75 = 1.125 m/s.
                if (!body.isActive()) {
                    body.setActive(true);
                }
                if (waitAttack < 0) {
                    isAttack = true;
                    stateTime = 0;
                    currentState = State.ATTACK;
                    isMovingRight = false;
                } else {
                    moveRight(body);
                }
            }

            // Cast the spells:
            if (currentState == State.ATTACK && attackAnimation.getKeyFrameIndex(stateTime) == 2 && !isFired) {
                // The balls are released once per attack, when the attack animation reaches frame
                // index 2, that is stateTime in [0.4, 0.6) s. All three start 16 px right of and
                // 58 px above the body centre, deal 12 damage each, and differ only in the last
                // constructor argument.
                MagicBall m = new MagicBall(level, body.getPosition().x * 100 + 16, body.getPosition().y
                        * 100 + 58, -30);
                m.setDamage(DAMAGE);

                MagicBall m2 = new MagicBall(level, body.getPosition().x * 100 + 16, body.getPosition().y
                        * 100 + 58, -10);
                m2.setDamage(DAMAGE);

                MagicBall m3 = new MagicBall(level, body.getPosition().x * 100 + 16, body.getPosition().y
                        * 100 + 58, +10);
                m3.setDamage(DAMAGE);

                isFired = true;
            }

            if (currentState == State.ATTACK || currentState == State.STAY) {
                // Horizontal velocity is held at zero while attacking or standing. After 0.8 s the
                // attack animation is done and the mummy switches to STAY, clearing isAttack so
                // the distance check resumes on the next frame.
                stay(body);
                if (attackAnimation.isAnimationFinished(stateTime)) {
                    isAttack = false;
                    stateTime = 0;
                    currentState = State.STAY;

                }
            }

            if (currentState == State.STAY) {
                // Entering STAY after a fired attack restarts the cooldown at 0.8 s, once. The
                // mummy stays in STAY until the gap leaves the band (back to WALKING) or the
                // cooldown ends inside the band (new attack).
                if (isFired) {
                    isFired = false;
                    waitAttack = 0.8f;
                }
            }

            // Holds the body's rotation at zero every frame.
            body.setTransform(body.getPosition().x, body.getPosition().y, 0);
            if (health <= 0) {
                setToDestroy = true;
            }

            // stateTime is reset once on entering DIE, and the body is deactivated every frame so
            // it takes no more contacts. After 0.27 s, a BonusCoin is created 60 px below the body
            // centre, the body is destroyed and the actor removed; destroyed stops this from
            // running twice.
            if (setToDestroy && !destroyed) {
                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                body.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime)) {
                    destroyed = true;
                    new BonusCoin(body.getPosition().x * 100, body.getPosition().y * 100 - 60, level);
                    world.destroyBody(body);
                    this.remove();
                }
            } else if (!destroyed) {
                // Centres the actor on the body, converting meters back to pixels.
                setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight() / 2);
            }
        }
    }

    /**
     * Wakes the body if it is asleep, then replaces only the x velocity, so vertical motion such
     * as falling is kept.
     */
    public void moveRight(Body b) {
        if (!b.isAwake()) {
            b.setAwake(true);
        }
        Vector2 vel = b.getLinearVelocity();
        vel.x = 1.5f * VELOCITY;
        b.setLinearVelocity(vel);
    }

    public void moveLeft(Body b) {
        if (!b.isAwake()) {
            b.setAwake(true);
        }
        Vector2 vel = b.getLinearVelocity();
        vel.x = -1 * VELOCITY;
        b.setLinearVelocity(vel);
    }

    /**
     * Zeroes only the x velocity, so the body still falls under gravity.
     */
    public void stay(Body b) {
        Vector2 vel = b.getLinearVelocity();
        vel.x = 0;
        b.setLinearVelocity(vel);
    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {
    }

    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public void hit(Player1 player) {

    }

    /**
     * Damage is ignored when alreadyTouchedEnemy is true. The bar width is health × 32 / 25: one
     * 12-point hit leaves 13 health and a 16.64 px bar. Below 5 px (health under about 3.9,
     * including negative health), the width is held at 5.
     */
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        if (!alreadyTouchedEnemy) {
            health -= damage;
            lifePercentage = health * 32 / FULL_HEALTH;
            if (lifePercentage < 5) {
                lifePercentage = 5;
            }
        }
    }
}
