/*
 * Runs one dragon enemy of a second kind as a scene actor backed by a Box2D body, with the pixel
 * to metre scale at 100. It follows the same scheme as the other dragon: draw advances stateTime
 * while the level plays, and act uses it to step WALKING, ATTACK, FLY and DIE. The gap to the
 * player decides whether it sleeps, approaches, retreats or fires a volley of three green balls.
 * The constants differ: 22 health, 0.8 m/s approach speed, and a health bar scaled to 32 px.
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

public class Dragon2 extends Enemy {

    public enum State {
        WALKING, ATTACK, DIE, FLY, STAY
    }

    private Body body;
    private float stateTime;
    private boolean isAttack = false;
    private boolean flied = true;
    /**
     * Blocks a second volley until the FLY phase that follows an attack has finished.
     */
    private boolean isAttacked = false;
    /**
     * Health of 22 is mapped onto a 32 px bar in act.
     */
    private final float FULL_HEALTH = 22f;
    private final int DAMAGE = 16;
    private final float VELOCITY = 0.8f;
    private final float ATTACK_DISTANCE = 500f;
    /**
     * Keeps the last vertical steering choice while the height gap is between 180 and 250 px.
     */
    private boolean isMoveUp = false;
    private float x;
    private float y;
    private Level level;
    private World world;
    private Player1 player;
    private boolean touchedPlayer;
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
     * Reads the level's world and player, so both must exist before any dragon is built.
     */
    public Dragon2(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.player = level.getPlayer();
        touchedPlayer = false;
        // The bar starts at 32 px, which matches full health under the scaling in act.
        lifePercentage = 32f;
        health = FULL_HEALTH;
        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        // Вырезаем фрагменты анимации из текстур
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Frame lists are filled from numbered atlas regions, and the shared frames list is
        // cleared between animations.
        for (int i = 0; i < 4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon2Walk" + i)));
        walkAnimation = new Animation<TextureRegion>(0.1f, frames);
        frames.clear();

        for (int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon2Attack" + i)));
        attackAnimation = new Animation<TextureRegion>(0.1f, frames);
        frames.clear();

        for (int i = 0; i < 4; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("gargoleyStay" + i)));
        stayAnimation = new Animation<TextureRegion>(0.4f, frames);
        frames.clear();

        for (int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("dragon2Fly" + i)));
        flyAnimation = new Animation<TextureRegion>(0.1f, frames);
        frames.clear();

        // The death animation lasts 9 × 0.03 s, about 0.27 s, before act removes the actor.
        for (int i = 0; i < 9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        dieAnimation = new Animation<TextureRegion>(0.03f, frames);
        frames.clear();

        currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        setToDestroy = false;
        destroyed = false;

        defineDragon2();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Advancing time only during play also pauses the phase timers that act relies on.
        if (level.getState() == Level.PLAY) {
            stateTime += Gdx.graphics.getDeltaTime(); // Время, прошедшее с начала анимации.
        }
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
        // The health bar sits 50 px above the actor and disappears once dying starts.
        if (currentState != State.DIE)
            batch.draw(lifeImg, getX() - 10, getY() + 50, lifePercentage, 4);
    }

    public void setState() {

    }

    public void defineDragon2() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        // The radius is 0.38 m, or 38 px on screen.
        circleShape.setRadius(0.38f);
        fixtureDef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fixtureDef.filter.maskBits = 787;
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1;
        fixtureDef.restitution = 0.1f;
        // The fixture carries this enemy as user data for contact handling.
        body.createFixture(fixtureDef).setUserData(this);
        circleShape.dispose();
        // A pixel spawn of (900, 250) becomes (9, 2.5) in metres.
        body.setTransform(x / 100f, y / 100f,0);
        // The body starts asleep and is only activated when the player is within 1300 px.
        body.setActive(false);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Hits from a projectile that already touched an enemy change nothing. Health may go
        // negative, and death is detected in act.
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
        if (level.getState() == Level.PLAY && body != null) {
            // Пока игрок не подошел на расстояние ATTACK_DISTANCE пиксилей двигаемся за ним
            if (player != null && currentState == State.WALKING) {
                if (!isAttacked) {
                    // A gap under 400 px makes the dragon back off to the right at 3 m/s.
                    if (getX() - player.getX() < ATTACK_DISTANCE - 100)
                        moveRight(body);
                }
                // Approach runs for gaps from 500 up to 1300 px, and anything farther deactivates
                // the body. For example, a dragon at 900 with the player at 300 gives a gap of
                // 600, so it moves left.
                if (getX() - player.getX() < ATTACK_DISTANCE + 800 && getX() - player.getX() >= ATTACK_DISTANCE) {
                    if (!body.isActive())
                        body.setActive(true);
                    moveLeft(body);
                } else if (getX() - player.getX() >= ATTACK_DISTANCE + 800)
                    body.setActive(false);
                if (!isAttacked) {
                    // The 400 to 500 px band fires once per cycle. For example, a dragon at 720
                    // with the player at 300 gives a gap of 420.
                    if (getX() - player.getX() < ATTACK_DISTANCE &&
                            getX() - player.getX() >= ATTACK_DISTANCE - 100) {
                        isAttacked = true;
                        stateTime = 0;
                        currentState = State.ATTACK;

                        // The balls start 38 px above the body centre, offset 25, 45 and 25 px
                        // left, with last arguments 10, 35 and 60.
                        new GreenBall(level, body.getPosition().x * 100f - 25f,
                                body.getPosition().y * 100f + 38,10f);
                        new GreenBall(level, body.getPosition().x * 100f - 45f,
                                body.getPosition().y * 100f + 38 , 35f);
                        new GreenBall(level, body.getPosition().x * 100f - 25f,
                                body.getPosition().y * 100f + 38 , 60f);
                    }
                }
            }
            // Пускаем анимацию атаки один раз, потом триггер
            if(currentState == State.ATTACK || currentState == State.FLY){
                // Attack and fly hold x still but keep the vertical steering.
                fly(body);
            }
            // Attack ends after 0.5 s and FLY after another 0.5 s, which returns the dragon to
            // WALKING and re-arms the volley.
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

            // Entering DIE resets stateTime once, the body stays inactive, and the destroyed flag
            // stops a second destroyBody.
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
                // The actor is kept centred on the body while alive.
                setPosition(body.getPosition().x * 100f - getWidth() / 2,
                        body.getPosition().y * 100f - getHeight() / 2);
            }
            if (currentState != State.DIE)
                lifePercentage = health * 32 / FULL_HEALTH;
        }
    }

    /**
     * The dragon approaches at 0.8 m/s leftward, with vertical speed 0.6 when under 180 px above
     * the player and 0.03 when over 250 px.
     */
    public void moveLeft(Body body) {
        Vector2 vel = body.getLinearVelocity();
        vel.x = -VELOCITY;
        if (getY()-player.getY() < 180) isMoveUp = true;
        if (getY()-player.getY() > 250) isMoveUp = false;
        if (isMoveUp) vel.y = 0.6f;
        else vel.y = 0.03f;
        body.setLinearVelocity(vel);
    }

    public void moveRight(Body body) {
        // A new vector sets x to 3 m/s outright, discarding the body's current speed.
        Vector2 vel = new Vector2();
        vel.x = 3f;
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
