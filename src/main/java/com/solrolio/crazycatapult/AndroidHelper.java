/*
 * Lets the game ask the platform whether a network connection is active.
 */
package com.solrolio.crazycatapult;

public interface AndroidHelper {
    boolean isOnline();
}
