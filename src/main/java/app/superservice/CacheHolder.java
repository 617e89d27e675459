/*
 * Holds one process-wide SpCompositeHelper, created when this class loads.
 */
package app.superservice;

import animation.SpCompositeHelper;

public abstract class CacheHolder {
    public static final SpCompositeHelper cache = new SpCompositeHelper(8);
}
