// Stand-in for the com.boontaran helper library, written from this project's callers.
package com.boontaran.games.tiled;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Draws one tile layer of a map, in map pixels, with the part of it that the camera sees. It
 * draws into the stage's batch while the stage draws, so it must sit in an unmoved group whose
 * coordinates are the camera's. A layer that is not a tile layer draws nothing.
 */
public class TileLayer extends Actor {
    private final OrthographicCamera camera;
    private final TiledMapTileLayer layer;
    private final OrthogonalTiledMapRenderer renderer;
    private final Color batchColor = new Color();

    public TileLayer(OrthographicCamera camera, TiledMap map, String layerName, Batch batch) {
        this.camera = camera;
        MapLayer mapLayer = map.getLayers().get(layerName);
        layer = mapLayer instanceof TiledMapTileLayer ? (TiledMapTileLayer) mapLayer : null;
        renderer = new OrthogonalTiledMapRenderer(map, batch);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (layer == null || !layer.isVisible()) return;
        // setView sets the batch projection to camera.combined, which the stage already uses,
        // and the visible bounds that renderTileLayer culls with.
        renderer.setView(camera);
        batchColor.set(batch.getColor());
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        renderer.renderTileLayer(layer);
        batch.setColor(batchColor);
    }
}
