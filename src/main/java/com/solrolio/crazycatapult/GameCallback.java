/*
 * Carries integer message ids from the game to the platform layer.
 */
package com.solrolio.crazycatapult;

public interface GameCallback {
    void sendMessage(int id);
}
