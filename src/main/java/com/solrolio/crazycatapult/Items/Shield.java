/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.solrolio.crazycatapult.Items;

public class Shield {
}
