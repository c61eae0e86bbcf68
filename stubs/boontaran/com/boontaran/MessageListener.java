// Stand-in for the com.boontaran helper library, written from this project's callers.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Passes each MessageEvent to receivedMessage, with the actor that fired it. Other events are
 * left alone.
 */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent)) return false;
        receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor actor);
}
