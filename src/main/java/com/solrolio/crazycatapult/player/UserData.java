package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Box2D body user data: the actor a body belongs to (or null) and a name such as "land".
 */
public class UserData {
    public final Actor actor;
    public final String name;

    public UserData(Actor actor, String name) {
        this.actor = actor;
        this.name = name;
    }
}
