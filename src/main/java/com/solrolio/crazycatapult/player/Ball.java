/*
 * Declares the methods that the contact listener calls on any ball fixture: destruction marking,
 * damage, the touched-enemy flag, and stopping its effect.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.Levels.Level;

public abstract class Ball extends Actor
{
	protected Level level;
	
	public abstract void setToDestroy();

	public abstract int getDamage();

	public abstract void setTouchedEnemy(Boolean b);

	public abstract boolean getTouchedEnemy();

	public abstract void setEffectToStop(boolean b);
}
