/*
 * Map tile coin that puts its fixture in COIN_BIT and, when taken while its cell still holds tile
 * id 2, empties the cell, switches the category to DESTROYED_BIT and adds one to the coin count.
 */
package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.maps.MapObject;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

public class Coin extends InteractiveTileObject {

    public Coin(Level level, MapObject tileMapObject) {
        super(level, tileMapObject);
        fixture.setUserData(this);
        setCategoryFilter(CrazyCatapult.COIN_BIT);

    }

    @Override
    public void onTake(Player1 player) {
        if(getCell().getTile().getId() == 2){
            setCategoryFilter(CrazyCatapult.DESTROYED_BIT);
            if(getCell().getTile() != null)
                getCell().setTile(null);
            level.addCoinsCount(1);
        }

    }
}
