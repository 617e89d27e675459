package reflect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A target object with the hidden methods looked up on it, cached by name.
 */
public final class ReflectionCache {
    /**
     * The window-animation methods a view must offer; the first three are required.
     */
    public static final String[] METHOD_NAMES = {"createRootWindowAnimationLeash", "destroyRootWindowAnimationLeash", "getViewRootImpl"};
    public final Object target;
    public final ConcurrentHashMap methodCache = new ConcurrentHashMap();

    public ReflectionCache(Object target) {
        this.target = target;
    }
}
