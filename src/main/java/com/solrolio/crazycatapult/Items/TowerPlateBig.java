/*
 * A destructible physics block that behaves as an Enemy actor in a Level. The constructor loads a
 * nine-frame death animation and a plate image, adds the actor to the level and then builds a
 * dynamic Box2D body that starts inactive. During play, act wakes the body once the player is
 * close enough and copies its position and angle onto the actor each frame. When health reaches
 * zero, act switches to DIE, turns the body off, and destroys the body and removes the actor once
 * the animation has finished. Hits lower health unless they are flagged as already touching an
 * enemy.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Enemy.Enemy;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public class TowerPlateBig extends Enemy {
    public Level level;
    private World world;
    private float x;
    private float y;
    // sprite and texture
    private TextureRegion image;

    // GAME STATES
    public enum State { WALKING, STAY, DIE }
    public State currentState;
    private boolean destroyed;
    private float stateTime;
    private float health;
    // animations
    private Animation dieAnimation;
    /**
     * Health starts here and hit subtracts damage from it, so for example three hits of 10 bring
     * it to 0 and mark the block for destruction.
     */
    private final float FULL_HEALTH = 30f;
    private Player1 player;

    public TowerPlateBig(Level level, float x, float y) {
        super(level, x, y);
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        currentState = State.WALKING;
        destroyed = false;
        health = FULL_HEALTH;

        // create animations
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Loads atlas regions die0 to die8 in order as the frames of the death animation.
        for (int i=0;i<9;i++)
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die"+i)));
        // At 0.03 s per frame, the nine frames last about 0.27 s before isAnimationFinished
        // reports true.
        dieAnimation = new Animation<TextureRegion>(0.03f,frames);
        frames.clear();

        

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("plate128"));
        level.addChild(this, this.x, this.y);

        defineBlock();
    }

    public void defineBlock() {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bDef);
        FixtureDef fDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half sizes in metres: 128/200 = 0.64 and 64/200 = 0.32 give a 1.28 by
        // 0.64 m box, which is 128 by 64 px at 100 px per metre.
        shape.setAsBox(128f/200, 64/200f);
        // isActive is still false here, so the body starts inactive and is only activated by act()
        // once the player comes near.
        if (!isActive) FBbody.setActive(false);
        fDef.filter.categoryBits = CrazyCatapult.BLOCK_BIT;
        fDef.filter.maskBits = 4375;
        fDef.shape = shape;
        fDef.density = 8f;
        fDef.restitution = 0.1f;
        FBbody.createFixture(fDef).setUserData(this);
        shape.dispose();
        // Converts pixels to metres and raises the centre by half the 64 px height, so the bottom
        // edge sits at y. For example, x=500 and y=0 put the centre at (5.0, 0.32).
        FBbody.setTransform(x/100f,(y+32f)/100f,0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (level.getState() == Level.PLAY)
            stateTime = stateTime + Gdx.graphics.getDeltaTime();

        if (isActive) {
            if (currentState == State.DIE)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 50f, getY() - 44f);
            if (currentState == State.WALKING)
                batch.draw(image ,this.getX(),this.getY(), image.getRegionWidth()/2, image.getRegionHeight()/2,
                        image.getRegionWidth(), image.getRegionHeight(), 1, 1, this.getRotation());
        }
    }

    private boolean setToDestroy;
    private boolean isActive = false;

    private Body FBbody;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (level.getState() == Level.PLAY) {
            if (setToDestroy && !destroyed) {
                if (currentState != State.DIE) {
                    // Resets stateTime only on the first DIE frame, so the death animation starts
                    // at frame 0 and is not restarted on later frames.
                    stateTime = 0;
                    currentState = State.DIE;
                }
                // The body stops colliding while the animation plays, but it is destroyed only
                // after the animation finishes.
                FBbody.setActive(false);
                if (dieAnimation.isAnimationFinished(stateTime)) {
                    destroyed = true; //  delete this physics block
                    world.destroyBody(FBbody);
                    remove(); // actor
                }
            } else if (!destroyed) {
                // Converts metres to pixels and subtracts half the image size, because the actor
                // position is its lower-left corner. A centre at (5.0, 0.32) gives (436, 0).
                setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth() / 2,
                        FBbody.getPosition().y * 100f - image.getRegionHeight() / 2);
                // Converts radians to degrees for scene2d rotation.
                setRotation(FBbody.getAngle() * 180f / 3.14f);
            }

            // need to destroy this brick
            if (health <= 0) setToDestroy = true;

            // Uses the spawn x, not the current position. A block at 2000 with the player at 700
            // gives 1300, which is under 1400, so it activates. A player already past the block
            // gives a negative gap, which also activates it.
            if (player != null && x - player.getX() < 1400f && !isActive) {
                isActive = true;
                FBbody.setActive(true);
            }
        }
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {
        // Hits with alreadyTouchedEnemy set to true do no damage to this block.
        if (!alreadyTouchedEnemy) health -= damage;
    }

    @Override
    public void hit(Player1 player) {
        // Direct contact with the player has no effect on this block.
        return;
    }

    @Override
    public boolean getTouchedPlayer() {
        // This block never reports player contact, and setTouchedPlayer stores nothing.
        return false;
    }

    @Override
    public void setTouchedPlayer(boolean b) {

    }
}
