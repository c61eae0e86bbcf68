/*
 * Runs one dragon enemy that is both a scene actor and a Box2D body. The constructor builds its
 * animations from the shared atlas, adds the actor to the level and creates an inactive circular
 * body. Each frame, act drives a small state machine from the horizontal gap to the player, and
 * draw renders the current animation frame plus a health bar. The body works in metres and the
 * actor in pixels, converted by a factor of 100. stateTime advances only in draw while the level
 * is playing, and act reads it to end the attack, fly and die phases, so those phases move on only
 * while draw runs.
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
import com.solrolio.crazycatapult.player.Player1;

public class Dragon1 extends Enemy {

    /**
     * act moves between WALKING, ATTACK, FLY and DIE, and hit(Player1) can also enter ATTACK.
     */
    public enum State {
        WALKING, ATTACK, DIE, FLY, STAY
    }

    private Body body;
    private float stateTime;
    private boolean isAttack = false;
    private boolean flied = true;
    /**
     * Set when a volley is fired and cleared when the FLY phase ends, so one attack cycle launches
     * one volley of three fireballs.
     */
    private boolean isAttacked = false;
    private boolean isMoveRight = false;
    /**
     * Vertical steering choice kept between frames; the movement methods change it only outside
     * the 180 to 250 pixel band above the player.
     */
    private boolean isMoveUp= false;
    /**
     * Also the health bar width in pixels at full health.
     */
    private final float FULL_HEALTH = 32f;
    private final int DAMAGE = 16;
    private final float VELOCITY = 0.7f;
    /**
     * Measured in pixels as the actor's x minus the player's x, so positive means the dragon is to
     * the player's right.
     */
    private final float ATTACK_DISTANCE = 500f;
    private float x;
    private float y;
    private float yPos; //позиция Y
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
    /**
     * Width in pixels of the health bar. act sets it equal to health, so it is 32 at full and 16
     * after one 16 point hit.
     */
    private float lifePercentage;
    private float health; //Текущее значение жизненной энергии
    private TextureRegion lifeImg;
    private Animation walkAnimation;
    private Animation attackAnimation;
    private Animation stayAnimation;
    private Animation flyAnimation;
    private Animation dieAnimation;
    public State currentState;
    private boolean setToDestroy;
    private boolean destroyed;

    /**
     * The level must already provide its world and player, because both are read here and the body
     * is built last from the stored pixel position.
     */
    public Dragon1(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.player = level.getPlayer();
        touchedPlayer = false;
        lifePercentage = FULL_HEALTH;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        // Вырезаем фрагменты анимации из текстур
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Each animation is built from numbered atlas regions, and frames is cleared after each
        // constructor so the next set starts empty.
        for(int i=0; i<4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon1Walk"+i)));
        walkAnimation = new Animation<TextureRegion>(0.1f,frames);
        frames.clear();

        for(int i=0; i<5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon1Attack"+i)));
        attackAnimation = new Animation<TextureRegion>(0.1f,frames);
        frames.clear();

        for(int i=0; i<4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("gargoleyStay"+i)));
        stayAnimation = new Animation<TextureRegion>(0.4f,frames);
        frames.clear();

        for(int i=0; i<5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon1Fly"+i)));
        flyAnimation = new Animation<TextureRegion>(0.1f,frames);
        frames.clear();

        // Nine frames at 0.03 s each, so act removes the dragon about 0.27 s after death starts.
        for(int i=0; i<9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die"+i)));
        dieAnimation = new Animation<TextureRegion>(0.03f,frames);
        frames.clear();

        currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        setToDestroy = false;
        destroyed = false;
        defineDragon1();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Time only grows while playing, so a pause freezes both the animation and the phase
        // timers that act checks.
        if (level.getState() == Level.PLAY) {
            stateTime += Gdx.graphics.getDeltaTime(); // Время, прошедшее с начала анимации.
        }
        // WALKING shows the looping fly animation, and the offsets place the frame relative to the
        // actor position.
        if (currentState == State.WALKING)
            batch.draw((TextureRegion)flyAnimation.getKeyFrame(stateTime,true), getX() - 50 , getY() - 43);
        if (currentState == State.ATTACK)
            batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime,false), getX() - 50, getY() - 43);
        if (currentState == State.STAY)
            batch.draw((TextureRegion)stayAnimation.getKeyFrame(stateTime,true), getX() - 66, getY() -43);
        if (currentState == State.DIE)
            batch.draw((TextureRegion)dieAnimation.getKeyFrame(stateTime,false), getX() - 66, getY() -43);
        if (currentState == State.FLY)
            batch.draw((TextureRegion)flyAnimation.getKeyFrame(stateTime,false), getX() - 50, getY() - 43);
        // The bar is 4 px tall and lifePercentage wide, and it is hidden while dying.
        if (currentState != State.DIE)
            batch.draw(lifeImg, getX() - 10, getY() + 50, lifePercentage, 4);
    }

    public void setState() {

    }

    public void defineDragon1() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        // 0.38 m is 38 px at the 100 pixels per metre scale used here.
        circleShape.setRadius(0.38f);
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1;
        fixtureDef.restitution = 0.1f;
        // The user data lets contact handling get this enemy back from the fixture.
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be released straight away.
        circleShape.dispose();
        // Pixels are converted to metres, so a spawn at (1200, 300) puts the body at (12, 3).
        body.setTransform(x / 100f, y / 100f,0);
        // The body stays out of the simulation until act finds the player within 1300 px.
        body.setActive(false);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Hits from a projectile that already touched an enemy cost nothing. Health may go below
        // zero, and death is checked in act.
        if (!alreadyTouchedEnemy)
            health -= damage;
    }

    public void setToDestroy() {
        setToDestroy = true;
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

    /**
     * Contact starts the attack animation from stateTime 0 only if the dragon is not already
     * attacking, so repeated contacts don't restart it. No fireballs are spawned on this path.
     */
    @Override
    public void hit(Player1 player) {
        this.player = player;
        isAttack = true;
        setTouchedPlayer(true);
        if (currentState == State.ATTACK)
            return;
        stateTime=0;
        currentState = State.ATTACK;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The body is checked for null because all movement and the position sync below go through
        // it.
        if (level.getState() == Level.PLAY && body != null) {
            // Пока игрок не подошел на расстояние ATTACK_DISTANCE пиксилей двигаемся за ним
            if (player != null && currentState == State.WALKING) {
                if (!isAttacked) {
                    // When the gap is under 400 px, the dragon pulls back to the right at 3 m/s.
                    if (getX() - player.getX() < ATTACK_DISTANCE - 100)
                        moveRight(body);
                }
                // A gap from 500 up to 1300 px wakes the body and approaches, and 1300 or more
                // puts it back to sleep. For example, a dragon at 1700 with the player at 100
                // gives a gap of 1600, so it is inactive.
                if (getX() - player.getX() < ATTACK_DISTANCE + 800 && getX() - player.getX() >= ATTACK_DISTANCE) {
                    if (!body.isActive())
                        body.setActive(true);
                    moveLeft(body);
                } else if (getX() - player.getX() >= ATTACK_DISTANCE + 800)
                    body.setActive(false);
                if (!isAttacked) {
                    // A gap from 400 up to 500 px fires once. For example, a dragon at 550 with
                    // the player at 100 gives a gap of 450.
                    if (getX() - player.getX() < ATTACK_DISTANCE &&
                            getX() - player.getX() >= ATTACK_DISTANCE - 100) {
                        isAttacked = true;
                        stateTime = 0;
                        currentState = State.ATTACK;

                        // The three fireballs start 38 px above the body centre in pixels and are
                        // staggered 25, 35 and 45 px to the left, each with its own last argument.
                        new DragonFire(level, body.getPosition().x * 100f - 25f,
                                body.getPosition().y * 100f + 38,-20f);
                        new DragonFire(level, body.getPosition().x * 100f - 35f,
                                body.getPosition().y * 100f + 38,0f);
                        new DragonFire(level, body.getPosition().x * 100f - 45f,
                                body.getPosition().y * 100f + 38,20f);
                    }
                }
            }
            // Пускаем анимацию атаки один раз, потом триггер
            if(currentState == State.ATTACK || currentState == State.FLY){
                // During ATTACK and FLY the horizontal speed is zero while vertical steering goes
                // on.
                fly(body);
            }
            // Attack lasts 5 frames × 0.1 s = 0.5 s and FLY another 0.5 s. Clearing isAttacked
            // only at the end of FLY allows the next volley.
            if(currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)){
                stateTime = 0;
                currentState = State.FLY;
            }
            if(currentState == State.FLY && flyAnimation.isAnimationFinished(stateTime)){
                isAttacked = false;
                stateTime = 0;
                currentState = State.WALKING;
            }

            // Если игрок ударил врага
            if (health <= 0)
                setToDestroy = true;

            // The DIE switch resets stateTime only once, and the destroyed flag keeps destroyBody
            // and remove from running twice.
            if(setToDestroy && !destroyed){
                if (currentState!= State.DIE) {
                    stateTime = 0;
                    currentState = State.DIE;
                }
                body.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime)) {
                    destroyed = true;
                    world.destroyBody(body);
                    remove();
                }
                // Пока враг не уничтожен, двигаем его
            } else if (!destroyed) {
                // This keeps the actor centred on the body.
                setPosition(body.getPosition().x * 100f - getWidth() / 2,
                        body.getPosition().y * 100f - getHeight() / 2);
            }

            if (currentState != State.DIE)
                lifePercentage = health * FULL_HEALTH / FULL_HEALTH;

        }

    }

    /**
     * The dragon approaches leftward at 0.7 m/s, keeping the body's current vertical speed until
     * steering replaces it.
     */
    public void moveLeft(Body body) {
        Vector2 vel = body.getLinearVelocity();
        vel.x = -VELOCITY;
        // The band gives hysteresis. A dragon 150 px above the player rises at 0.6, at 300 px
        // above it drifts at 0.03, and at 200 px it keeps its previous choice.
        if (getY()-player.getY() < 180) isMoveUp = true;
        if (getY()-player.getY() > 250) isMoveUp = false;
        if (isMoveUp) vel.y = 0.6f;
        else vel.y = 0.03f;

        body.setLinearVelocity(vel);
    }

    public void moveRight(Body body) {
        // A fresh vector sets both speeds outright, giving x = 3 m/s to the right.
        Vector2 vel = new Vector2();
        vel.x = 3f;
        if (getY()-player.getY() < 180) isMoveUp = true;
        if (getY()-player.getY() > 250) isMoveUp = false;
        if (isMoveUp) vel.y = 0.6f;
        else vel.y = 0.03f;

        body.setLinearVelocity(vel);
    }

    /**
     * Holds horizontal position with the same vertical steering as fly.
     */
    public void stay(Body body) {
        Vector2 vel = body.getLinearVelocity();
        vel.x = 0;
        if (getY()-player.getY() < 180) isMoveUp = true;
        if (getY()-player.getY() > 250) isMoveUp = false;
        if (isMoveUp) vel.y = 0.6f;
        else vel.y = 0.03f;
        body.setLinearVelocity(vel);
    }

    public void fly(Body body) {
        Vector2 vel = body.getLinearVelocity();
        vel.x = 0;
        if (getY()-player.getY() < 180) isMoveUp = true;
        if (getY()-player.getY() > 250) isMoveUp = false;
        if (isMoveUp) vel.y = 0.6f;
        else vel.y = 0.03f;
        body.setLinearVelocity(vel);
    }
}
