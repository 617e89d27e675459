/*
 * Holds one set of summary figures from CastTracker.recordStats, which Gson serializes into the
 * A831|10009 event.
 */
package app.task;

public final class SampleStats {
    public double mean;
    public int max;
    public int min;
    // 标准差
    public double stdDev;
}
