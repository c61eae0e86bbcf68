/*
 * Physics-driven square that stays inactive and hidden until the player is more than 600 units
 * past its spawn x, then falls under Box2D. The constructor adds the actor to the level and builds
 * the body, and each act copies the body's position and angle back onto the actor for drawing.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public class Block extends Actor {
    public  Level level;
    private boolean isActive;
    private float x;
    private float y;
    private World world;
    private Body FBbody;
    private TextureRegion image;
    private Player1 player;

    public Block(Level level, float x, float y) {
        isActive = false;
        this.x = x;
        this.y = y;
        this.level = level;
        world = level.getWorld();
        player = level.getPlayer();
        image = new TextureRegion(CrazyCatapult.atlas.findRegion("block1"));
        level.addChild(this, this.x, this.y);
        defineBlock();
    }

    public void defineBlock(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        FBbody = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Half extents of 0.18 give a 0.36 by 0.36 body, which is 36 by 36 pixels at the scale of
        // 100 used below.
        shape.setAsBox(0.18f, 0.18f);
        if(!isActive){
            // isActive is still false here, so every new body starts out of the simulation and
            // only act switches it on.
            FBbody.setActive(false);
        }
        fixtureDef.shape = shape;
        fixtureDef.density = 10f;
        fixtureDef.restitution = 0.1f;
        FBbody.createFixture(fixtureDef);
        shape.dispose();
        // Pixel spawn coordinates are divided by 100 to get world units, e.g. (600, 200) becomes
        // (6, 2).
        FBbody.setTransform(x / 100f, y / 100f, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Not drawn until activated, so the frozen body is never shown.
        if(isActive)
            batch.draw(image, getX(), getY(), image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(),
                image.getRegionHeight(), 1, 1, getRotation());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The body is placed by its centre, so half the region size is subtracted to get the
        // actor's lower-left corner in pixels.
        setPosition(FBbody.getPosition().x * 100f - image.getRegionWidth()/2,
                FBbody.getPosition().y * 100f - image.getRegionHeight()/2);
        setRotation(FBbody.getAngle() * 180 / 3.14f);

        if(player != null)
        if(player.getX() - x > 600 && !isActive){
            isActive = true;
            FBbody.setActive(true);
        }
    }
}
