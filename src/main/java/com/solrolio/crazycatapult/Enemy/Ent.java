/*
 * Ground enemy that walks toward the player, holds a throwing distance and lobs one Stone per
 * attack, backed by a seven-sided dynamic box2d body. act runs a WALKING, ATTACK, STAY, DIE state
 * machine driven by the horizontal gap between this actor and the player. draw advances stateTime,
 * so animation timing and the throw frame follow drawn time. The body starts inactive and the
 * actor invisible until the player comes within Setting.MOVE_LEFT_DISTANCE. On death the die
 * animation plays, a BonusCoin is spawned, the body is destroyed and the actor removed.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Setting;
import com.solrolio.crazycatapult.player.Player1;

public class Ent extends Enemy {


    private float x, y;
    private World world;
    private Level level;
    private Player1 player;
    private boolean touchedPlayer;
    private Body body;
    /**
     * Width of the health bar in pixels; 32 is full, and hit rescales it from health.
     */
    private float lifePercentage;
    private float health;
    private float stateTime;
    //услов атаки
    protected boolean isAttack = false;
    /**
     * Set once the stone for the current attack has been thrown, so each attack throws a single
     * stone; it is cleared in STAY.
     */
    private boolean isFired = false;
    private boolean inAttackZone = false;
    //константы зомби
    private final float FULL_HEALTH = 16;           //максимальная жизнь зомби
    private final float DAMAGE = 10;                //урон зомби
    private final float VELOCITY = 0.65f;          //скорость движения зомби

    /**
     * With d = getX() - player.getX(), the enemy walks left when d is from 400 up to
     * Setting.MOVE_LEFT_DISTANCE. From 300 to 400 it attacks once the cooldown has run out, and
     * below 300 it walks right until it can attack.
     */
    private final float ATTACK_DISTANCE = 400;      //зона движения
    private final float MIN_ATTACK_DISTANCE = 300;  //бомбо бросаетать на это растояние
    private boolean isMovingRight = false;          //движения вправо
    /**
     * Counts down on every act in PLAY; an attack may start only once it is below zero, and it is
     * reset to 0.8 after each throw.
     */
    private float waitAttack = 0.8f;                //время ожидания между атаками
    /**
     * Stays false, so nothing is drawn, until the enemy first starts walking left.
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


    public Ent(Level level, float x, float y){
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
        for(int i = 0; i < 4; i++){             //количество кадров
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("entWalk" + i)));
        }
        // Four walk frames at 0.12 s; the shared frames array is cleared after each animation is
        // built, so the next set starts empty.
        walkAnimation = new Animation(0.12f, frames);
        frames.clear();

        for(int i = 0; i < 5; i++){             //количество кадров анимация атаки
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("entAttack" + i)));
        }
        // Five attack frames at 0.1 s: the throw frame, index 3, covers stateTime 0.3 to 0.4, and
        // the animation finishes at 0.5 s.
        attackAnimation = new Animation(0.1f, frames);
        frames.clear();

        for(int i = 0; i < 5; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("entStay" + i)));
        }
        stayAnimation = new Animation(0.2f, frames);
        frames.clear();

        for(int i = 0; i < 9; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s give a death lasting 0.27 s before removal.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        setToDestroy = false;
        destroyed = false;
        defineEnt();
    }

    public void draw(Batch batch, float parentAlpha){
        super.draw(batch, parentAlpha);
        // stateTime grows only while the level is in PLAY, so animations freeze in any other
        // state.
        if(level.getState() == Level.PLAY){
            stateTime += Gdx.graphics.getDeltaTime();
        }

        // Frames are drawn at a fixed offset of (-48, -46) from the actor position.
        if(isDraw){
            if(currentState == State.WALKING){
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 48f, getY() - 46f);
            }
            if(currentState == State.ATTACK){
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, false), getX() - 48f, getY() - 46f);
            }
            if(currentState == State.STAY){
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true), getX() - 48f, getY() - 46f);
            }
            if(currentState == State.DIE){
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 48f, getY() - 46f);
            }

            // The health bar sits 70 pixels above and is 4 pixels high, with its width tracking
            // lifePercentage.
            if(currentState != State.DIE) {
                // рисуем полосу жизней
                batch.draw(lifeImg, getX() - 10f, getY() + 70f, lifePercentage, 4f);
            }
        }
    }


    public void defineEnt(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();

        PolygonShape shape = new PolygonShape();

        Vector2[] vertices = new Vector2[7];

        // Vertices are given in pixels and scaled by 1/100 into world units, so the hull spans
        // -12..28 by -40..52 pixels around the body origin.
        vertices[0]=new Vector2(-12,44).scl(1/100f);
        vertices[1]=new Vector2(0,52).scl(1/100f);
        vertices[2]=new Vector2(28,44).scl(1f/100f);
        vertices[3]=new Vector2(22,-32).scl(1/100f);
        vertices[4]=new Vector2(12,-40).scl(1/100f);
        vertices[5]=new Vector2(0,-40).scl(1/100f);
        vertices[6]=new Vector2(-12,-32).scl(1/100f);
        shape.set(vertices);


        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        // Mask 787 selects which categories collide with this enemy; low restitution and full
        // friction keep it from bouncing or sliding.
        fixtureDef.filter.maskBits = 787;

        fixtureDef.shape = shape;

        fixtureDef.density = 1f;

        fixtureDef.restitution = 0.1f;
        fixtureDef.friction = 1f;
        body.createFixture(fixtureDef).setUserData(this);

        shape.dispose();
        body.setTransform(x / 100, y / 100, 0);
        // An inactive body neither simulates nor collides, so the enemy waits at its spawn until
        // act activates it.
        body.setActive(false);
    }

    public void act(float dt) {
        super.act(dt);
        if (body != null) {
            if (level.getState() == Level.PLAY) {
                waitAttack -= dt;                                   //время ожидания между атаками
                if (player != null) {
                    // New decisions are made only when no attack is running, so an attack in
                    // progress finishes first. Outside the 300..400 band the state falls back to
                    // WALKING unless death was requested. Inside the band, d = 350 with waitAttack
                    // at -0.1 starts ATTACK and restarts stateTime.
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

                    // The first approach activates the body and makes the enemy visible.
                    if (!body.isActive()) {
                        body.setActive(true);
                    }
                    if (!isDraw) {                          //ожевление зомби на уровне
                        isDraw = true;
                    }
                    moveLeft(body);                     //движение влево
                }

                // When too close, the enemy backs off to the right until the cooldown ends, then
                // attacks where it stands. Between 300 and 400 with the cooldown pending, neither
                // walking branch applies and the horizontal velocity is left as it was.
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
                    // The stone spawns 5 pixels left of and 60 pixels above the body centre, in
                    // pixels; isFired stops a second stone while index 3 lasts over several act
                    // calls.
                    Stone stone = new Stone(level, body.getPosition().x * 100f - 5f, body.getPosition().y * 100f + 60f, 0);
                    isFired = true;
                }

                // Horizontal velocity is zeroed while attacking or resting; vertical velocity is
                // kept.
                if (currentState == State.ATTACK || currentState == State.STAY) {
                    stay(body);

                    // When the attack animation ends at 0.5 s the enemy rests in STAY, and the
                    // next act applies the distance rules again.
                    if (attackAnimation.isAnimationFinished(stateTime)) {
                        isAttack = false;
                        stateTime = 0f;
                        currentState = State.STAY;
                    }
                }

                // The cooldown restarts only after a stone was thrown, so the next attack is at
                // least 0.8 s away.
                if (currentState == State.STAY &&
                        isFired) {
                    isFired = false;
                    waitAttack = 0.8f;
                }


                // Resetting the angle to 0 every step keeps the body upright whatever collisions
                // do to it.
                body.setTransform(body.getPosition().x, body.getPosition().y, 0);



                // если зомби умер
                if(health <= 0){
                    setToDestroy = true;
                }

                // stateTime is reset once for the die animation and the body is held inactive.
                // After 0.27 s a BonusCoin appears 60 pixels below the body, the body is destroyed
                // and the actor removed; destroyed prevents any repeat.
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
                    // A living enemy is centred on the body, with world units converted back to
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


        // Walking right is slightly faster than walking left, at 0.715 against 0.65 world units
        // per second; only x is overwritten.
        velocity.x = VELOCITY + 0.065f;

        body.setLinearVelocity(velocity);
    }

    public void moveLeft(Body body){
        Vector2 velocity = body.getLinearVelocity();

        velocity.x = - VELOCITY;

        body.setLinearVelocity(velocity);
    }

    public void stay(Body body){
        Vector2 velocity = body.getLinearVelocity();

        velocity.x = 0;

        body.setLinearVelocity(velocity);
    }


    public void hit(Player1 player){
    }

    /**
     * Hits from a projectile that already touched an enemy change nothing; other hits scale the bar
     * as 32 * health / 16.
     */
    public void hit(int damage, boolean alreadyTouchedEnemy){
        // For example, a hit of 4 leaves health 12 and a bar 24 pixels wide; once health reaches
        // 0, the next act starts the death sequence.
        if(!alreadyTouchedEnemy) {
            health = health - damage;
            lifePercentage = 32f * health / FULL_HEALTH;
        }
    }

    public void setTouchedPlayer(boolean touched){

    }


    /**
     * Player contact is not tracked here: this returns false, and setTouchedPlayer ignores its
     * argument.
     */
    public boolean getTouchedPlayer(){

        return false;
    }
}
