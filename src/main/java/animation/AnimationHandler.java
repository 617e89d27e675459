/*
 * Holds animation bookkeeping state with no behaviour of its own: a static ThreadLocal slot, a
 * map, a list, a frame dispatcher built around this handler, and a cleanup flag that starts false.
 */
package animation;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

import app.compat.CompatWrapper;

public final class AnimationHandler {
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public SpCompositeHelper frameCallbackHelper;
    public final SimpleArrayMap startTimes = new SimpleArrayMap();
    public final ArrayList animators = new ArrayList();
    public final CompatWrapper frameDispatcher = new CompatWrapper(this, 1);
    public boolean needsCleanup = false;
}
