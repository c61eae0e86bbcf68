/*
 * Common base for level enemies: a scene2d Actor holding its Level, with the hit and
 * touched-player methods that each subclass implements.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public abstract class Enemy extends Actor
{
    protected Level level;

    public Enemy(Level level, float x, float y)
    {
        this.level = level;
    }
    public abstract void hit(Player1 player);
    /**
     * In both elves, a true alreadyTouchedEnemy makes the hit be ignored.
     */
    public abstract void hit(int damage, boolean alreadyTouchedEnemy);
    public abstract boolean getTouchedPlayer();
    public abstract void setTouchedPlayer(boolean touchedPlayer);
}
