/*
 * Holds the one ModeStatsCollector shared by the tracking classes.
 */
package app.tracking;

public abstract class ModeStatsHolder {

    public static final ModeStatsCollector INSTANCE = new ModeStatsCollector();

}
