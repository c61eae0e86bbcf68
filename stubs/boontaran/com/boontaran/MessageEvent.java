// Stand-in for the com.boontaran helper library, written from this project's callers.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries an int message. Overlays fire it on themselves; a MessageListener
 * on them receives it.
 */
public class MessageEvent extends Event {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
