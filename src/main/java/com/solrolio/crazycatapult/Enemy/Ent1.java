/*
 * Ground enemy with a circular dynamic box2d body that approaches the player, holds a throwing
 * distance and fires one GreenBall carrying its DAMAGE of 12 per attack. act runs a WALKING,
 * ATTACK, STAY, DIE state machine from the horizontal gap to the player. draw advances stateTime,
 * so attack and death timing follow drawn time in PLAY. Until the player comes within
 * Setting.MOVE_LEFT_DISTANCE the body is inactive and nothing is drawn. Death plays a short
 * animation, drops a BonusCoin, destroys the body and removes the actor.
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

public class Ent1 extends Enemy {


    private float x, y;
    private World world;
    private Level level;
    private Player1 player;
    private boolean touchedPlayer;
    private Body body;
    /**
     * Health bar width in pixels; 32 means full, and hit rescales it from health.
     */
    private float lifePercentage;
    private float health;
    private float stateTime;
    //услов атаки
    protected boolean isAttack = false;
    /**
     * Guards the throw so each attack fires one ball; it is cleared when the enemy enters STAY.
     */
    private boolean isFired = false;
    //константы зомби
    private final float FULL_HEALTH = 30;           //максимальная жизнь зомби
    /**
     * Handed to each GreenBall through setDamage.
     */
    private final int DAMAGE = 12;                //урон зомби
    private final float VELOCITY = 1f;          //скорость движения зомби

    /**
     * With d = getX() - player.getX(), the enemy walks left when d is from 430 up to
     * Setting.MOVE_LEFT_DISTANCE. From 310 to 430 it attacks when the cooldown allows, and below
     * 310 it walks right until it can attack.
     */
    private final float ATTACK_DISTANCE = 430;      //зона движения
    private final float MIN_ATTACK_DISTANCE = 310;  //бомбо бросаетать на это растояние
    private boolean isMovingRight = false;          //движения вправо
    /**
     * Decremented on every act in PLAY; an attack may start once it is below zero, and it is reset
     * to 0.8 after an attack that threw a ball.
     */
    private float waitAttack = 0.8f;                //время ожидания между атаками
    /**
     * False until the enemy first walks left; until then draw shows nothing.
     */
    private boolean isDraw = false;

    //анимация картинки
    private TextureRegion lifeImg;
    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation dieAnimation;
    public enum State { WALKING, ATTACK, STAY, DIE }       //анимация положения
    public State currentState;
    private boolean setToDestroy;
    private boolean destroyed;


    public Ent1(Level level, float x, float y){
        super(level, x ,y);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = 32f;
        health = FULL_HEALTH;
        stateTime = 0;

        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));
        //загрузка анимации хотьбы зомби
        Array<TextureRegion> frames = new Array();
        for(int i = 0; i < 5; i++){             //количество кадров
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("ent1Walk" + i)));
        }
        // Five walk frames at 0.1 s; frames is cleared after each build, so the next animation
        // starts from an empty list.
        walkAnimation = new Animation(0.1f, frames);
        frames.clear();

        for(int i = 0; i < 5; i++){             //количество кадров анимация атаки
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("ent1Attack" + i)));
        }
        // Five attack frames at 0.15 s: index 3, the throw frame, covers stateTime 0.45 to 0.6,
        // and the animation ends at 0.75 s.
        attackAnimation = new Animation(0.15f, frames);
        frames.clear();

        for(int i = 0; i < 4; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("ent1Stay" + i)));
        }
        stayAnimation = new Animation(0.2f, frames);
        frames.clear();

        for(int i = 0; i < 9; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s make the death last 0.27 s.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        setToDestroy = false;
        destroyed = false;
        defineEnt1();
    }

    public void draw(Batch batch, float parentAlpha){
        super.draw(batch, parentAlpha);
        // stateTime advances only in PLAY, which pauses every animation otherwise.
        if(level.getState() == Level.PLAY){
            stateTime += Gdx.graphics.getDeltaTime();
        }
        // Frames sit at (-62, -52) from the actor position, except the death frames, which are
        // shifted to x - 56.
        if(isDraw){
            if(currentState == Ent1.State.WALKING){
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 62f, getY() - 52f);
            }
            if(currentState == Ent1.State.ATTACK){
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, false), getX() - 62f, getY() - 52f);
            }
            if(currentState == Ent1.State.STAY){
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true), getX() - 62f, getY() - 52f);
            }
            if(currentState == Ent1.State.DIE){
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 56f, getY() - 52f);
            }

            // The bar is drawn 70 pixels above and 4 pixels high, with its width following
            // lifePercentage.
            if(currentState != State.DIE) {
                // рисуем полосу жизней
                batch.draw(lifeImg, getX() - 10f, getY() + 70f, lifePercentage, 4f);
            }
        }
    }


    public void defineEnt1(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();

        CircleShape shape = new CircleShape();
        // A radius of 0.42 world units is 42 pixels at the 1/100 scale used for positions.
        shape.setRadius(0.42f);

        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        // Mask 787 sets which categories collide with this enemy.
        fixtureDef.filter.maskBits = 787;

        fixtureDef.shape = shape;

        fixtureDef.density = 1f;

        fixtureDef.restitution = 0.1f;
        body.createFixture(fixtureDef).setUserData(this);


        shape.dispose();
        body.setTransform(x / 100, y / 100, 0);
        // The body stays inactive, so it neither moves nor collides, until act first sees the
        // player close enough.
        body.setActive(false);
    }

    public void act(float dt) {
        super.act(dt);
        if (body != null) {
            if (level.getState() == Level.PLAY) {
                waitAttack -= dt;                                   //время ожидания между атаками
                if (player != null) {
                    // Distance checks run only when no attack is in progress. Outside the 310..430
                    // band the state reverts to WALKING unless death was requested; inside it, an
                    // attack starts when waitAttack is below zero.
                    if (!isAttack) {
                        if (getX() - player.getX() < ATTACK_DISTANCE && getX() - player.getX() >= MIN_ATTACK_DISTANCE) {
                            if (waitAttack < 0) {
                                isAttack = true;
                                stateTime = 0;
                                currentState = State.ATTACK;
                            }
                        } else {
                            if (!setToDestroy) {               //не уничтожено
                                currentState = State.WALKING;   //текущее состояние
                            }
                        }
                    }
                }

                if (currentState == State.WALKING &&                        //если в ходит в движении
                        level.getState() == Level.PLAY &&                            //уровень запущен
                        player != null &&                                   //есть игрок на уровне
                        getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE &&                    //зомби находится в пределах видимости игрока
                        getX() - player.getX() >= ATTACK_DISTANCE) {        //дистанция зомби от игрока больше чем зона атаки

                    // Activation and visibility happen on the first approach.
                    if (!body.isActive()) {
                        body.setActive(true);
                    }
                    if (!isDraw) {                          //ожевление зомби на уровне
                        isDraw = true;
                    }
                    moveLeft(body);                     //движение влево
                }

                // Closer than 310, the enemy retreats right while the cooldown runs, then attacks
                // in place. Between 310 and 430 with the cooldown pending, neither walking branch
                // runs and the horizontal velocity stays as it was.
                if (currentState == State.WALKING &&                        //если в ходит в движении
                        level.getState() == Level.PLAY &&                            //уровень запущен
                        player != null &&                                   //есть игрок на уровне
                        getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE &&                    //зомби находится в пределах видимости игрока
                        getX() - player.getX() < MIN_ATTACK_DISTANCE &&    //дистанция зомби относительно игрока
                        !isMovingRight) {

                    if (!body.isActive()) {
                        body.setActive(true);
                    }
                    if(waitAttack < 0) {
                        isAttack = true;
                        stateTime = 0;
                        currentState = State.ATTACK;
                        isMovingRight = false;
                    } else {
                        moveRight(body);
                    }
                }

                //стреляем
                if (currentState == State.ATTACK &&                                     //если сейчас атакует
                        attackAnimation.getKeyFrameIndex(stateTime) == 3 &&             //кадр броска
                        !isFired) {
                    // The ball spawns 5 pixels left of and 60 pixels above the body centre,
                    // converted back to pixels; isFired stops a second ball while frame 3 spans
                    // several act calls.
                    GreenBall greenBall = new GreenBall(level, body.getPosition().x * 100f - 5f, body.getPosition().y * 100f + 60f, 0);
                    greenBall.setDamage(DAMAGE);
                    isFired = true;
                }

                // Horizontal motion stops during ATTACK and STAY; vertical velocity is kept.
                if (currentState == State.ATTACK || currentState == State.STAY) {
                    stay(body);

                    // After 0.75 s the attack ends in STAY, and the next act applies the distance
                    // rules again.
                    if (attackAnimation.isAnimationFinished(stateTime)) {
                        isAttack = false;
                        stateTime = 0f;
                        currentState = State.STAY;
                    }
                }

                // The cooldown restarts only after a throw, which puts at least 0.8 s before the
                // next attack.
                if (currentState == State.STAY &&
                        isFired) {
                    isFired = false;
                    waitAttack = 0.8f;
                }


                // Forcing angle 0 every step stops the round body from keeping any rotation.
                body.setTransform(body.getPosition().x, body.getPosition().y, 0);



                // если зомби умер
                if(health <= 0){
                    setToDestroy = true;
                }

                // stateTime is restarted once for the die animation and the body is disabled.
                // After 0.27 s a BonusCoin appears 60 pixels below the body, the body is destroyed
                // and the actor removed; destroyed blocks any repeat.
                if(setToDestroy && !destroyed){
                    if(currentState != State.DIE){
                        stateTime = 0f;
                        currentState = State.DIE;
                    }
                    body.setActive(false);

                    if(dieAnimation.isAnimationFinished(stateTime)){
                        destroyed = true;
                        BonusCoin bonusCoin = new BonusCoin(body.getPosition().x * 100, body.getPosition().y * 100 - 60f, level);
                        world.destroyBody(body);
                        remove();                                           //убрать врага с уровня
                    }
                }
                else if(!destroyed) {
                    // A living enemy is centred on the body, with world units times 100 giving
                    // pixels.
                    setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight() / 2);
                }

            }
        }

    }

    public void moveRight(Body body){
        if(!body.isAwake()){
            body.setAwake(true);
        }
        Vector2 velocity = body.getLinearVelocity();


        // Moving right is faster than moving left, at 1.5 against 1 world unit per second; only x
        // is overwritten.
        velocity.x = VELOCITY + 0.5f;

        body.setLinearVelocity(velocity);
    }

    public void moveLeft(Body body){
        if(!body.isAwake()){
            body.setAwake(true);
        }
        Vector2 velocity = body.getLinearVelocity();

        velocity.x = - VELOCITY;

        body.setLinearVelocity(velocity);
    }

    public void stay(Body body){
        Vector2 velocity = body.getLinearVelocity();

        velocity.x = 0;

        body.setLinearVelocity(velocity);
    }


    public void hit(Player1 player){}

    /**
     * Hits from a projectile that already touched an enemy deal no damage here.
     */
    public void hit(int damage, boolean alreadyTouchedEnemy){
        if(!alreadyTouchedEnemy) {
            // For example, a hit of 12 leaves health 18 and a bar 32 * 18 / 30 = 19.2 pixels wide;
            // at 0 or below, the next act starts the death sequence.
            health = health - damage;
            lifePercentage = 32f * health / FULL_HEALTH;
        }
    }

    public void setTouchedPlayer(boolean touched){

    }


    /**
     * Contact with the player is not recorded: this returns false, and setTouchedPlayer ignores
     * its argument.
     */
    public boolean getTouchedPlayer(){

        return false;
    }
}
