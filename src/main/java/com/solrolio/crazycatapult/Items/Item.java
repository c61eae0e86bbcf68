/*
 * Abstract base for items that holds the level, its world, a body and two destroy flags;
 * subclasses build their physics in defineItem and react to the player in use.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public abstract class Item {

    protected World world;
    protected Level level;
    protected Body body;
    protected boolean destroyed;
    protected boolean toDestroy;

    public Item(Level level, float x, float y){
        this.level = level;
        world = level.getWorld();
        toDestroy = false;
        destroyed = false;
        // Runs before any subclass field initializers, so an override can rely only on level and
        // world.
        defineItem();
    }

    public abstract void use(Player1 player);

    public abstract void defineItem();
}
