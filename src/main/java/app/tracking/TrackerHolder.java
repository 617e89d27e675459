/*
 * Holds the single CastTracker, created on class load, that getInstance returns.
 */
package app.tracking;

public abstract class TrackerHolder {

    public static final CastTracker INSTANCE = new CastTracker();

}
