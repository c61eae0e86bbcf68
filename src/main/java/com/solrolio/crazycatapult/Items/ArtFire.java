/*
 * Collectible map tile that, when taken while its cell still shows tile id 4, clears the cell,
 * switches its fixture to DESTROYED_BIT and adds one to the level's coin count.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.maps.MapObject;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public class ArtFire extends InteractiveTileObject {

    public ArtFire(Level level, MapObject tileMapObject) {
        super(level, tileMapObject);
        // Stores this object on its fixture so contact code can get from the fixture back to the
        // tile.
        fixture.setUserData(this);
    }

    @Override
    public void onTake(Player1 player) {
        if(getCell().getTile().getId() == 4){
            setCategoryFilter(CrazyCatapult.DESTROYED_BIT);
            if(getCell().getTile() != null)
                getCell().setTile(null);
            level.addCoinsCount(1);
        }

    }
}
