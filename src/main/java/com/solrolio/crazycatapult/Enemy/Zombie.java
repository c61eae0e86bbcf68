/*
 * Drives a ground enemy that pairs a Box2D circle body with a small state machine: it waits, walks
 * left toward the player, leaps at them, backs off to the right and finally dies into a coin. The
 * constructor builds the animations, adds the actor to the level and creates an inactive body.
 * Each frame act() reads distances to the player and switches currentState, while draw() advances
 * stateTime, which act() then uses to tell when an animation has finished. Contact code reaches
 * the two hit methods, and pixel positions map to physics units by dividing by 100.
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

import java.util.Random;

public class Zombie extends Enemy {

    private Body body;
    /**
     * Seconds into the current animation; it grows only in draw() while the level is in PLAY and
     * is reset to 0 on entering ATTACK or DIE and when an attack ends, so act() can test whether
     * the current animation has run out.
     */
    private float stateTime;
    /**
     * True from jumpAttack() until the attack animation finishes; it blocks another jump and is
     * the only window in which hit(Player1) deals damage.
     */
    private boolean isAttack = false;
    private final float FULL_HEALTH = 10f;

    private final int DAMAGE = 8;            //урон при атаке
    private final float VELOCITY = 0.55f;    //скорость передвижения
    private final float ATTACK_DISTANCE = 250f;    //дистанция включения атаки
    private final float RIGHT_DISTANCE = 310;     //дистанция для остановки перемещения вправо
    private final float IS_BACK_DISTANCE = 270f;  //дистанция с которой возможен отскок

    /**
     * Reset to 0.8 on every switch to WALKING_RIGHT and counted down only in that state; a chase
     * jump needs it below 0, so a retreating zombie waits a little over 0.8 s of game time before
     * leaping again.
     */
    private float waitAttack = 0.8f;    //задержка между двумя прыжками с преследованием
    private boolean isDamaged = false;  //нанесен ли урон игроку

    /**
     * Stays false until the zombie first walks within Setting.MOVE_LEFT_DISTANCE of the player;
     * until then nothing is painted and the body stays inactive.
     */
    private boolean isDraw = false;
    /**
     * Coin flip made whenever STAY ends close enough to retreat; if true, the next walk toward the
     * player turns back once the gap falls under 270 px, which is before the 250 px attack range,
     * and the flag is then cleared.
     */
    private boolean isBack = false;

    /**
     * Spawn position in pixels, used to place both the actor and the body.
     */
    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;

    /**
     * Width in pixels of the health bar: 32 at full health, scaled by health / FULL_HEALTH in
     * hit(int, boolean).
     */
    private float lifePercentage;
    private float health;
    private Random random;
    private TextureRegion lifeImg;

    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation dieAnimation;

    /**
     * WALKING moves left toward the player, WALKING_RIGHT moves right away from it; both show the
     * walk animation.
     */
    public static enum State {WALKING, ATTACK, STAY, DIE, WALKING_RIGHT};
    public State currentState;

    /**
     * setToDestroy asks for death, either from outside or once health drops to 0; destroyed is set
     * after the body is destroyed and the actor removed, so that teardown runs once.
     */
    private boolean setToDestroy;
    private boolean destroyed;

    /**
     * Starts in STAY with an inactive body; once the 1 s stay animation has played, act() chooses
     * between walking in and retreating.
     */
    public Zombie(Level level, final float x, final float y){
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = 32f;
        health = FULL_HEALTH;

        random = new Random();

        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        // One frame list is reused for all four animations and cleared after each is built, so the
        // next one starts empty.
        Array<TextureRegion> frames = new Array<TextureRegion>();
        //Круг ходьбы
        for(int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombieWalk" + i)));
        walkAnimation = new Animation(0.15f, frames);
        frames.clear();
        //Круг атаки
        for(int i = 0; i < 4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombieAttack" + i)));
        attackAnimation = new Animation<>(0.15f, frames);
        frames.clear();
        //Круг стояния
        for(int i = 0; i < 4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombieStay" + i)));
        stayAnimation = new Animation<>(0.25f, frames);
        frames.clear();
        //Круг гибели
        for(int i = 0; i < 9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        // Nine frames at 0.03 s give a 0.27 s death played once, after which act() removes the
        // zombie.
        dieAnimation = new Animation<>(0.03f, frames);
        frames.clear();

        currentState = State.STAY;
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;
        defineZombie();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // stateTime advances only during PLAY, so pausing freezes both the animation and act()'s
        // animation-finished checks.
        super.draw(batch, parentAlpha);
        if(level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();

        // The sprite is offset from the actor origin by fixed pixels so the art lines up with the
        // body.
        if(isDraw) {
            if (currentState == State.ATTACK) {
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() - 54, getY() - 48);
            }
            if (currentState == State.STAY) {
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true), getX() - 54, getY() - 48);
            }
            if (currentState == State.DIE) {
                // DIE is the only non-looping animation, so its last frame holds until act()
                // removes the actor.
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 54, getY() - 48);
            }
            if (currentState == State.WALKING || currentState == State.WALKING_RIGHT) {
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 54, getY() - 48);
            }

            // The health bar sits above the sprite and is hidden once dying.
            if (currentState != State.DIE)
                batch.draw(lifeImg, getX() - 24, getY() + 54, lifePercentage, 4);

        }
    }

    /**
     * Builds a dynamic circle of radius 0.4 (40 px at the 100 px-per-unit scale) at the spawn
     * point, with this zombie as fixture user data so contact code can call back into hit().
     */
    public void defineZombie(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.4f);
        //категория и маска столкновений
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.restitution = 0f;

        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so disposing it here frees native memory
        // without affecting the body.
        shape.dispose();

        body.setTransform(x / 100f, y / 100f, 0);
        // An inactive body takes no part in simulation or collision until act() activates it.
        body.setActive(false);

    }

    /**
     * A request only; the death sequence starts on the next act() call made while the level is in
     * PLAY.
     */
    public void setToDestroy(){
        setToDestroy = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing below runs while paused or without a player, which also holds off death and
        // removal.
        if(body != null && level.getState() == Level.PLAY && player != null) {

            // Activation gate: the first time the zombie, while WALKING, comes within
            // MOVE_LEFT_DISTANCE of the player's left edge, the body is switched on and drawing
            // starts.
            if(currentState == State.WALKING && getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE && !isAttack) {

                if (!body.isActive())
                    body.setActive(true);

                if (!isDraw)
                    isDraw = true;

                //перемещение при текущем состоянии WALKING
                moveLeft(body);

                //определение возможности отпрыгивания назад при приближении
                if (isBack && getX() - (player.getX() + player.getWidth()) < IS_BACK_DISTANCE) {
                    // Retreats early; waitAttack restarts so any chase jump waits again, and
                    // isBack clears so this happens once per flip.
                    currentState = State.WALKING_RIGHT;
                    waitAttack = 0.8f;
                    isBack = false;
                }

            }


            // Zeroes only horizontal velocity each frame, so gravity still acts.
            if(currentState == State.STAY) {
                //остановка перемещения при состоянии STAY
                stay(body);
            }

            if(currentState == State.WALKING_RIGHT) {
                //задержка между двумя прыжками при преследовании при отходе вправо
                if(waitAttack >= 0)
                    waitAttack -= delta;
            }


            //переключение на состояние ATTACK при текущем состоянии WALKING и приближении к игроку
            if(!isAttack && currentState == State.WALKING && getX() - (player.getX() + player.getWidth())  < ATTACK_DISTANCE )  {
                jumpAttack();
            }

            //переключение на состояние ATTACK при преследовании и приближении к игроку
            if(!isAttack && currentState == State.WALKING_RIGHT && waitAttack < 0 && getX() - (player.getX() + player.getWidth())  < ATTACK_DISTANCE )  {
                jumpAttack();
            }

            //переключение на состояние STAY после атаки и изменение isAttack
            if (currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)){
                isAttack = false;
                stateTime = 0;
                currentState = State.STAY;
                isDamaged = false;
            }

            //анализ после останова
            if(currentState == State.STAY && stayAnimation.isAnimationFinished(stateTime)) {
                if (getX() - (player.getX() + player.getWidth()) < RIGHT_DISTANCE) {
                    //отход, если находится близко от игрока
                    currentState = State.WALKING_RIGHT;
                    waitAttack = 0.8f;
                    // Drawn from the level's Random rather than a per-zombie source.
                    isBack = level.getRandom().nextBoolean();   //определеие возможности отскока

                } else {
                    currentState = State.WALKING;
                }
            }


            //Переключение состояния на DIE в случае нулевого     health
            if(health <= 0){
                    setToDestroy = true;
            }



            //уничтожение объекта
            if (setToDestroy && !destroyed){
                //установка состояния анимации DIE для первого воздействия на анимацию
                if (currentState != State.DIE){
                    stateTime = 0;
                    currentState = State.DIE;
                }
                //отключение тела и удаление после окончания анимации
                body.setActive(false);
                // After 0.27 s a coin appears at the body centre in pixels shifted 40 px left and
                // down, then the body and actor go; destroyed stops this from repeating.
                if (dieAnimation.isAnimationFinished(stateTime)) {
                    //создание монет
                    new BonusCoin(body.getPosition().x * 100f - 40, body.getPosition().y * 100f - 40, level);
                    destroyed = true;
                    world.destroyBody(body);
                    this.remove();
                }

            } else if (!destroyed) {
                // While alive, the actor follows the body: centre × 100 minus half the actor size
                // gives its lower-left corner.
                setPosition(body.getPosition().x * 100f - getWidth() / 2, body.getPosition().y * 100f - getHeight() / 2);
            }


            //движение в состоянии WALKING_RIGHT после прыжка на п.п.
            if(currentState == State.WALKING_RIGHT){
                    moveRight(body);
                if (getX() - (player.getX() + player.getWidth()) >= RIGHT_DISTANCE)
                    currentState = State.WALKING;
            }

        }
    }

    /**
     * Hits from a projectile that already touched an enemy change nothing. Example: health 10 minus
     * 3 gives a bar of 7 * 32 / 10 = 22.4 px.
     */
    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy){
        if(!alreadyTouchedEnemy) {
            health -= damage;
            // At health 0 or below the width becomes 0 or negative, but draw() hides the bar once
            // DIE is set.
            lifePercentage = health * 32f / FULL_HEALTH;     //вычисление процента жизни
        }
    }

    @Override
    public void hit(Player1 player){
        this.player = player;
        // First contact only: touchedPlayer latches here and blocks further hits until
        // setTouchedPlayer(false) is called. Damage also needs an active attack, a living player
        // and no damage yet in this attack, so one leap hurts at most once.
        if(!getTouchedPlayer()) {
            if (isAttack && !player.isDestroyed() && !isDamaged) {
                player.setHealth(DAMAGE);
                if (CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("hitEnemy.ogg");
                isDamaged = true;
            }
            setTouchedPlayer(true);
        }
    }

    /**
     * Wakes a sleeping body, then sets only the x velocity, keeping any vertical speed from a jump
     * or fall.
     */
    public void moveLeft(Body body){
        if(!body.isAwake())
            body.setAwake(true);
        Vector2 vel = body.getLinearVelocity();
        vel.x = -VELOCITY;                  //скорость перемещения
        body.setLinearVelocity(vel);
    }

    public void moveRight(Body body){
        if(!body.isAwake())
            body.setAwake(true);
        Vector2 vel = body.getLinearVelocity();
        vel.x = VELOCITY;                      //скорость перемещения
        body.setLinearVelocity(vel);
    }

    public int getDamage(){
        return DAMAGE;
    }


    /**
     * Like the move methods but with x speed 0.
     */
    public void stay(Body body){
        Vector2 vel = body.getLinearVelocity();
        vel.x = 0;
        body.setLinearVelocity(vel);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {
        this.touchedPlayer = touchedPlayer;
    }

    @Override
    public boolean getTouchedPlayer() {
        return touchedPlayer;
    }

    /**
     * Leaps up and to the left with an impulse at the centre of mass, so the body does not spin,
     * and restarts stateTime so the attack animation begins at frame 0.
     */
    private void jumpAttack() {      //применение для создания прыжков с целью атаки
        body.applyLinearImpulse(-1.2f, 0.8f, body.getWorldCenter().x, body.getWorldCenter().y, true);
        stateTime = 0;
        currentState = State.ATTACK;
        isAttack = true;
        if(CrazyCatapult.soundEnabled)
            CrazyCatapult.media.playSound("zombie_attack.ogg");
    }
}
