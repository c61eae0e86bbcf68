/*
 * Spawns a collectible coin that is both a Box2D sensor body and a tile in the map layer named
 * "tile layer". The constructor builds the body at the given pixel position. It then shifts right
 * to the first empty cell on that row, writes tile 2 there and snaps the body to that cell's
 * center. onTake checks that the tile is still present, moves the sensor to the destroyed
 * category, clears the tile and adds one to the level's coin count.
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class BonusCoin1 {
    protected Body body;
    protected Fixture fixture;
    protected MapObject object;
    protected Level level;
    protected TiledMap map;
    private World world;

    private float x;
    private float y;

    private int cellX;
    private int cellY;

    public BonusCoin1(float x, float y, Level level) {
        this.level = level;
        this.map = level.getMap();
        this.world = level.getWorld();
        this.x =x;
        this.y =y;

        // The body must exist before the cell math below, which reads its position.
        defineBonusCoin();

        TiledMapTileLayer layer = (TiledMapTileLayer) (map.getLayers().get("tile layer"));
        TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
        cell.setTile(map.getTileSets().getTileSet("tile layer").getTile(2));

        // Meters times 100 give pixels, and dividing by 32 gives the tile index. Example: x=300,
        // y=200 gives cellX 9 and cellY 6+2=8.
        cellX = (int) (body.getPosition().x*100 / 32);
        cellY = (int) (body.getPosition().y*100 / 32)+2;

        // move right until a free cell is found
       while(layer.getCell(cellX, cellY) != null ){

            cellX++;
        }
        layer.setCell(cellX, cellY, cell);
        // Centers the body on the chosen cell: cell 9,8 gives (9*32+16)/100=3.04 and
        // (8*32+16)/100=2.72 meters.
        body.setTransform((cellX*32+16)/100f,(cellY*32+16)/100f,0);


    }

    private void defineBonusCoin(){

        BodyDef bdef = new BodyDef();
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        bdef.type = BodyDef.BodyType.StaticBody;
        // x is cast to a whole pixel before the divide by 100 pixels per meter; y is not.
        bdef.position.set((int)x/100f,y/100f);

        body = world.createBody(bdef);

        float PPM = 100;

        shape.setAsBox(16/PPM,16/PPM);
        fdef.shape = shape;
        // A sensor reports contacts without pushing the player.
        fdef.isSensor = true;
        fixture = body.createFixture(fdef);
        shape.dispose();


        fixture.setUserData(this);
        setCategoryFilter(CrazyCatapult.BONUS_COIN_BIT);
    }

    /**
     * Looks the cell up again on each call, so it reflects any later setCell at this position.
     */
    public TiledMapTileLayer.Cell getCell(){
        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get("tile layer");
        return layer.getCell(cellX, cellY);
    }

    public void setCategoryFilter(short filterBit){
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        // Only player fixtures can touch the coin.
        filter.maskBits = CrazyCatapult.PLAYER_BIT;
        fixture.setFilterData(filter);

    }

    public void onTake(){

        System.out.println("TADA!");
        // Only a tile with id 2 counts, so a take after the tile was cleared does nothing.
        // Switching category and clearing the tile happen together with the coin count.
        if(getCell().getTile() != null && getCell().getTile().getId() == 2){
            setCategoryFilter(CrazyCatapult.DESTROYED_BIT);
            if(getCell().getTile() != null)
                getCell().setTile(null);
            level.addCoinsCount(1);
        }
    }
}
