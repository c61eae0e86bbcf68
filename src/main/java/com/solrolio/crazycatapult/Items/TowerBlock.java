/*
 * Small breakable box placed by pixel position and kept as an inactive body until the player comes
 * within 1400 units, after which Box2D moves it. act copies the body pose onto the actor each
 * frame. When setToDestroy is set, the next act switches to DIE and freezes the body, and once the
 * nine-frame animation has played it destroys the body and removes the actor. draw advances
 * stateTime during PLAY and picks the sprite or the death frame by currentState.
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

/**
 * Small breakable block. Any hit with alreadyTouchedEnemy false starts the death animation, after
 * which its body is destroyed and the actor removed.
 */
public class TowerBlock extends Enemy {

    public Level level;
    /**
     * WALKING selects the block sprite and DIE selects the death animation; this class never sets
     * STAY.
     */
    public State currentState;

    private boolean isActive;
    private boolean setToDestroy;
    private boolean destroyed;
    private World world;
    private Body FBbody;
    private TextureRegion image;
    private float x;
    private float y;

    private Animation dieAnimation;
    private float stateTime;

    private Player1 player;

    public enum State{
        WALKING, STAY, DIE
    }


    public TowerBlock(Level level, float x, float y) {
        super(level, x, y);
        isActive = false;
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        currentState = State.WALKING;
        destroyed = false;

        Array<TextureRegion> frames = new Array<>();
        for(int i = 0; i < 9; i++){
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
        }
        // Nine frames at 0.03 seconds give a death animation of about 0.27 seconds.
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();

        image = new TextureRegion(CrazyCatapult.atlas.findRegion("block32"));
        level.addChild(this, this.x, this.y);
        defineBlock();
    }

    public void defineBlock(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Half extents of 0.16 make a 0.32-unit body, 32 pixels at the scale of 100 used for
        // drawing.
        shape.setAsBox(0.16f, 0.16f);
        if(!isActive){
            FBbody.setActive(false);
        }
        fixtureDef.filter.categoryBits = CrazyCatapult.BLOCK_BIT;
        // Category BLOCK_BIT with a mask given as a raw number, which sets the categories this
        // block collides with.
        fixtureDef.filter.maskBits = 4375;
        fixtureDef.shape = shape;
        fixtureDef.density = 8f;
        fixtureDef.restitution = 0.1f;
        FBbody.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
        // Spawn shifted by (-48, +16) pixels before scaling, e.g. (500, 200) becomes (4.52, 2.16).
        FBbody.setTransform((x-32-16) / 100f, (y+16) / 100f, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(level.getState() == Level.PLAY)
            stateTime += Gdx.graphics.getDeltaTime();
        if(isActive){

            if(currentState == State.DIE)
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX()-50, getY()-44);

            if(currentState == State.WALKING)
                batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(),
                        image.getRegionHeight(), 1, 1, getRotation());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Unlike draw, this runs whatever the level state, but DIE only finishes once stateTime
        // has advanced during PLAY.
        if(setToDestroy && !destroyed){
            if(currentState != State.DIE){
                // The timer is reset only on entering DIE, so later frames do not restart the
                // animation.
                stateTime = 0f;
                currentState = State.DIE;
            }
            FBbody.setActive(false);

            if(dieAnimation.isAnimationFinished(stateTime)) {
                // destroyed is set first so no later act reaches either branch and touches the
                // destroyed body.
                destroyed = true;
                world.destroyBody(FBbody);
                this.remove();
            }

        }else if(!destroyed) {

            setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth() / 2,
                    FBbody.getPosition().y * 100f - image.getRegionHeight() / 2);
            setRotation(FBbody.getAngle() * 180 / 3.14f);
        }

        if(player != null)
            if(x -  player.getX() < 1400 && !isActive){
                isActive = true;
                FBbody.setActive(true);
            }
    }

    @Override
    public void hit(int damage, boolean alreadyTouchedEnemy) {

        // The damage is ignored here, so a single hit without alreadyTouchedEnemy is enough.
        if(!alreadyTouchedEnemy)
            setToDestroy = true;
    }

    @Override
    public void hit(Player1 player) {

    }

    @Override
    public boolean getTouchedPlayer() {
        return false;
    }

    @Override
    public void setTouchedPlayer(boolean touchedPlayer) {

    }
}
