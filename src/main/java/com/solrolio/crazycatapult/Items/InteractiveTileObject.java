package com.solrolio.crazycatapult.Items;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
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
 * A map object that the player picks up: a static sensor body over the object's rectangle, shown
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
        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(TILE_LAYER);
        bounds = boundsOf(object, layer.getTileWidth(), layer.getTileHeight());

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
     * The object's rectangle in map pixels. Objects other than rectangles (tile objects) give
     * their x, y, width and height properties; a missing size is one tile.
     */
    private static Rectangle boundsOf(MapObject object, float tileWidth, float tileHeight) {
        Rectangle rect;
        if (object instanceof RectangleMapObject) {
            rect = new Rectangle(((RectangleMapObject) object).getRectangle());
        } else {
            MapProperties props = object.getProperties();
            rect = new Rectangle(props.get("x", 0f, Float.class), props.get("y", 0f, Float.class),
                    props.get("width", 0f, Float.class), props.get("height", 0f, Float.class));
        }
        if (rect.width <= 0) rect.width = tileWidth;
        if (rect.height <= 0) rect.height = tileHeight;
        return rect;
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
