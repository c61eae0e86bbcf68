package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.player.Player1;

/**
 * A rectangle map object that the player picks up: a static sensor body over the rectangle, shown
 * by the tile in the "tile layer" cell under the rectangle's centre. Subclasses set the fixture's
 * user data and category, and clear the cell when taken.
 */
public abstract class InteractiveTileObject {
    private static final String TILE_LAYER = "tile layer";

    protected Level level;
    protected TiledMap map;
    protected Rectangle bounds;
    protected Body body;
    protected Fixture fixture;

    public InteractiveTileObject(Level level, MapObject object) {
        this.level = level;
        this.map = level.getMap();
        bounds = ((RectangleMapObject) object).getRectangle();

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        bdef.position.set((bounds.x + bounds.width / 2) / Level.WORLD_SCALE,
                (bounds.y + bounds.height / 2) / Level.WORLD_SCALE);
        body = level.getWorld().createBody(bdef);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(bounds.width / 2 / Level.WORLD_SCALE, bounds.height / 2 / Level.WORLD_SCALE);
        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.isSensor = true;
        fixture = body.createFixture(fdef);
        shape.dispose();
    }

    /**
     * Replaces the fixture's filter with one of the given category.
     */
    public void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    /**
     * The "tile layer" cell under the centre of the object.
     */
    public TiledMapTileLayer.Cell getCell() {
        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(TILE_LAYER);
        return layer.getCell((int) ((bounds.x + bounds.width / 2) / layer.getTileWidth()),
                (int) ((bounds.y + bounds.height / 2) / layer.getTileHeight()));
    }

    public abstract void onTake(Player1 player);
}
