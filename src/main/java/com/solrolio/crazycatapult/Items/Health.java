/*
 * Map tile pickup in category HEALTH_BIT that heals the player by a fixed 30 and then takes itself
 * out of the map.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.maps.MapObject;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public class Health extends InteractiveTileObject {

    private final float HEALTH = 30;

    public Health(Level level, MapObject tileMapObject) {
        super(level, tileMapObject);
        fixture.setUserData(this);
        setCategoryFilter(CrazyCatapult.HEALTH_BIT);
    }

    @Override
    public void onTake(Player1 player) {
        // Heals by 30 only below 100 health and only on tile id 3. addHealth caps the sum at 100,
        // so 90 becomes 100.
        if(player.getHealth() < 100 && getCell().getTile().getId() == 3){
            // The category changes to DESTROYED_BIT and the cell is emptied before healing, so the
            // pickup leaves the map once used.
            setCategoryFilter(CrazyCatapult.DESTROYED_BIT);
            if(getCell().getTile() != null)
                getCell().setTile(null);
            player.addHealth(HEALTH);
        }
    }
}
