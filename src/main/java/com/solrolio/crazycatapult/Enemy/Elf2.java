/*
 * Enemy that keeps a set horizontal distance from the player and casts a MagicBall. Its Box2D body
 * starts inactive, asleep and hidden. During PLAY, act measures the pixel gap to the player and
 * either walks left, attacks, or backs off right, with a 0.8 s cooldown between attacks. Each
 * attack spawns one MagicBall on frame 3, after which the elf holds in STAY. hit lowers health and
 * the life bar; at zero health act plays the death animation, leaves a BonusCoin and destroys the
 * body, while draw advances the shared animation clock and draws the frame that matches the state.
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

public class Elf2 extends Enemy
{
    private Body body;

    private float stateTime;

    public enum State {WALKING, ATTACK, STAY, DIE}; // STAY - это когда заканчивает атаку эльф
    protected boolean isAttack = false;
    private boolean isFired = false;
    private final float FULL_HEALTH = 32f;
    private final float DAMAGE = 10f;
    /**
     * The elf walks left at 0.73 m/s and backs off at 0.73 + 0.365 = 1.095 m/s.
     */
    private final float VELOCITY = 0.73f;
    /**
     * The attack band is a horizontal gap (getX() - player.getX(), in pixels) from 380 up to 500;
     * for example, a gap of 420 attacks, while 300 backs off or attacks once the cooldown ends.
     */
    private final float ATTACK_DISTANCE = 500f;
    private final float MIN_ATTACK_DISTANCE = 380f;
    private boolean isMovingRight = false;

    /**
     * Cooldown in seconds, decreased on every PLAY frame; an attack may begin only once it is
     * below zero, and it returns to 0.8 after each shot.
     */
    private float waitAttack = 0.8f;
    private boolean isDraw = false;

    private float x,y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
    private float lifePercentage;               //ширина полоски жизни
    private float health;                       //в цифрах
    private TextureRegion lifeImg;              //красный бар жизни

    //элемента sprite
    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation dieAnimation;

    public State currentState;
    private boolean setToDestroy;
    private boolean destroyed;


    public Elf2(Level level, float x, float y)
    {
        super(level, x,y);

        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        touchedPlayer = false;
        // Starts at 32, the full bar width in pixels; here that equals FULL_HEALTH, so the scale
        // used in hit agrees with it.
        lifePercentage = FULL_HEALTH;
        health = FULL_HEALTH;

        //bar Red
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));



        //создаем анимации
        Array<TextureRegion> frames = new Array<>();
        for(int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("elf2Walk" + i)));
        walkAnimation = new Animation<>(0.1f, frames);
        frames.clear();
        for(int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("elf2Attack" + i)));
        attackAnimation = new Animation<>(0.2f, frames);
        frames.clear();
        for(int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("elf2Stay" + i)));
        stayAnimation = new Animation<>(0.2f, frames);
        frames.clear();
        for(int i = 0; i < 9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        // Nine frames of 0.03 s each give a death of about 0.27 s before removal.
        dieAnimation = new Animation<>(0.03f, frames);
        frames.clear();


        currentState = State.WALKING;

        //добавляю актера на уровень
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;

        defineElf2();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        if(level.getState() == Level.PLAY)
        {
            // The animation clock advances here, only during PLAY, and act reads the same value
            // for its frame and finish checks.
            stateTime += Gdx.graphics.getDeltaTime();
        }

        if(isDraw) {
            if (currentState == State.WALKING)
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 42,getY() - 48);
            if (currentState == State.ATTACK)
                batch.draw((TextureRegion)attackAnimation.getKeyFrame(stateTime, false), getX() - 42,getY() - 48);
            if (currentState == State.STAY)
                batch.draw((TextureRegion)stayAnimation.getKeyFrame(stateTime, true), getX() - 42,getY() - 48);
            if (currentState == State.DIE)
                batch.draw((TextureRegion)dieAnimation.getKeyFrame(stateTime, false), getX() - 42,getY() - 48);

            if(currentState != State.DIE) {
                // The bar is lifePercentage pixels wide and 4 px high, drawn above the sprite.
                batch.draw(lifeImg, getX() - 15, getY() + 55, lifePercentage, 4f);
            }
        }
    }

    public void defineElf2()
    {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody; //не фиксированная
        body = world.createBody(bdef);

        //фикстура
        //create a FixtureDef to attach to our body - это фиксатор
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.38f); //0,38 метра радиус (а не пиксель)
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 787;

        fdef.shape = shape;
        fdef.density = 1f;
        fdef.restitution = 0.1f;
        body.createFixture(fdef).setUserData(this); //больше фиксаторов можно добавить

        shape.dispose();
        body.setTransform(x / 100, y / 100, 0);
        // The body stays inactive and asleep until the player comes within range in act.
        body.setActive(false);
        body.setAwake(false);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (body != null && level.getState() == Level.PLAY)
        {
            waitAttack -= delta;
            // During an attack (isAttack) the range check is skipped so the swing is not
            // interrupted; outside the band the state returns to WALKING unless death is pending.
            if (player != null && !isAttack)
            {
                if (getX() - player.getX() < ATTACK_DISTANCE && getX() - player.getX() >= MIN_ATTACK_DISTANCE)
                {
                    if (waitAttack < 0) {
                        isAttack = true;
                        stateTime = 0;
                        currentState = State.ATTACK;

                    }
                }
                else if (!setToDestroy)
                    currentState = State.WALKING;

            }
            // Beyond the attack band but within Setting.MOVE_LEFT_DISTANCE: the body is activated,
            // the sprite becomes visible, and the elf walks left.
            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null && (getX() - player.getX()) < Setting.MOVE_LEFT_DISTANCE && getX() - player.getX() >= ATTACK_DISTANCE)
            {
                if (!body.isActive()) {
                    body.setActive(true);
                }
                if (!isDraw)
                    isDraw = true;
                moveLeft(body);
            }
            // Closer than 380: the elf backs off right during the cooldown, then attacks in place.
            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null && (getX() - player.getX()) < Setting.MOVE_LEFT_DISTANCE && getX() - player.getX() < MIN_ATTACK_DISTANCE && !isMovingRight)
            {
                if (!body.isActive()) {
                    body.setActive(true);
                }
                if (waitAttack < 0)
                {
                    isAttack = true;
                    stateTime = 0;
                    currentState = State.ATTACK;
                    isMovingRight = false;

                } else
                {
                    moveRight(body);
                }
            }
            // Frame 3 of the 0.2 s attack frames spans stateTime 0.6 to 0.8 s; isFired limits this
            // to one MagicBall per swing, spawned 60 px above and 5 px left of the body center.
            if(currentState == State.ATTACK && attackAnimation.getKeyFrameIndex(stateTime) == 3 && !isFired)
            {
                new MagicBall(level, body.getPosition().x * 100 - 5, body.getPosition().y * 100 + 60, 0);

                isFired = true;
            }
            // Horizontal speed is zeroed in both states; after 5 x 0.2 = 1 s of attack animation
            // the elf switches to STAY and the clock restarts.
            if (currentState == State.ATTACK || currentState == State.STAY) {
                stay(body);

                if (attackAnimation.isAnimationFinished(stateTime))
                {
                    isAttack = false;
                    stateTime = 0;
                    currentState = State.STAY;
                }
            }
            if (currentState == State.STAY && isFired) // после выстрела сбрасываем флаг и ждем перед следующей атакой
            {
                isFired = false;
                waitAttack = 0.8f;
            }

            // Health at or below 0 starts the death sequence on this same frame.
            if (health <= 0)
                setToDestroy = true;

            if (setToDestroy && !destroyed)
            {
                if (currentState != State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }

                // The body is deactivated on every death frame so it no longer collides; it is
                // destroyed only after the animation ends, and its position places the coin 38 px
                // below center.
                body.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime))
                {
                    destroyed = true;
                    new BonusCoin(body.getPosition().x * 100, body.getPosition().y * 100 - 38, level);
                    world.destroyBody(body);
                    remove();
                }
            } else if (!destroyed)
            {
                // While alive, the actor tracks the body, converting meters to pixels by
                // multiplying by 100.
                setPosition(body.getPosition().x * 100 - getWidth() / 2,
                        body.getPosition().y * 100 - getHeight() / 2);
            }
        }

    }

    public void moveRight(Body body) {
        if(!body.isAwake())
            body.setAwake(true);
        Vector2 vector = body.getLinearVelocity();
        // Only x is replaced, so the vertical velocity carries over, and backing off is faster
        // than walking left.
        vector.x = VELOCITY + 0.365f;
        body.setLinearVelocity(vector);
    }

    public void moveLeft(Body body) {
        body.setAwake(true);
        Vector2 vector = body.getLinearVelocity();
        vector.x = -VELOCITY;
        body.setLinearVelocity(vector);
    }

    /**
     * Stops horizontal motion and leaves the vertical velocity untouched.
     */
    public void stay(Body body) {
        Vector2 vector = body.getLinearVelocity();
        vector.x = 0f;
        body.setLinearVelocity(vector);
    }

    @Override
    public void hit(Player1 player1) {

    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Only applied when alreadyTouchedEnemy is false. 32 health hit for 10 gives 22 * 32 / 32 =
        // 22 px.
        if(!alreadyTouchedEnemy) {
            health -= damage;
            lifePercentage = health * 32 / FULL_HEALTH;
        }
    }

    @Override
    public boolean getTouchedPlayer() {
        return false;
    }

    @Override
    public void setTouchedPlayer(boolean touched) {

    }

}
