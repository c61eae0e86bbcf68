/*
 * Drives an enemy cart built from a polygon Box2D body and two wheel bodies on revolute joints,
 * mirrored each frame by a scene actor. act runs a small state machine on the horizontal pixel gap
 * between the catapult and the player. The catapult rolls left when far, rolls right when too
 * close, and stops to attack inside a band. It throws an EnemyBall on frame 8 of the attack
 * animation. draw picks sprites by the same state. stateTime is advanced in draw but read in act,
 * so animation timing and the attack and death steps depend on draw running during play. Once
 * health reaches zero, the death animation plays, then a BonusCoin is spawned, all three bodies
 * are destroyed and the actor is removed.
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
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Setting;
import com.solrolio.crazycatapult.player.Player1;

public class Catapult extends Enemy {

    public enum State {
        WALKING, ATTACK, STAY, DIE
    }

    protected boolean isAttack = false;
    private boolean isFired = false;
    private boolean inAttackZone = false;
    private float angleAttack;
    private boolean hasDestroyed = false;
    private boolean  destroyOnNextUpdate = false;
    private final float FULL_HEALTH = 24;
    private final float DAMAGE = 10;
    private final float VELOCITY = -2.2f;
    /**
     * An attack starts when the catapult is less than this many pixels to the right of the player,
     * but not closer than MIN_ATTACK_DISTANCE.
     */
    private final float ATTACK_DISTANCE = 500;
    private final float MAX_ATTACK_DISTANCE = 500;
    private final float MIN_ATTACK_DISTANCE = 350;
    /**
     * Also shrinks the life bar, whose full width is 32 px; see hit.
     */
    private float valueOfImpulse;

    private boolean isMovingRight = false;
    private float torque = 0.8f;
    private float maxAV = 6.0f; // max angular velocity
    /**
     * Attack cooldown in seconds. It counts down in act and is reset to 0.8 after each shot.
     */
    private float waitAttack = 0.8f;
    private boolean dodge = false;
    /**
     * Stays false until the catapult first rolls left toward the player, so it is not drawn before
     * it starts moving.
     */
    private boolean isDraw = false;


    private float x, y;
    private Level level;
    private World world;
    private Player1 player;
    private Body body, frontWheel, rearWheel;
    private boolean touchedPlayer;
    private float lifePercentage;
    private float health;


    private Joint frontWheelJoint, rearWheelJoint;



    private TextureRegion image, frontWheelImg, rearWheelImg,  lifeImg;
    private float stateTime;
    private Animation walkAnimation, attackAnimation, stayAnimation, dieAnimation;
    public State currentState;
    private boolean setToDestroy;
    private boolean destroyed;

    public Catapult(Level level, float x, float y) {
        super(level, x, y);

        this.x = x;
        this.y = y;
        this.level = level;
        this.world = level.getWorld();
        this.player = level.getPlayer();
        touchedPlayer = false;

        // Width in pixels of the life bar, 32 at full health.
        lifePercentage = 32;
        health = FULL_HEALTH;

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("attackEnemyCat0"));

        frontWheelImg = new TextureRegion(CrazyCatapult.atlas.findRegion("wheel"));
        rearWheelImg = new TextureRegion(CrazyCatapult.atlas.findRegion("bigWheel"));

        lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

        Array<TextureRegion> frames = new Array<TextureRegion>();

        //анимация ходьбы
        for (int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("attackEnemyCat"+0)));
        // The walk and stay animations repeat frame 0; they are built but the still image is drawn
        // for those states.
        walkAnimation = new Animation(0.15f, frames);
        frames.clear();

        for(int i = 0; i<10; i++ )
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("attackEnemyCat"+i)));
        attackAnimation = new Animation(0.06f,frames);
        frames.clear();

        for (int i = 0; i < 5; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("attackEnemyCat"+0)));
        stayAnimation = new Animation(0.2f,frames);
        frames.clear();

        for (int i = 0; i < 9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die"+i)));
        dieAnimation = new Animation(0.05f, frames);
        frames.clear();

        currentState = State.WALKING;

        // Registers the actor with the level before the bodies are made; act and draw then run
        // from the level.
        level.addChild(this, this.x, this.y);

        setToDestroy = false;
        destroyed = false;

        defineCatapult();

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // stateTime only advances while the level is in play, so animations freeze when the level
        // is in any other state.
        if(level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();
        if(isDraw) {
            if (currentState == State.WALKING || currentState == State.STAY) {
                batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(), image.getRegionHeight(), 1, 1, getRotation());
                // Wheel bodies are in meters; times 100 gives pixels, and subtracting half the
                // region centers the sprite. The angle is turned from radians to degrees with 3.14
                // as pi.
                batch.draw(frontWheelImg, frontWheel.getPosition().x * 100 - frontWheelImg.getRegionWidth() / 2, frontWheel.getPosition().y * 100 - frontWheelImg.getRegionHeight() / 2,
                        frontWheelImg.getRegionWidth() / 2, frontWheelImg.getRegionHeight() / 2, frontWheelImg.getRegionWidth(), frontWheelImg.getRegionHeight(), 1, 1, frontWheel.getAngle() * 180 / 3.14f, true);
                batch.draw(rearWheelImg, rearWheel.getPosition().x * 100 - rearWheelImg.getRegionWidth() / 2, rearWheel.getPosition().y * 100 - rearWheelImg.getRegionHeight() / 2,
                        rearWheelImg.getRegionWidth() / 2, rearWheelImg.getRegionHeight() / 2, rearWheelImg.getRegionWidth(), rearWheelImg.getRegionHeight(), 1, 1, rearWheel.getAngle() * 180 / 3.14f, true);
            }

            if (currentState == State.ATTACK) {
                // Attack frames reuse the still image's size and origin, so they rotate about the
                // same point as the walking sprite.
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, false), getX(), getY(), image.getRegionWidth()/2, image.getRegionHeight()/2, image.getRegionWidth(), image.getRegionHeight(), 1 , 1, getRotation());
                batch.draw(frontWheelImg, frontWheel.getPosition().x * 100 - frontWheelImg.getRegionWidth() / 2, frontWheel.getPosition().y * 100 - frontWheelImg.getRegionHeight() / 2,
                        frontWheelImg.getRegionWidth() / 2, frontWheelImg.getRegionHeight() / 2, frontWheelImg.getRegionWidth(), frontWheelImg.getRegionHeight(), 1, 1, frontWheel.getAngle() * 180 / 3.14f, true);
                batch.draw(rearWheelImg, rearWheel.getPosition().x * 100 - rearWheelImg.getRegionWidth() / 2, rearWheel.getPosition().y * 100 - rearWheelImg.getRegionHeight() / 2,
                        rearWheelImg.getRegionWidth() / 2, rearWheelImg.getRegionHeight() / 2, rearWheelImg.getRegionWidth(), rearWheelImg.getRegionHeight(), 1, 1, rearWheel.getAngle() * 180 / 3.14f, true);
            }

            if(currentState == State.DIE){
                // The death frames are drawn unrotated and at a fixed offset from the actor's
                // corner.
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false),getX()+30, getY()+10);
            }

            if(currentState != State.DIE){
                // A 4 px tall bar whose width is lifePercentage, placed above the cart.
                batch.draw(lifeImg, getX() + 56, getY() + 76, lifePercentage, 4);

            }
        }
    }

    private Body createWheel(World world, float radius) {
        this.world = world;

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.linearDamping = 0.0f; // сопротивление воздуха
        bdef.angularDamping = 1.f; // сопротивление вращения
        Body wheelBody = this.world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // radius is in pixels; for example 21 becomes 0.21 m.
        shape.setRadius(radius / 100);

        fdef.shape = shape;
        fdef.restitution = 0.1f; // упругость
        fdef.friction = 0.7f;
        fdef.density = 1;
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 17;

        Fixture wheelfix = wheelBody.createFixture(fdef);
        // Tagging the fixture with this catapult lets contact handling reach the enemy from a
        // wheel.
        wheelfix.setUserData(this);
        shape.dispose();

        return wheelBody;

    }

    public void defineCatapult(){
        //car body
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        this.body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        Vector2[] points = new Vector2[5];
        // Vertices are written in pixels relative to the body origin and scaled by 0.01 into
        // meters.
        points[0] = new Vector2(44 , -20).scl(.01f);
        points[1] = new Vector2(52 , -42).scl(.01f);
        points[2] = new Vector2(-56 , -42).scl(.01f);
        points[3] = new Vector2(-42, 0).scl(.01f);
        points[4] = new Vector2(-28 , -20 ).scl(.01f);
        shape.set(points);
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 787;
        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0.1f; // упругость
        fdef.friction = 1f;
        Fixture fixture = body.createFixture(fdef);
        fixture.setUserData(this);

        shape.dispose();

        // The fixture is attached first, then the body is moved to the spawn point in meters.
        this.body.setTransform(x/100, y/100, 0);

        //front wheel
        this.frontWheel = createWheel(world, 21);
        frontWheel.setUserData(this);
        // The wheel is placed 0.5 m right and 0.64 m below the body center before the joint is
        // made, because the joint anchor is taken from this position.
        frontWheel.setTransform(this.body.getPosition().x + 0.5f, this.body.getPosition().y - 0.64f, 0);

        RevoluteJointDef rjdef = new RevoluteJointDef();
        // Anchoring at the wheel's own center lets the wheel spin freely about its axle while
        // being carried by the cart.
        rjdef.initialize(this.body, frontWheel, new Vector2(frontWheel.getPosition()));
        frontWheelJoint = world.createJoint(rjdef);

        this.rearWheel = createWheel(world, 24);
        rearWheel.setTransform(this.body.getPosition().x-0.54f, this.body.getPosition().y-0.58f, 0);

        RevoluteJointDef rjdefRear = new RevoluteJointDef();
        rjdefRear.initialize(this.body, rearWheel, new Vector2(rearWheel.getPosition()));
        rearWheelJoint = world.createJoint(rjdefRear);


    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(body != null && level.getState() == Level.PLAY){
            // The cooldown counts down on every frame in play, even while walking, so the first
            // attack may start as soon as the player is in range.
            waitAttack -= delta;

            if(player != null && !isAttack) {
                // Example: catapult at x=900 and player at x=450 gives a gap of 450, which is
                // within [350, 500), so an attack may start.
                if (getX() - player.getX() < ATTACK_DISTANCE && getX() - player.getX() >= MIN_ATTACK_DISTANCE ) {
                    // A dying catapult does not attack, so its DIE state is kept.
                    if (waitAttack < 0 && !setToDestroy) {
                        isAttack = true;
                        stateTime = 0;
                        currentState = State.ATTACK;
                    }
                } else {

                    if(!setToDestroy)
                        currentState = State.WALKING;
                }
            }

            // A gap of at least 500 but under MOVE_LEFT_DISTANCE rolls the catapult toward the
            // player; this is also where it is first woken and made visible.
            if(currentState == State.WALKING && level.getState() == Level.PLAY && player != null
                    &&  getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE && getX()-player.getX() >= ATTACK_DISTANCE)
            {
                if(!body.isActive())
                    body.setActive(true);

                if(!isDraw)
                    isDraw = true;
                moveLeft(body);
            }

            // A gap under 350 rolls it away to the right, back toward the attack band.
            if(currentState == State.WALKING && level.getState() == Level.PLAY && player != null
                    && getX()-player.getX() < Setting.MOVE_LEFT_DISTANCE && getX()-player.getX() < MIN_ATTACK_DISTANCE && !isMovingRight)
            {
                if (!body.isActive())
                    body.setActive(true);
                moveRight(body);

            }


            // Frame 8 of the 10-frame attack is the release point. isFired keeps the ball to one
            // spawn per attack, since the frame lasts several updates.
            if(currentState == State.ATTACK && attackAnimation.getKeyFrameIndex(stateTime) == 8 && !isFired){

                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("throw.ogg");

                // The ball spawns 44 px right and 90 px above the body center in pixels, and it is
                // aimed at the player's current position.
                new EnemyBall(level, body.getPosition().x*100 + 44, body.getPosition().y*100 +90,
                        getRotation(), player.getX(), player.getY());

                    isFired = true;
            }

            if(currentState == State.ATTACK || currentState == State.STAY){
                // Only horizontal speed is cleared, so gravity still acts while attacking or
                // standing.
                stay(body);
                // The attack lasts 10 frames at 0.06 s, so 0.6 s. After that isAttack clears so
                // the check above can choose a new attack or walking.
                if(attackAnimation.isAnimationFinished(stateTime)) {
                    isAttack = false;
                    stateTime = 0;
                    currentState = State.STAY;
                }
            }

            // Runs on the first frame of STAY after a shot and restarts the 0.8 s cooldown.
            if(currentState == State.STAY && isFired){
                isFired = false;
                waitAttack = 0.8f;
            }

            if(health<=0){
                setToDestroy = true;
            }

            if(setToDestroy && !destroyed){

                // stateTime is reset only on entering DIE, so the death animation plays once from
                // its start.
                if(currentState != State.DIE){
                    stateTime = 0;
                    currentState = State.DIE;
                }

                // The bodies are deactivated each frame while dying, so the cart stops colliding
                // but keeps its last position for the coin spawn.
                body.setActive(false);
                frontWheel.setActive(false);
                rearWheel.setActive(false);
                if(dieAnimation.isAnimationFinished(stateTime)) {

                    // The coin is placed 60 px below the body center. That happens after the 9
                    // death frames at 0.05 s, so 0.45 s after dying.
                    new BonusCoin(body.getPosition().x*100, body.getPosition().y*100 - 60,  level);

                    destroyed = true;
                    // если анимация взрыва закончена, удаляем объект


                    world.destroyBody(body);
                    // In Box2D, destroying a body also destroys its joints, so both wheel joints
                    // go with these calls.
                    world.destroyBody(frontWheel);
                    world.destroyBody(rearWheel);
                    remove();

                }
            }else if(!destroyed){
                // Keeps the actor aligned with the body: the body center in pixels, minus half the
                // image, gives the actor's lower-left corner.
                setPosition(body.getPosition().x*100 - image.getRegionWidth()/2 , body.getPosition().y*100-image.getRegionHeight()/2);
                setRotation(body.getAngle() * 180 / 3.14f);

            }

        }
    }

    public void moveLeft(Body body) {
        // Positive torque is applied only while the wheel spins slower than maxAV, which caps the
        // rolling speed at about 6 rad/s.
        if( frontWheel.getAngularVelocity()  < maxAV ) {
            frontWheel.applyTorque(torque,true);
        }

        if (rearWheel.getAngularVelocity() < maxAV) {
            rearWheel.applyTorque(torque, true);
        }


    }

    public void moveRight(Body body) {
        // Mirror of moveLeft: negative torque, with the cap checked on the negated angular
        // velocity.
        if(-frontWheel.getAngularVelocity()  < maxAV) {
            frontWheel.applyTorque(-torque,true);
        }

        if(-rearWheel.getAngularVelocity() < maxAV) {
            rearWheel.applyTorque(-torque,true);
        }

    }

    public void stay(Body body){
            Vector2 vel = body.getLinearVelocity();
            vel.x = 0;
            body.setLinearVelocity(vel);
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // A hit from a projectile that already touched an enemy does nothing. With 10 per hit and
        // 24 health, it takes three hits. After one hit the bar is 14*32/24, about 18.7 px.
        if(!alreadyTouchedEnemy) {
            health -= damage;
            lifePercentage = health*32f/FULL_HEALTH;
        }
    }
    @Override
    public boolean getTouchedPlayer(){
        // Returns false whatever value touchedPlayer holds.
        return false;
    }

    @Override
    public void setTouchedPlayer(boolean touched) {

    }

    @Override
    public void hit(Player1 player) {

    }
}
