/*
 * Drives a player catapult built from Box2D bodies and draws it as a scene2d actor. The
 * constructor loads atlas regions and animations, adds the actor to the level and calls
 * definePlayer, which builds a polygon chassis with two circular wheels held on revolute joints.
 * onKey applies wheel torque, and fire records a launch and enters ATTACK. When the attack
 * animation ends, act spawns the projectile for currentWeapon and uses up ammo. Health is lowered
 * by setHealth and hit and raised by addHealth; at zero the die animation plays and destroy marks
 * the wheel joints for removal on a later act call.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Setting;

public class Player1 extends Actor{

    /**
     * Values for currentWeapon. The switch in act spawns projectiles for 1 to 4, and the sprite
     * sync in act picks an image and an attack animation for the same four.
     */
    public static final int STONE = 1;
    public static final int STONES = 2;
    public static final int FIRESTONES = 3;
    public static final int CANNONBALL = 4;
    public static final int FIREBOOSTER = 5;
    public static final int HEALTHBOOSTER = 6;
    private Body body;
    private World world;
    private int armorLevel, damageLevel, stonesCount, fireStonesCount, cannonBallCount, artFireCount;
    private float torque;
    /**
     * Public so other code can change the weapon; act reads it both to choose the projectile and
     * to swap the catapult image and attack animation.
     */
    public int currentWeapon = STONE;
    private TextureRegion imageCatapultR;
    private TextureRegion imageCatapultC;
    private TextureRegion imageCatapultS;
    private TextureRegion imageCatapultF;
    private TextureRegion frontWheelImg;
    private TextureRegion rearWheelImg;
    private Body frontWheel;
    private Body rearWheel;
    private Joint frontWheelJoint;
    private Joint rearWheelJoint;
    private TextureRegion image;
    private Animation attackAnimationRock;
    private Animation attackAnimationCannon;
    private Animation attackAnimationStones;
    private Animation attackAnimationFireStone;
    private Animation attackAnimation;
    private Animation dieAnimation;
    /**
     * Seconds per attack frame: each attack animation has eight frames, so it lasts 8 × 0.03 =
     * 0.24 s.
     */
    private float frameDuration = 0.03f;
    /**
     * Set by fire and cleared in act once the cooldown in attackWait drops below zero.
     */
    public boolean fired = false;
    private float valueOfImpulse;
    private boolean touchedEnemy = false;
    private boolean hasDestroyed = false;
    /**
     * Set by destroy and consumed once by act, which removes both wheel joints only while the
     * level is in PLAY or LEVEL_COMPLETED.
     */
    private boolean destroyOnNextUpdate = false;
    /**
     * Cap on wheel spin in radians per second. onKey stops adding torque past it, or past 70% of
     * it when turning the other way.
     */
    private float maxAV;
    private float stateTime;
    boolean setToDestroy;
    boolean destroyed;
    private Level level;
    private float x, y;
    /**
     * Counts act calls, not seconds: after 8 calls draw becomes true, so nothing is rendered
     * during the first frames.
     */
    private float timeDelta = 8;
    private boolean draw = false;
    private ParticleEffect healthEffect;
    private boolean addingHealth = false;
    private float health;
    private float angleAttack;
    private TextureRegion lifeImg;
    private boolean isBooster;
    /**
     * Cooldown in seconds. attackWait starts at this value, so fire is refused until act has
     * counted it down during PLAY.
     */
    private static final float ATTACK_WAIT = 0.5f;
    private float attackWait = ATTACK_WAIT;
    public State currentState;

    public enum State{WALKING, ATTACK, DIE, STAY};

    /**
     * Order matters: level must be set before world is read from it, and definePlayer runs last
     * because it needs world and the stored x and y.
     */
    public Player1(Level level, float x, float y, int armorLev,
                   int damageLev, int stones, int fireStones,
                   int cannonBalls, int artFire, int booster){
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        armorLevel = armorLev;
        damageLevel = damageLev;
        stonesCount = stones;
        fireStonesCount = fireStones;
        cannonBallCount = cannonBalls;
        artFireCount = artFire;
        torque = Setting.WEEL_TORQUE;
        imageCatapultR = new TextureRegion(CrazyCatapult.atlas.findRegion("attackCatR0"));
        imageCatapultC = new TextureRegion(CrazyCatapult.atlas.findRegion("attackCatC0"));
        imageCatapultS = new TextureRegion(CrazyCatapult.atlas.findRegion("attackCatS0"));
        imageCatapultF = new TextureRegion(CrazyCatapult.atlas.findRegion("attackCatF0"));
        frontWheelImg = new TextureRegion(CrazyCatapult.atlas.findRegion("wheel"));
        rearWheelImg =  new TextureRegion(CrazyCatapult.atlas.findRegion("wheel"));
        this.currentState = State.WALKING;
        level.addChild(this, this.x, this.y);
        this.health = 100;
        this.maxAV = 9f;
        healthEffect = new ParticleEffect();
        healthEffect.load(Gdx.files.internal("effects/addHealth2.paty"),
                Gdx.files.internal("effects/"));

        Array<TextureRegion> frames = new Array<>();
        // Regions die0 to die8, shown at 0.04 s each, so the die animation lasts 9 × 0.04 = 0.36 s
        // before act calls destroy.
        for(int i = 0; i < 9; i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die"+i)));

        dieAnimation = new Animation<>(0.04f, frames);
        frames.clear();

        // Every weapon's sequence ends on the same region attackCatR7, so all four attack
        // animations share a final frame.
        attackAnimationRock = new Animation<>(frameDuration, CrazyCatapult.atlas.findRegion("attackCatR0"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR1"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR2"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR3"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR4"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR5"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR6"),
                                                    CrazyCatapult.atlas.findRegion("attackCatR7"));
        attackAnimationStones = new Animation<>(frameDuration, CrazyCatapult.atlas.findRegion("attackCatS0"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS1"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS2"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS3"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS4"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS5"),
                                                        CrazyCatapult.atlas.findRegion("attackCatS6"),
                                                        CrazyCatapult.atlas.findRegion("attackCatR7"));
        attackAnimationCannon = new Animation<>(frameDuration, CrazyCatapult.atlas.findRegion("attackCatC0"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC1"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC2"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC3"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC4"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC5"),
                                                        CrazyCatapult.atlas.findRegion("attackCatC6"),
                                                        CrazyCatapult.atlas.findRegion("attackCatR7"));
        attackAnimationFireStone = new Animation<>(frameDuration, CrazyCatapult.atlas.findRegion("attackCatF0"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF1"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF2"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF3"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF4"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF5"),
                                                            CrazyCatapult.atlas.findRegion("attackCatF6"),
                                                            CrazyCatapult.atlas.findRegion("attackCatR7"));
        // Starts on the rock image and animation to match the initial currentWeapon STONE; act
        // keeps the two in step afterwards.
        attackAnimation = attackAnimationRock;
        image = imageCatapultR;
        setToDestroy = false;
        destroyed = false;
        definePlayer();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(draw){
            if(level.getState() == Level.PLAY)
                stateTime += Gdx.graphics.getDeltaTime();
            // Attack frames use the static image's size for origin and extent, so every attack
            // frame is drawn at the catapult's size and rotation.
            if(currentState == State.ATTACK)
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, false), getX(), getY(), image.getRegionWidth() / 2,
                        image.getRegionHeight() / 2,
                        image.getRegionWidth(),
                        image.getRegionHeight(),
                        1,1,this.getRotation());
            // The death frames are drawn 30 px to the right and unrotated, and drawing stops once
            // destroy has set hasDestroyed.
            if(currentState == State.DIE && !hasDestroyed)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() + 30, getY());
            if(currentState == State.WALKING || currentState == State.STAY)
                batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2,
                        image.getRegionWidth(), image.getRegionHeight(),
                        1, 1, this.getRotation());
            // Wheels are drawn straight from their bodies: meters × 100 gives pixels, centred by
            // half the region size. A wheel at (2.5, 1.0) m with a 40 px region is drawn from
            // (230, 80). Angles convert to degrees using 3.14 for pi, and the trailing true is the
            // clockwise flag of this Batch.draw overload.
            batch.draw(frontWheelImg, frontWheel.getPosition().x * 100 - frontWheelImg.getRegionWidth() / 2,
                        frontWheel.getPosition().y * 100 - frontWheelImg.getRegionHeight() / 2,
                    frontWheelImg.getRegionWidth()/2, frontWheelImg.getRegionHeight() / 2,
                    frontWheelImg.getRegionWidth(), frontWheelImg.getRegionHeight(),
                    1, 1, frontWheel.getAngle() * 180 / 3.14f, true);
            batch.draw(rearWheelImg, rearWheel.getPosition().x * 100 - rearWheelImg.getRegionWidth() / 2,
                        rearWheel.getPosition().y * 100 - rearWheelImg.getRegionHeight() / 2,
                        rearWheelImg.getRegionWidth() / 2, rearWheelImg.getRegionHeight() / 2,
                        rearWheelImg.getRegionWidth(), rearWheelImg.getRegionHeight(),
                        1, 1, rearWheel.getAngle() * 180 / 3.14f, true);
            if(addingHealth)
                healthEffect.draw(batch);
        }
    }

    public void definePlayer(){
        //Creating polygon for catapult player's body
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Chassis outline in pixels scaled to meters: (44,30), (52,-26), (-64,-26) and (-64,-12)
        // become (0.44,0.30), (0.52,-0.26), (-0.64,-0.26) and (-0.64,-0.12).
        shape.set(new Vector2[]{new Vector2(44, 30).scl(1/100f),
                new Vector2(52,-26).scl(1/100f),
                new Vector2(-64,-26).scl(1/100f),
                new Vector2(-64,-12).scl(1/100f)});
        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0.2f;
        fdef.filter.categoryBits = CrazyCatapult.PLAYER_BIT;
        fdef.filter.maskBits = 3181;
        Fixture fix = body.createFixture(fdef);
        // The chassis fixture carries this player as user data, so the player can be recovered
        // from a contact on it.
        fix.setUserData(this);
        shape.dispose();
        // Moves the chassis from the pixel spawn point to meters, for example (300, 200) px to (3,
        // 2) m.
        body.setTransform(x  / 100f, y / 100f, 0);
        //Creating front wheel
        BodyDef wheelD = new BodyDef();
        wheelD.type = BodyDef.BodyType.DynamicBody;
        wheelD.linearDamping = 0f;
        wheelD.angularDamping = 1f;
        // A radius of 20 px becomes 0.2 m inside createWheel.
        frontWheel = createWheel(world, 20);
        frontWheel.setUserData(this);
        // Front wheel 0.6 m ahead of and 0.5 m below the chassis origin; the rear wheel sits 0.5 m
        // behind at the same height.
        frontWheel.setTransform(body.getPosition().x + 0.6f, body.getPosition().y - 0.5f,0);
        RevoluteJointDef wheelJD = new RevoluteJointDef();
        // Anchoring the joint at the wheel's own centre lets the wheel spin about its axle while
        // staying pinned to the chassis.
        wheelJD.initialize(body, frontWheel, new Vector2(frontWheel.getPosition()));
        frontWheelJoint = world.createJoint(wheelJD);
        //Creating rear wheel
        rearWheel = createWheel(world, 20);
        rearWheel.setTransform(body.getPosition().x - 0.5f, body.getPosition().y - 0.5f,0);
        RevoluteJointDef wheelJD2 = new RevoluteJointDef();
        wheelJD2.initialize(body, rearWheel, new Vector2(rearWheel.getPosition()));
        rearWheelJoint = world.createJoint(wheelJD2);
    }

    //Method for creating a wheel body
    private Body createWheel(World world, float radius){
        // Overwrites the world field with the argument; both calls pass the same world.
        this.world = world;
        Body bd;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.linearDamping = 0f;
        bdef.angularDamping = 1f;
        bd = this.world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 100);
        fdef.shape = shape;
        fdef.restitution = 0.1f;
        // High friction gives the wheels grip, so torque from onKey turns into motion along the
        // ground.
        fdef.friction = 0.9f;
        fdef.density = 1.0f;
        fdef.filter.categoryBits = CrazyCatapult.PLAYER_BIT;
        // The wheels use a different collision mask from the chassis, so they can collide with a
        // different set of categories.
        fdef.filter.maskBits = 2061;
        Fixture fixture = bd.createFixture(fdef);
        fixture.setUserData(this);
        shape.dispose();
        return bd;
    }

    /**
     * Torque is applied only while the wheel's speed in that direction is under the cap. Left uses
     * a cap of 9 rad/s measured on the negated velocity; right uses 0.7 × 9 = 6.3 rad/s. If both
     * flags are true, opposite torques are applied in the same call.
     */
    public void onKey(boolean left, boolean right){
        if(left){
            if(-frontWheel.getAngularVelocity() < maxAV)
                frontWheel.applyTorque(-torque, true);
            if(-rearWheel.getAngularVelocity() < maxAV)
                rearWheel.applyTorque(-torque, true);
        }
        if(right){

            if(rearWheel.getAngularVelocity() < maxAV * 0.7f)
                rearWheel.applyTorque(torque, true);
            if(frontWheel.getAngularVelocity() < maxAV * 0.7f)
                frontWheel.applyTorque(torque, true);
        }
    }

    /**
     * Refused during the cooldown and while an attack is already playing.
     */
    public void fire(float value){
        if(attackWait > 0)
            return;
        if(currentState == State.ATTACK)
            return;
        currentState = State.ATTACK;
        // Power has a floor of 0.2 and then gets 0.2 added: fire(0.1) gives 0.4 and fire(0.7)
        // gives 0.9.
        valueOfImpulse = value < 0.2f ? 0.2f : value;
        valueOfImpulse += 0.2f;
        fired = true;
        // The launch angle is taken now, at the moment of firing, rather than when act spawns the
        // projectile after the animation.
        angleAttack = body.getAngle();
        attackWait = ATTACK_WAIT;
        // Resetting stateTime makes the attack animation, and the isAnimationFinished check in
        // act, start from frame 0.
        stateTime = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(timeDelta > 0)
            timeDelta--;
        else
            draw = true;
        // Runs once per death: the chassis body is made inactive so it leaves the simulation, and
        // stateTime restarts for the die animation.
        if(health <= 0 && currentState != State.DIE){
            this.currentState = State.DIE;
            stateTime = 0;
            body.setActive(false);
        }
        // destroy only sets flags, so the wheel joints are actually removed in the block below on
        // a later pass.
        if(this.currentState == State.DIE && dieAnimation.isAnimationFinished(stateTime))
            destroy();
        if(level.getState() == Level.PLAY || level.getState() == Level.LEVEL_COMPLETED){
            if(destroyOnNextUpdate) {
                destroyOnNextUpdate = false;
                world.destroyJoint(frontWheelJoint);
                world.destroyJoint(rearWheelJoint);
            }
            if(healthEffect.isComplete())
                addingHealth = false;
            // The projectile is spawned from the chassis centre in pixels, 76 px higher, and takes
            // the chassis velocity and the angle captured in fire.
            if(currentState == State.ATTACK && attackAnimation.isAnimationFinished(stateTime)){
                switch(currentWeapon){
                    case STONE:
                        new FireBall(level, body.getPosition().x * 100,
                                body.getPosition().y * 100 + 76,
                                valueOfImpulse, body.getLinearVelocity(), angleAttack);
                        currentState = State.WALKING;
                        break;
                    case STONES:
                        // Clamps the three-stone power: fire(0.8) gives 1.0, which becomes 0.88;
                        // fire(0.9) gives 1.1, which is capped at 1.
                        if(valueOfImpulse == 1)
                            valueOfImpulse = 0.88f;
                        if(valueOfImpulse >= 1)
                            valueOfImpulse = 1;
                        // With a power of 0.88 the three stones launch at 0.96, 0.84 and 1.08,
                        // spreading the shot.
                        new Stone(level, body.getPosition().x * 100, body.getPosition().y * 100 + 76,
                                valueOfImpulse + 0.08f, body.getLinearVelocity(), angleAttack, 0, 0);
                        new Stone(level, body.getPosition().x * 100, body.getPosition().y * 100 + 76,
                                valueOfImpulse - 0.04f, body.getLinearVelocity(), angleAttack, 0, 1);
                        new Stone(level, body.getPosition().x * 100, body.getPosition().y * 100 + 76,
                                valueOfImpulse + 0.2f, body.getLinearVelocity(), angleAttack, 0, 0);
                        currentState = State.WALKING;
                        // When this ammo count reaches zero the level is asked to switch back to
                        // STONE; the STONE case uses no counter.
                        stonesCount--;
                        if(stonesCount == 0)
                            level.setCurrentWeapon(STONE);
                        break;
                    case FIRESTONES:

                        new FireStone(level, body.getPosition().x * 100,
                                body.getPosition().y * 100 + 76,
                                valueOfImpulse, body.getLinearVelocity(), angleAttack);
                        currentState = State.WALKING;
                        fireStonesCount --;
                        if(fireStonesCount == 0)
                            level.setCurrentWeapon(STONE);
                        break;
                    case CANNONBALL:
                        new Cannonball(level, body.getPosition().x * 100,
                                body.getPosition().y * 100 + 76,
                                valueOfImpulse, body.getLinearVelocity(), angleAttack);
                        currentState = State.WALKING;
                        cannonBallCount --;
                        if(cannonBallCount == 0)
                            level.setCurrentWeapon(STONE);
                        break;
                }
            }
            // Keeps the static image and the attack animation in step with currentWeapon. Each
            // branch runs only when the image differs, so an unchanged weapon costs one
            // comparison.
            if(currentWeapon == STONE && !image.equals(imageCatapultR)){
                image = imageCatapultR;
                if(!attackAnimation.equals(attackAnimationRock))
                    attackAnimation = attackAnimationRock;
            }
            if(currentWeapon == STONES && !image.equals(imageCatapultS)){
                image = imageCatapultS;
                if(!attackAnimation.equals(attackAnimationStones))
                    attackAnimation = attackAnimationStones;
            }
            if(currentWeapon == FIRESTONES && !image.equals(imageCatapultF)){
                image = imageCatapultF;
                if(!attackAnimation.equals(attackAnimationFireStone))
                    attackAnimation = attackAnimationFireStone;
            }
            if(currentWeapon == CANNONBALL && !image.equals(imageCatapultC)){
                image = imageCatapultC;
                if(!attackAnimation.equals(attackAnimationCannon))
                    attackAnimation = attackAnimationCannon;
            }
            // The cooldown counts down in seconds of delta. It is 0.5 s, longer than the 0.24 s
            // animation, so the cooldown is what gates the next shot.
            if(attackWait > 0)
                attackWait -=delta;
            if(attackWait < 0)
                fired = false;
            if(addingHealth)
                healthEffect.update(delta);
        }
    }

    public void updatePosition(){
        // Centres the actor on the body: a body at (3.0, 1.5) m with a 128×96 image puts the actor
        // at (236, 102). Rotation uses 3.14 for pi.
        this.setPosition(body.getPosition().x * 100 - image.getRegionWidth()/2,
                body.getPosition().y * 100 - image.getRegionHeight()/2);
        this.setRotation(body.getAngle() * 180 / 3.14f);
    }

    /**
     * Despite its name, this subtracts damage. Only the part above armorLevel counts, halved: 30
     * with armor 4 costs 13, and a value at or below the armor costs nothing. It is ignored after
     * destroy, and health is clamped at 0.
     */
    public void setHealth(float health){
        if(hasDestroyed)
            return;
        if(this.health <= 0) {
            this.health = 0;
            return;
        }
        //add armor damage decrease
        if(health > armorLevel)
            this.health = this.health -  (health - armorLevel) / 2;
        else
            return;
        if(this.health <= 0){
            this.health = 0;
        }
    }

    public void addHealth(float health){
        // Capped at 100, so 85 plus 30 gives 100. The sparkle effect is placed 50 px below the
        // body centre and is then advanced by act.
        if(this.health + health > 100)
            this.health = 100;
        else
            this.health = this.health + health;
        addingHealth = true;
        if(CrazyCatapult.soundEnabled)
            CrazyCatapult.media.playSound("addHealth.ogg");
        healthEffect.setPosition(body.getPosition().x * 100, body.getPosition().y * 100 - 50);
        healthEffect.start();
    }

    public float getHealth(){
        return health;
    }

    public void setTouchedEnemy(boolean touchedEnemy) {
        this.touchedEnemy = touchedEnemy;
    }

    public boolean getTouchedEnemy() {
        return touchedEnemy;
    }

    /**
     * Safe to call repeatedly. Only the first call marks the joints for removal, which act then
     * carries out once.
     */
    public void destroy(){
        if(hasDestroyed)
            return;
        hasDestroyed = true;
        destroyOnNextUpdate = true;
    }

    public boolean isDestroyed(){
        return hasDestroyed;
    }

    /**
     * Releases the health effect's textures; the level calls it when it is disposed.
     */
    public void dispose(){
        healthEffect.dispose();
    }

    public boolean getFired() {
        return fired ;
    }

    public float getValueOfImpulse() {
        return valueOfImpulse;
    }

    /**
     * Ignored for ammo already set to be destroyed. If the raw damage would reach zero health,
     * health becomes 0 regardless of armor. Otherwise integer division applies: damage 9 with armor
     * 4 costs 2, and damage at or below the armor costs nothing.
     */
    public void hit(int damage, boolean ammoDestroyed)
    {
        if(ammoDestroyed)
            return;
        if(this.health - damage <= 0){
            health = 0;
        }
        else{
            this.health = health - Math.max(damage - armorLevel, 0) / 2;
            if(health < 0)
                health = 0;
        }
    }

    //Get count of cannonballs
    public int getCannonBallCount(){return cannonBallCount;}
    //Get count of stones
    public int getStonesCount(){return  stonesCount;}
    //Get count of firestones
    public  int getFireStonesCount() { return fireStonesCount; }
    //Get count of artfire
    public  int getArtFireCount() { return artFireCount; }

    public void setCannonBallCount(int cannonBallCount) {
        this.cannonBallCount = cannonBallCount;
    }

    public Body getBody(){
        return body;
    }

    public float getVelocity(){
        // Horizontal speed of the chassis in meters per second.
        return body.getLinearVelocity().x;
    }

    public void substractArtFireCount(){artFireCount--;}
    /**
     * Reads the level from the shared game data, not from the damageLevel or armorLevel fields
     * given to the constructor.
     */
    public int getDamageLevel(){ return CrazyCatapult.data.getDamageLev();}
    public int getArmorLevel() { return CrazyCatapult.data.getArmorLev();}
    public Level getLevel(){return level;}
    /**
     * Rotation in degrees, as last set by updatePosition.
     */
    public float getAngle(){return this.getRotation();}
}
