/*
 * Process-wide single instance holding an LruCache capped at 20 entries.
 */
package animation.model;

import androidx.collection.LruCache;

public final class ResultCache {
    public static final ResultCache instance = new ResultCache();
    public final LruCache cache = new LruCache(20);
}
