/*
 * Reaches fields by name through reflection, searching the owner's runtime class first and then
 * each superclass, so inherited private fields are found; get and set share that lookup, and both
 * turn a missing or inaccessible field into an AssertionError that fails the test.
 */
package com.solrolio.crazycatapult;

import java.lang.reflect.Field;

/** Reads and writes the game's private fields, so tests can find the actors a user sees. */
public final class Peek {
    private Peek() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner.getClass(), name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // The nearest declaring class wins, so a subclass field hides a superclass field of the
        // same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + type);
    }
}
