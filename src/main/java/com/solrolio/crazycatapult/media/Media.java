package com.solrolio.crazycatapult.media;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays sounds from "sounds/" and music from "musics/" through the game's AssetManager. Callers
 * pass bare file names such as "click.ogg". A name that is not loaded is ignored.
 */
public class Media {
    private static final String SOUND_DIR = "sounds/";
    private static final String MUSIC_DIR = "musics/";

    private final AssetManager assetManager;

    public Media(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void playSound(String name) {
        String path = SOUND_DIR + name;
        if (assetManager.isLoaded(path, Sound.class)) {
            assetManager.get(path, Sound.class).play();
        }
    }

    /**
     * Starts the music unless it is already playing.
     */
    public void playMusic(String name, boolean loop) {
        Music music = getMusic(name);
        if (music == null) return;
        music.setLooping(loop);
        if (!music.isPlaying()) music.play();
    }

    public void stopMusic(String name) {
        Music music = getMusic(name);
        if (music != null) music.stop();
    }

    /**
     * Queues the music for loading; update() reports when the queue is done.
     */
    public void addMusic(String name) {
        assetManager.load(MUSIC_DIR + name, Music.class);
    }

    public void removeMusic(String name) {
        String path = MUSIC_DIR + name;
        if (assetManager.isLoaded(path, Music.class)) assetManager.unload(path);
    }

    /**
     * Loads a slice of the queued assets; true once all are loaded.
     */
    public boolean update() {
        return assetManager.update();
    }

    private Music getMusic(String name) {
        String path = MUSIC_DIR + name;
        return assetManager.isLoaded(path, Music.class) ? assetManager.get(path, Music.class) : null;
    }
}
