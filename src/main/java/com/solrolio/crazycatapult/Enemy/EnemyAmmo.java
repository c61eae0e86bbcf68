/*
 * Abstract scene2d actor for enemy projectiles; it keeps the level and leaves destroy flags and
 * damage to subclasses.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.Levels.Level;

public abstract class EnemyAmmo extends Actor {

	protected Level level;

	public EnemyAmmo(Level level, float x, float y, float angle){
		this.level = level;
	}

	public abstract boolean getDestroy();
	public abstract void setToDestroy();
	public abstract int getDamage();

}
