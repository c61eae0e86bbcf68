/*
 * Runs one zombie enemy as a state machine whose Box2D body drives the scene2d actor, at 100
 * pixels per world unit. It starts in STAY. After each 0.8 s pause it walks left toward the
 * player, or walks right away from the player when closer than 300 px. Within 250 px it jumps into
 * an attack, and when the attack animation ends it returns to STAY. Once health reaches zero it
 * plays a death animation, drops a BonusCoin, destroys its body and removes itself. Every timed
 * transition depends on stateTime, which draw advances only while the level is in PLAY.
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

/**
 * Класс для зомби
 */
public class Zombie3 extends Enemy {
    /**
     * WALKING moves left toward the player, WALKING_RIGHT retreats, ATTACK lasts one jump attack,
     * STAY is the pause at spawn and after each attack, and DIE plays the death animation before
     * removal.
     */
    public enum State {WALKING, ATTACK, STAY, DIE, WALKING_RIGHT};
    public State currentState;
    private Animation walkAnimation,attackAnimation,stayAnimation,dieAnimation;
    /**
     * Seconds into the current animation; it is reset to 0 on entering ATTACK, on leaving ATTACK
     * and on entering DIE, and act compares it to animation lengths to time every transition.
     */
    private float stateTime;

    private Body body;
    private Level level;
    private World world;
    private float x,y;
    private Player1 player;
    private boolean touchedPlayer;
    /**
     * Width in pixels of the health bar: 2 px per health point, so 32 at full health.
     */
    private float lifePercentage;
    private float health;
    private TextureRegion lifeImg;
    private boolean setToDestroy,destroyed;
    /**
     * True from jumpAttack until the attack animation ends; it blocks a second attack and is the
     * only time a contact can hurt the player.
     */
    private boolean isAttack = false;
    private final float FULL_HEALTH = 16f;
    private final int DAMAGE = 16;
    private final float VELOCITY = 0.75f;
    private final float ATTACK_DISTANCE = 250;
    private final float RIGHT_DISTANCE = 300;
    /**
     * Distances are measured from the zombie's x to the player's right edge; a retreat ends at 300
     * px or more, and a zombie with isBack set turns back at under 270, before the 250 attack
     * range is reached.
     */
    private final float IS_BACK_DISTANCE = RIGHT_DISTANCE - 30;

    /**
     * isBack grants one extra random retreat, isDamaged records that the player was already hurt
     * during this attack, and isDraw hides sprites until the zombie first walks left near the
     * player.
     */
    private boolean isBack,isDamaged, isDraw;
    /**
     * Seconds of retreat that must pass, 0.8 each time WALKING_RIGHT is entered, before an attack
     * from that state is allowed.
     */
    private float waitAttack;

    public Zombie3(Level level, float x, float y) {
        super(level, x, y);
        waitAttack = 0.8f;
        isBack = false;
        isDamaged = false;
        isDraw = false;

        this.x = x ;
        this.y = y ;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;

        lifePercentage = FULL_HEALTH * 2;  // С масштабом 0,5
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        // Создание анимации движения зомби
        Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
        for(int i = 0; i < 4; i++) {
            textureRegionArray.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombie3Walk" + i)));
        }
        walkAnimation = new Animation(0.15f,textureRegionArray);
        textureRegionArray.clear();

        // Создание анимации атаки зомби
        for(int i = 0; i < 5; i++) {
            textureRegionArray.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombie3Attack" + i)));
        }
        // Five frames at 0.12 s make a 0.6 s attack, which is also how long ATTACK lasts.
        attackAnimation = new Animation(0.12f,textureRegionArray);
        textureRegionArray.clear();

        // Создание анимации стояния (паранией) зомби
        for(int i = 0; i < 4; i++) {
            textureRegionArray.add(new TextureRegion(CrazyCatapult.atlas.findRegion("zombie3Stay" + i)));
        }
        // Four frames at 0.2 s give each STAY pause its 0.8 s length.
        stayAnimation = new Animation(0.2f,textureRegionArray);
        textureRegionArray.clear();

        // Создание анимации смерти зомби
        for(int i = 0; i < 9; i++) {
            textureRegionArray.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 s mean about 0.27 s pass between death and the coin drop.
        dieAnimation = new Animation(0.03f,textureRegionArray);
        textureRegionArray.clear();

        // Starting in STAY means that after the first 0.8 s of play, act picks the walking
        // direction from the distance to the player.
        currentState = State.STAY;
        level.addChild(this,this.x ,this.y);
        setToDestroy = false;
        destroyed = false;

        defineZombie3();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (level.getState() == Level.PLAY){
            // Time runs only in PLAY, so animations and every state change freeze while the level
            // is paused.
            stateTime += Gdx.graphics.getDeltaTime();
        }
        if (isDraw) {
            if (currentState == State.ATTACK) {
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true),
                        getX() - 56, getY() - 48);
            }
            if (currentState == State.STAY) {
                batch.draw((TextureRegion) stayAnimation.getKeyFrame(stateTime, true),
                        getX() - 56, getY() - 48);
            }
            if (currentState == State.DIE) {
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false),
                        getX() - 56, getY() - 48);
            }
            if (currentState == State.WALKING || currentState == State.WALKING_RIGHT) {
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true),
                        getX() - 56, getY() - 48);
            }
            if (currentState != State.DIE) {
                // The bar sits above the sprite, 4 px tall and lifePercentage wide, so it shrinks
                // as health falls.
                batch.draw(lifeImg, getX() - 15, getY() + 55, lifePercentage, 4);
            }
        }
    }

    public void defineZombie3(){
        // Физическое тело
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The body is a circle of radius 0.38 world units (38 px). Its fixture's user data is this
        // zombie, so contact code can reach hit().
        body = world.createBody(bodyDef);

        // Общее
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.38f);

        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0;
        body.createFixture(fixtureDef).setUserData(this);

        circleShape.dispose();

        // The pixel spawn point is divided by 100 to get world units.
        body.setTransform(x/100 ,y/100,0);

        // Тело выключено, подключим его когда оно появится на карте
        body.setActive(false);
    }

    public void setToDestroy() {
        setToDestroy = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(level.getState() != Level.PLAY) return;
        if(body == null) return;
        if(player == null) return;

        // Зомби идёт влево, когда игрок ближе 1300 пикселей
        if(currentState == State.WALKING && getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE  && !isAttack) {
            if (!body.isActive()) {
                body.setActive(true);
            }
            if(!isDraw) {
                isDraw = true;
            }
            moveLeft(body);
            // A zombie with isBack set turns around at under 270 px, before the 250 px attack
            // check below can fire, and retreats once more with a fresh 0.8 s wait.
            if(isBack && getX() - (player.getX() + player.getWidth()) < IS_BACK_DISTANCE) {
                currentState = State.WALKING_RIGHT;
                waitAttack = 0.8f;
                isBack = false;
            }
        }
        if(currentState == State.STAY) {
            stay(body);
        }
        if(currentState == State.WALKING_RIGHT && waitAttack >= 0 ) {
            waitAttack -= delta;
        }

        // Example: zombie x 500, player x 200, width 60 gives 500 - 260 = 240, which is under 250,
        // so the zombie attacks.
        if(!isAttack && (currentState == State.WALKING) && getX() - (player.getX() + player.getWidth()) < ATTACK_DISTANCE){
            jumpAttack();
        }

        // From a retreat, the zombie attacks only once waitAttack has gone below zero and the
        // player is still within range.
        if(!isAttack && (currentState == State.WALKING_RIGHT) && waitAttack < 0 &&
                        getX() - (player.getX() + player.getWidth()) < ATTACK_DISTANCE) {

            jumpAttack();
        }

        // Stopping the body ends the jump. Resetting stateTime makes the following STAY last its
        // full 0.8 s, and clearing isDamaged lets the next attack hurt again.
        if(currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)){
            isAttack = false;
            currentState = State.STAY;
            body.setLinearVelocity(0,0);
            stateTime = 0;
            isDamaged = false;
        }
        // Within 300 px the zombie retreats with a fresh wait and a random isBack; otherwise it
        // advances.
        if(currentState == State.STAY && stayAnimation.isAnimationFinished(stateTime)){
            if(getX() - (player.getX() + player.getWidth()) < RIGHT_DISTANCE) {
                currentState = State.WALKING_RIGHT;
                waitAttack = 0.8f;
                isBack = level.getRandom().nextBoolean();
            }else {
                currentState = State.WALKING;
            }
        }
        if(health <= 0){
            setToDestroy = true;
        }
        // The first pass resets time so the death animation starts at frame 0, and the body is
        // kept inactive so it takes no contacts. When the animation ends, the coin is placed at
        // the body's position in pixels, 40 lower, and destroyed is set so later act calls skip
        // this block.
        if(setToDestroy && !destroyed) {
            if (currentState != State.DIE) {
                stateTime = 0;
                currentState = State.DIE;
            }
            body.setActive(false);

            if(dieAnimation.isAnimationFinished(stateTime)) {
                new BonusCoin(100 * body.getPosition().x,100 * body.getPosition().y - 40,level);
                destroyed = true;
                world.destroyBody(body);
                remove();
            }
        }else if(!destroyed){
            // World units times 100, minus half the actor size, centres the actor on the body.
            setPosition(body.getPosition().x * 100 - getWidth() / 2f,
                    body.getPosition().y * 100 - getHeight() / 2f);
        }
        // This runs after the STAY check, so a zombie switched to WALKING_RIGHT starts moving the
        // same frame. It keeps retreating until it is 300 px away, then advances again.
        if(currentState == State.WALKING_RIGHT) {
            moveRight(body);
            if(getX() - (player.getX() + player.getWidth()) >= RIGHT_DISTANCE) {
                currentState = State.WALKING;
            }
        }
    }

    private void jumpAttack(){

        // The impulse pushes the body left and up, so the attack is a leap; resetting stateTime
        // lets the attack animation's length time the ATTACK state.
        body.applyLinearImpulse(-1.2f,0.8f,body.getWorldCenter().x,body.getWorldCenter().y,true);
        stateTime = 0f;
        currentState = State.ATTACK;
        isAttack = true;
        if(CrazyCatapult.soundEnabled){
            CrazyCatapult.media.playSound("zombie_attack.ogg");
        }
    }

    /**
     * Only the horizontal velocity is replaced, with 0.75 world units per second, so gravity and
     * the jump keep acting vertically; the body is woken so the change takes effect.
     */
    public void moveRight(Body body) {
        if (!body.isAwake()){
            body.setAwake(true);
        }
        Vector2 velocity = body.getLinearVelocity();
        velocity.x  = VELOCITY;
        body.setLinearVelocity(velocity);
    }

    public void moveLeft(Body body) {
        if (!body.isAwake()){
            body.setAwake(true);
        }
        Vector2 velocity = body.getLinearVelocity();
        velocity.x  = -VELOCITY;
        body.setLinearVelocity(velocity);
    }

    /**
     * Zeroes the horizontal velocity only, so a zombie in mid-air still falls.
     */
    public void stay(Body body) {
        Vector2 velocity = body.getLinearVelocity();
        velocity.x  = 0;
        body.setLinearVelocity(velocity);
    }

    @Override
    public void hit(int damage,boolean alreadyTouchedEnemy) {
        // With alreadyTouchedEnemy true the hit leaves health and the bar unchanged.
        if(!alreadyTouchedEnemy) {
            health -= damage;
            // Example: 16 health hit for 10 leaves 6, and the bar becomes 6 * 32 / 16 = 12 px
            // wide.
            lifePercentage = health * (FULL_HEALTH * 2) / FULL_HEALTH;
        }

    }

    @Override
    public void hit(Player1 player) {
        this.player = player;
        if (getTouchedPlayer() == false){
            if(isAttack && !player.isDestroyed() && !isDamaged) {
                player.setHealth(DAMAGE);
                if (CrazyCatapult.soundEnabled) {
                    CrazyCatapult.media.playSound("hitEnemy.ogg");
                }
                isDamaged = true;
            }
            // The flag is set even when no damage was dealt, so later contacts are ignored until
            // setTouchedPlayer(false) is called.
            setTouchedPlayer(true);
        }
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

    public int getDamage() {
        return DAMAGE;
    }

    public void setState() {
    }
}
