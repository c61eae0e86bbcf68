/*
 * Shows a rock image centred on the origin of a scene2d group, which is added to the level at
 * (300, 300). createBody must run before setUserData or jump, because both use the bodyRock it
 * stores.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class Rock extends Group implements IBody {

    private World world;
    private Image rockImg;
    private Level level;
    private Actor actor;
    Body bodyRock;

    public UserData data;

    public Rock(Level level){
        this.level = level;
        rockImg = new Image(CrazyCatapult.atlas.findRegion("rock"));
        // Shifting the image by half its size makes the group's position the rock's centre.
        rockImg.setX(-rockImg.getWidth() / 2);
        rockImg.setY(-rockImg.getHeight() / 2);
        addActor(rockImg);
        actor = this;
        level.addChild(actor);
        actor.setPosition(300,300);
    }

    @Override
    public Body createBody(World world) {
        this.world = world;
        Body bd;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.linearDamping = 0f;
        bdef.angularDamping = 1f;
        bd = this.world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.2f);
        fdef.shape = shape;
        fdef.density = 1.0f;
        fdef.restitution = 0.2f;
        bodyRock = bd;
        bd.createFixture(fdef);
        shape.dispose();
        // The circle has a radius of 0.2 m and is placed at (2, 4) in world units, independent of
        // the group's (300, 300).
        bd.setTransform(2f, 4f, 0);
        return bd;
    }

    public void setUserData(Actor actor, String actorName) {
        data = new UserData(actor, actorName);
        bodyRock.setUserData(data);
    }

    public void jump(float value){
        // Power has a floor of 0.2 and is scaled by 10, so jump(0.1) gives an upward impulse of 2.
        float valueOfImpulse = value < 0.2f ? 0.2f : value;
        bodyRock.applyLinearImpulse(0f, 10 * valueOfImpulse,
                bodyRock.getWorldCenter().x - 0.03f, bodyRock.getWorldCenter().y / 100, true);
    }
}
