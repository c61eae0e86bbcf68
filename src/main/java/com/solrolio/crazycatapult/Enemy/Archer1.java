/*
 * Drives a ranged enemy that walks toward the player, keeps a firing distance, shoots arrows and,
 * once its health is gone, dies and leaves a bonus coin. The constructor loads four animations,
 * registers the actor with the level and builds an inactive physics body. On each PLAY frame, act
 * runs a state machine over WALKING, ATTACK, STAY and DIE, keyed on the horizontal gap between
 * this actor and the player, then copies the body position back to the actor. draw picks the
 * animation for the current state, and hit lowers the health that act turns into the dying
 * sequence.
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

public class Archer1 extends Enemy {
    private Body body;
    /**
     * Set while an attack cycle runs, so the range check in act does not start another one;
     * cleared when the attack animation has played out.
     */
    protected boolean isAttack = false;
    private boolean isFired = false;
    private final float FULL_HEALTH = 32.0f;
    private final float DAMAGE = 10.0f;
    private final float VELOCITY = 0.72f;
    private final float ATTACK_DISTANCE = 420.0f;
    private final float MIN_ATTACK_DISTANCE = 350.0f;
    private boolean isMovingRight = false;
    /**
     * Cooldown in seconds, counted down on every PLAY frame; an attack may start only once it is
     * below zero, and it goes back to 0.8 after each shot.
     */
    private float waitAttack = 0.8f;
    /**
     * Stays false, so draw shows nothing, until act first walks the archer left inside the
     * approach band.
     */
    private boolean isDraw = false;
    private float x;
    private float y;
    private Level level;
    private World world;
    private Player1 player;
    private float stateTime;
    private boolean touchedPlayer;
    /**
     * Width in pixels of the health bar, kept equal to health × 32 / FULL_HEALTH.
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

    public enum State {
        WALKING,
        ATTACK,
        STAY,
        DIE
    }

    public Archer1(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.player = level.getPlayer();
        this.touchedPlayer = false;
        this.lifePercentage = 32.0f;
        this.health = FULL_HEALTH;
        this.lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));
        Array<TextureRegion> frames = new Array<>();
        // Frame names are built by appending an index, archer1Walk0 to archer1Walk3; at 0.15 s per
        // frame one walk cycle lasts 0.6 s.
        for (int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("archer1Walk" + i)));
        }
        this.walkAnimation = new Animation(0.15f, frames);
        frames.clear();
        for (int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("archer1Attack" + i)));
        }
        // Four frames at 0.2 s make the attack last 0.8 s; act shoots when frame index 3 shows,
        // from 0.6 s on, and leaves ATTACK once the 0.8 s have passed.
        this.attackAnimation = new Animation(0.2f, frames);
        frames.clear();
        for (int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("archer1Stay" + i)));
        }
        this.stayAnimation = new Animation(0.2f, frames);
        frames.clear();
        for (int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s give a death lasting 0.27 s before act destroys the body.
        this.dieAnimation = new Animation(0.03f, frames);
        frames.clear();
        this.currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        this.setToDestroy = false;
        this.destroyed = false;
        // The body starts inactive and is switched on only once the player gets within
        // MOVE_LEFT_DISTANCE.
        defineArcher1();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Animation time only advances during PLAY, so a paused level freezes the current frame.
        if (this.level.getState() == Level.PLAY) {
            this.stateTime += Gdx.graphics.getDeltaTime();
        }
        if (this.isDraw) {
            if (this.currentState == State.WALKING) {
                // The fixed offsets place the sprite relative to the actor position, which act
                // keeps at the body centre minus half the actor size.
                batch.draw((TextureRegion) this.walkAnimation.getKeyFrame(this.stateTime, true), getX() - 58.0f, getY() - 46.0f);
            }
            if (this.currentState == State.ATTACK) {
                batch.draw((TextureRegion) this.attackAnimation.getKeyFrame(this.stateTime, false), getX() - 58.0f, getY() - 46.0f);
            }
            if (this.currentState == State.STAY) {
                batch.draw((TextureRegion) this.stayAnimation.getKeyFrame(this.stateTime, true), getX() - 58.0f, getY() - 46.0f);
            }
            if (this.currentState == State.DIE) {
                batch.draw((TextureRegion) this.dieAnimation.getKeyFrame(this.stateTime, false), getX() - 58.0f, getY() - 46.0f);
            }
            if (this.currentState != State.DIE) {
                // Health bar sits 55 px above the actor and is hidden while dying.
                batch.draw(this.lifeImg, getX() - 15.0f, getY() + 55.0f, this.lifePercentage, 4.0f);
            }
        }
    }

    public void defineArcher1() {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        this.body = this.world.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.38f);
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.1f;
        this.body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        // Pixels to metres at 100 px per metre, the same scale act uses to convert back.
        this.body.setTransform(this.x / 100.0f, this.y / 100.0f, 0.0f);
        this.body.setActive(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing runs before the body exists or while the level is not in PLAY, so the cooldown
        // and state freeze during pauses.
        if (this.body == null || this.level.getState() != Level.PLAY) {
            return;
        }
        this.waitAttack -= delta;
        if (this.player != null && !this.isAttack) {
            // The gap is the archer's x minus the player's x, and the firing window is 350 <= gap
            // < 420. With a gap of 400 and the cooldown spent, the attack starts and stateTime
            // restarts so the animation plays from frame 0. Inside the window with the cooldown
            // still pending, the state is left unchanged.
            if (getX() - this.player.getX() < ATTACK_DISTANCE && getX() - this.player.getX() >= MIN_ATTACK_DISTANCE) {
                if (this.waitAttack < 0.0f) {
                    this.isAttack = true;
                    this.stateTime = 0.0f;
                    this.currentState = State.ATTACK;
                }
            } else if (!this.setToDestroy) {
                this.currentState = State.WALKING;
            }
        }
        // Approach band is 420 <= gap < 1300: a gap of 800 activates the body, turns on drawing
        // and walks left at 0.72 m/s.
        if (this.currentState == State.WALKING && this.level.getState() == Level.PLAY && this.player != null && getX() - this.player.getX() < Setting.MOVE_LEFT_DISTANCE && getX() - this.player.getX() >= ATTACK_DISTANCE) {
            if (!this.body.isActive()) {
                this.body.setActive(true);
            }
            if (!this.isDraw) {
                this.isDraw = true;
            }
            moveLeft(this.body);
        }
        // Too close, with a gap below 350: the archer backs away right at 1.08 m/s until the
        // cooldown expires, then attacks from where it stands.
        if (this.currentState == State.WALKING && this.level.getState() == Level.PLAY && this.player != null && getX() - this.player.getX() < Setting.MOVE_LEFT_DISTANCE && getX() - this.player.getX() < MIN_ATTACK_DISTANCE && !this.isMovingRight) {
            if (!this.body.isActive()) {
                this.body.setActive(true);
            }
            if (this.waitAttack < 0.0f) {
                this.isAttack = true;
                this.stateTime = 0.0f;
                this.currentState = State.ATTACK;
                this.isMovingRight = false;
            } else {
                moveRight(this.body);
            }
        }
        // isFired limits this to one shot per attack, even though frame 3 stays on screen for
        // several frames. The arrow starts 5 px left of and 60 px above the body centre and deals
        // DAMAGE cast to 10.
        if (this.currentState == State.ATTACK && this.attackAnimation.getKeyFrameIndex(this.stateTime) == 3 && !this.isFired) {
            if (CrazyCatapult.soundEnabled) {
                CrazyCatapult.media.playSound("swing.ogg");
            }
            new Arrow(this.level, (this.body.getPosition().x * 100.0f) - 5.0f, (this.body.getPosition().y * 100.0f) + 60.0f, 0.0f, this.player.getX(), this.player.getY()).setDamage((int) DAMAGE);
            this.isFired = true;
        }
        // Holds the body still horizontally while attacking or standing; once stateTime passes 0.8
        // s the archer switches to STAY and stateTime restarts.
        if (this.currentState == State.ATTACK || this.currentState == State.STAY) {
            stay(this.body);
            if (this.attackAnimation.isAnimationFinished(this.stateTime)) {
                this.isAttack = false;
                this.stateTime = 0.0f;
                this.currentState = State.STAY;
            }
        }
        // Re-arms only after a shot, so the next attack waits another full 0.8 s of cooldown.
        if (this.currentState == State.STAY && this.isFired) {
            this.isFired = false;
            this.waitAttack = 0.8f;
        }
        if (this.health <= 0.0f) {
            this.setToDestroy = true;
        }
        // Entering DIE restarts stateTime once and the body stops taking part in the simulation.
        // act then returns early each frame until the 0.27 s death animation ends. After that the
        // coin is spawned 38 px below the body centre, the body is destroyed and the actor
        // removed, and destroyed keeps this from running twice.
        if (this.setToDestroy && !this.destroyed) {
            if (this.currentState != State.DIE) {
                this.stateTime = 0.0f;
                this.currentState = State.DIE;
            }
            this.body.setActive(false);
            if (!this.dieAnimation.isAnimationFinished(this.stateTime)) {
                return;
            }
            this.destroyed = true;
            new BonusCoin(this.body.getPosition().x * 100.0f, (this.body.getPosition().y * 100.0f) - 38.0f, this.level);
            this.world.destroyBody(this.body);
            remove();
            return;
        }
        if (!this.destroyed) {
            // Converts the body centre from metres to pixels and subtracts half the actor size, so
            // getX and getY give the lower-left corner.
            setPosition((this.body.getPosition().x * 100.0f) - (getWidth() / 2.0f), (this.body.getPosition().y * 100.0f) - (getHeight() / 2.0f));
        }
    }

    /**
     * Wakes a sleeping body, then replaces only the horizontal velocity with 1.08 m/s and keeps
     * the current vertical velocity.
     */
    public void moveRight(Body body) {
        if (!body.isAwake()) {
            body.setAwake(true);
        }
        Vector2 vel = body.getLinearVelocity();
        vel.x = 1.08f;
        body.setLinearVelocity(vel);
    }

    /**
     * Same as moveRight but with VELOCITY to the left, −0.72 m/s.
     */
    public void moveLeft(Body body) {
        if (!body.isAwake()) {
            body.setAwake(true);
        }
        Vector2 vel = body.getLinearVelocity();
        vel.x = -VELOCITY;
        body.setLinearVelocity(vel);
    }

    /**
     * Zeroes only the horizontal velocity, so the body can still fall.
     */
    public void stay(Body body) {
        Vector2 vel = body.getLinearVelocity();
        vel.x = 0.0f;
        body.setLinearVelocity(vel);
    }

    /**
     * Touching the player has no effect on this enemy: this setter ignores its value and
     * getTouchedPlayer always reports false.
     */
    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {
    }

    @Override
    public boolean getTouchedPlayer() {
        return false;
    }

    @Override
    public void hit(Player1 player) {
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Health drops only when alreadyTouchedEnemy is false.
        if (!alreadyTouchedEnemy) {
            this.health -= damage;
            // The bar follows health linearly: 32 health gives 32 px, and one 10-point hit leaves
            // 22 px.
            this.lifePercentage = (this.health * 32.0f) / FULL_HEALTH;
        }
    }
}
