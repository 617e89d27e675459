/*
 * Holds the single CastTracker that getInstance returns, built when this class is first used.
 */
package app.task;

public abstract class TrackerHolder {
    public static final CastTracker instance = new CastTracker();
}
