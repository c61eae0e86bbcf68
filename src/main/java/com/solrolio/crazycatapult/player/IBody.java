/*
 * Contract for types that build and return their own Box2D body in a given world.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public interface IBody {
	Body createBody(World world);
}
