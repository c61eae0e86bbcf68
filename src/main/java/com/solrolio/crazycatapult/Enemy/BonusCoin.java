/*
 * Places a collectable coin in the tile map where an enemy died. The constructor makes a static
 * sensor body at the given pixel position and finds the map cell two rows above it. It moves right
 * past occupied cells, writes the coin tile there and snaps the body to that cell's centre. onTake
 * then retags the fixture through setCategoryFilter, clears the tile and credits the level.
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

public class BonusCoin {
    protected Body body;
    private int cellX;
    private int cellY;
    protected Fixture fixture;
    protected Level level;
    protected MapObject object;
    protected TiledMap map;
    private World world;
    private float x;
    private float y;

    public BonusCoin(float x, float y, Level level) {
        this.level = level;
        this.map = level.getMap();
        this.world = level.getWorld();
        this.x = x;
        this.y = y;
        defineBonusCoin();
        TiledMapTileLayer layer = (TiledMapTileLayer) this.map.getLayers().get("tile layer");
        TiledMapTileLayer.Cell coinCell = new TiledMapTileLayer.Cell();
        coinCell.setTile(this.map.getTileSets().getTileSet("tile layer").getTile(2));
        // Pixels to cells at 32 px per tile: a body at (3.5, 1.0) m is pixel (350, 100), which is
        // cell (10, 3), raised two rows to (10, 5).
        this.cellX = (int) ((this.body.getPosition().x * 100.0f) / 32.0f);
        this.cellY = ((int) ((this.body.getPosition().y * 100.0f) / 32.0f)) + 2;
        // shift right until a free cell is found
        while (layer.getCell(this.cellX, this.cellY) != null) {
            this.cellX++;
        }
        layer.setCell(this.cellX, this.cellY, coinCell);
        // Snaps the body to the cell centre: cell (10, 5) gives ((320 + 16) / 100, (160 + 16) /
        // 100) = (3.36, 1.76) m.
        this.body.setTransform(((this.cellX * 32) + 16) / 100.0f, ((this.cellY * 32) + 16) / 100.0f, 0.0f);
    }

    private void defineBonusCoin() {
        BodyDef def = new BodyDef();
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        def.type = BodyDef.BodyType.StaticBody;
        // x is cut to whole pixels before it is scaled to metres.
        def.position.set((int) this.x / 100.0f, this.y / 100.0f);
        this.body = this.world.createBody(def);
        shape.setAsBox(0.16f, 0.16f);
        fdef.shape = shape;
        // As a sensor, the coin reports contacts without pushing anything.
        fdef.isSensor = true;
        this.fixture = this.body.createFixture(fdef);
        shape.dispose();
        this.fixture.setUserData(this);
        setCategoryFilter(CrazyCatapult.BONUS_COIN_BIT);
    }

    public TiledMapTileLayer.Cell getCell() {
        TiledMapTileLayer layer = (TiledMapTileLayer) this.map.getLayers().get("tile layer");
        return layer.getCell(this.cellX, this.cellY);
    }

    /**
     * Installs a new filter whose category is filterBit and whose mask is the player (2), replacing
     * the fixture's current filter.
     */
    public void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        filter.maskBits = CrazyCatapult.PLAYER_BIT;
        this.fixture.setFilterData(filter);
    }

    public void onTake() {
        // Works only while the coin tile, id 2, is still in the cell; once the tile is cleared,
        // further calls add nothing, so each coin counts once.
        if (getCell().getTile() != null && getCell().getTile().getId() == 2) {
            setCategoryFilter(CrazyCatapult.DESTROYED_BIT);
            if (getCell().getTile() != null) {
                getCell().setTile(null);
                this.body.setAwake(false);
            }
            this.level.addCoinsCount(1);
        }
    }
}
