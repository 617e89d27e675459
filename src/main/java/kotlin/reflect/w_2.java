package kotlin.reflect;

import java.lang.reflect.Method;

/**
 * Shared helpers of the app.
 */
public final class w_2 {
    /** setEdgeEffect(boolean) of the scrolling view that NestedScrollLayout holds, when it has one. */
    public static Method c;
    /** OverScroller.setSpringEffectParam, looked up by NestedScrollLayout for RecyclerView content. */
    public static Method d;
}
