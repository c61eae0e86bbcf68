/*
 * Runs one enemy as a scene actor driven by a Box2D circle body, with 32 health, 18 damage and a
 * walking speed of 0.95 m/s. The constructor loads the animations and registers the actor, and
 * defineGargoley creates a body that starts inactive and asleep. Each frame, act runs a walk,
 * leap, attack, stand and die state machine, while draw renders the matching frame and a health
 * bar. The two methods share stateTime and currentState: draw advances the time, and act uses it
 * to detect finished animations. On death it drops a BonusCoin and destroys both body and actor.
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

public class Gargoley1 extends Enemy {

    private boolean isAttack = false;
    private Body body;
    /**
     * Seconds in the current state. It is reset to 0 on each state change, so isAnimationFinished
     * measures time since that state began.
     */
    private float stateTime;
    /**
     * Set when a leap ends. It blocks another leap until the gargoyle is again more than
     * FLY_DISTANCE to the right of the player.
     */
    private boolean flied = false;
    private final float FULL_HEALTH = 32.0f;    //полное здоровье
    private final int DAMAGE = 18;              //урон
    private final float VELOCITY = 0.95f;        //скорость
    /**
     * Compared with actor x coordinates, which are in pixels.
     */
    private final float FLY_DISTANCE = 400f;    //дистанция, когда лучше полететь 4 метра

    public enum State {WALKING, ATTACK, DIE, FLY, STAY}

    /**
     * False until the player first comes within Setting.MOVE_LEFT_DISTANCE, which keeps the sprite
     * and bar hidden.
     */
    private boolean isDraw = false;
    private float x;
    private float y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
    /**
     * Health bar width in pixels, 32 at full health.
     */
    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;
    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation flyAnimation;
    private Animation dieAnimation;


    public State currentState;

    private boolean setToDestroy;
    private boolean destroyed;


    public Gargoley1(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = 32;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        Array<TextureRegion> frames = new Array<TextureRegion>();

        //анимация бег
        for (int i=0; i<4; i++)
        {
            frames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("gargoley1Walk" + i)));
        }
        walkAnimation = new Animation(0.1f, frames);
        frames.clear();

        //анимация атака
        for (int i=0; i<6; i++)
        {
            frames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("gargoley1Attack" + i)));
        }
        // Six frames at 0.1 s, so damage lands 0.6 s after an attack starts.
        attackAnimation = new Animation(0.1f, frames);
        frames.clear();

        //анимация стоит
        for (int i=0; i<4; i++)
        {
            frames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("gargoley1Stay" + i)));
        }
        // Four frames at 0.4 s, so standing lasts 1.6 s.
        stayAnimation = new Animation(0.4f, frames);
        frames.clear();

        //анимация полет
        for (int i=0; i<6; i++)
        {
            frames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("gargoley1Fly" + i)));
        }
        // Six frames at 0.1 s, so a leap lasts 0.6 s.
        flyAnimation = new Animation(0.1f, frames);
        frames.clear();
        //смерть
        for (int i=0; i<9; i++)
        {
            frames.add( new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s, so 0.27 s passes between death and the coin drop.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        currentState = State.WALKING;
        // defineGargoley comes last because it needs world, x and y.
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;

        defineGargoley();    //создаем body
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // Time advances only here and only in PLAY, so animations and every timing check in act
        // pause outside play.
        if (level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();

        if (isDraw) {

            // All states draw their frame 66 px left of and 43 px below the actor position.
            if (currentState == State.WALKING)
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 66, getY() - 43);

            if (currentState == State.ATTACK)
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() - 66, getY() - 43);

            if (currentState == State.STAY)
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true), getX() - 66, getY() - 43);

            if (currentState == State.DIE)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 66, getY() - 43);

            if (currentState == State.FLY)
                batch.draw((TextureRegion) flyAnimation.getKeyFrame(stateTime, false), getX() - 66, getY() - 43);

            //рисуем полоску жизни
            if (currentState != State.DIE)
                batch.draw(lifeImg, getX() - 35, getY() + 50, lifePercentage, 4);
        }

    }

    /**
     * Creates a dynamic circle of radius 0.38 m at the spawn point divided by 100, so y = 300 px
     * becomes 3 m.
     */
    public void defineGargoley() {

        //создааем body
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;    //тело может двигаться от столкновений и прочих препятствий
        body = world.createBody(bodyDef);   //создаем body

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();

        //создаем круг
        shape.setRadius(0.38f);

        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;

        fixtureDef.shape = shape;
        fixtureDef.density = 1;     //плотность
        fixtureDef.restitution = 0.1f; //восстоновление, когда ударился
        //создаем единственный фикстчр из body, и помещаем все это в UserData, чтобы потом сделать если что нибудь(с контактами)
        body.createFixture(fixtureDef).setUserData(this);

        shape.dispose();    //освобождаем память

        body.setTransform(x / 100f, y / 100f, 0);

        // Inactive and asleep, the body is not simulated until act activates it.
        body.setActive(false);
        body.setAwake(false);

    }

    public void setToDestroy() {
        setToDestroy = true;
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        // All behaviour is frozen outside PLAY.
        if (level.getState() == Level.PLAY) {
            if (body == null) return;


            if (currentState == State.WALKING) {
                if (player != null)
                    if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE) {
                        if (!body.isActive()) body.setActive(true);
                        if (!isDraw) isDraw = true;
                        moveLeft(body);
                    }
            }
            // Clears horizontal speed each frame while standing or attacking, keeping vertical
            // speed so gravity still acts.
            if (currentState == State.STAY || currentState == State.ATTACK) {
                stay(body);
            }

            //если стоит и анимация закончилась, то переходим в бег
            if (currentState == State.STAY && stayAnimation.isAnimationFinished(stateTime)) {
                stateTime = 0;
                currentState = State.WALKING;
            }
            // When the 0.6 s leap ends, the gargoyle walks again and records that it has leapt.
            if (currentState == State.FLY && flyAnimation.isAnimationFinished(stateTime)) {
                stateTime = 0;
                currentState = State.WALKING;
                flied = true;
            }

            //для полетов на игрока
            if (currentState == State.WALKING)
                if (player != null) {
                    // One leap per approach, triggered within 400 px. It restarts stateTime and
                    // applies an impulse of (-2, 1) at the body centre, pushing up and left.
                    if (getX() - player.getX() < FLY_DISTANCE && !flied) {
                        currentState = State.FLY;
                        stateTime = 0;
                        if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("fly.ogg");
                        body.applyLinearImpulse(-2, 1, body.getWorldCenter().x, body.getWorldCenter().y, true);
                    }
                }
            if (player != null)
                if (getX() - player.getX() > FLY_DISTANCE && flied) flied = false;   //больше то полетать сможем

            if (health <= 0) setToDestroy = true;   //умеерл



            //если умер, то анимация уммерти и удаляем тело и актора
            if (setToDestroy && !destroyed) {
                // stateTime is reset only on entering DIE, so later frames keep counting toward
                // the end of the death animation.
                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                // Deactivated every dying frame so the body takes no more contacts.
                body.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime)) {
                    // The coin appears at the body centre in pixels, 38 px lower. Setting
                    // destroyed first means later frames skip both branches, so destroyBody runs
                    // once.
                    new BonusCoin(body.getPosition().x*100f, body.getPosition().y*100f - 38, level);
                    destroyed = true;
                    world.destroyBody(body);
                    remove();
                }
            }
            else {    //если еще живой то двигаем актера за body
                if (!destroyed) {
                    // Centres the actor on the body: meters times 100, minus half the actor's
                    // size.
                    setPosition(body.getPosition().x*100f - getWidth()/2, body.getPosition().y*100f - getHeight()/2);

                    //если атакует и анимация атаки закончилась, то
                    if (currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)) {
                        if (!player.isDestroyed()) {    //если убил, то не будем играть звуки
                            player.setHealth(DAMAGE);
                            if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("hitEnemy.ogg");
                        }
                        currentState = State.STAY;      //становится
                        if (getTouchedPlayer()) {       //еше бьет
                            hit(player);
                        }
                    }
                }
            }
            // Bar width scales with health: 16 of 32 gives 16 px. The update is skipped in DIE, so
            // health at or below zero never yields a negative width.
            if (currentState != State.DIE) lifePercentage = health * 32f / FULL_HEALTH;

        }
    }

    //бежим
    public void moveLeft(Body body) {
        // Overwrites only the x component, keeping vertical speed from gravity or a leap.
        Vector2 v = body.getLinearVelocity();
        v.x = -VELOCITY;
        body.setLinearVelocity(v);
    }

    //стоим(встали и ждем, когда все с игроком закончится
    public void stay(Body body) {
        Vector2 v = body.getLinearVelocity();
        v.x = 0;
        body.setLinearVelocity(v);
    }



    /**
     * Damage is subtracted with no lower bound. The next act in PLAY turns health at or below zero
     * into death.
     */
    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {   //попал в нас снаряд
        // A hit from a projectile that already touched an enemy leaves health unchanged.
        if (!alreadyTouchedEnemy)   //если попал в лаву, то не отнимаем здоровье, так как убиваем
            health -= damage;

    }

    public void setState() {

    }

    /**
     * Called on contact with the player. It stores the player and the contact flag, and starts a
     * fresh attack only if not already attacking, so repeated contacts do not restart the 0.6 s
     * timer.
     */
    @Override
    public void hit(Player1 player) {
        this.player = player;
        isAttack = true;
        setTouchedPlayer(true);
        if (currentState == State.ATTACK) return;

        stateTime = 0;
        currentState = State.ATTACK;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setTouchedPlayer(boolean isTouch) {
        this.touchedPlayer = isTouch;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    public int getDamage() {
        return DAMAGE;
    }
}
