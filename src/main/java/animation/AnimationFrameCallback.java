package animation;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import app.compat.CompatWrapper;
import frames.TimedAnimator;

/**
 * Kinds 0 and 1 of ChoreographerFrameCallback and the frame form of SpCompositeHelper in the first
 * commit: copies of the spring animation internals (0 steps the spring animations of an
 * AnimationHandler, 1 ticks a TimedAnimator) that androidx.dynamicanimation now runs.
 */
public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public AnimationFrameCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Frame form used by AnimationHandler. auxData is this thread's Choreographer, which requires
     * a looper on the calling thread. extraData is the kind-0 callback posted each frame.
     */
    public static SpCompositeHelper frameHelper(CompatWrapper compatWrapper) {
        SpCompositeHelper helper = new SpCompositeHelper(compatWrapper, 0);
        helper.auxData = Choreographer.getInstance();
        helper.extraData = new AnimationFrameCallback(helper, 0);
        return helper;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        switch (kind) {
            case 0:
                CompatWrapper compatWrapper = (CompatWrapper) ((SpCompositeHelper) target).target;
                long uptimeMillis = SystemClock.uptimeMillis();
                AnimationHandler animationHandler = (AnimationHandler) compatWrapper.target;
                // Start delays are compared with this second clock reading. Frame deltas below use
                // uptimeMillis.
                long currentTime = SystemClock.uptimeMillis();
                // Size is re-read on every pass. Null slots are skipped here and removed after the
                // loop, but only when needsCleanup is set.
                for (int index = 0; index < animationHandler.animators.size(); index++) {
                    AnimationItem animationItem = (AnimationItem) animationHandler.animators.get(index);
                    if (animationItem != null) {
                        SimpleArrayMap simpleArrayMap = animationHandler.startTimes;
                        Long startTime = (Long) simpleArrayMap.get(animationItem);
                        if (startTime != null) {
                            // not due yet: skip this item for the current frame
                            if (startTime.longValue() >= currentTime) {
                                continue;
                            }
                            // Once the start time has passed, the delay entry is dropped so later
                            // frames skip the lookup.
                            simpleArrayMap.remove(animationItem);
                        }
                        SpringAnimation springAnimation = (SpringAnimation) animationItem;
                        long lastFrameTime = springAnimation.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame. It only records the time and
                        // applies the current value, with no physics step.
                        if (lastFrameTime == 0) {
                            springAnimation.lastFrameTime = uptimeMillis;
                            springAnimation.setPropertyValue(springAnimation.value);
                        } else {
                            // For example, a last frame at 1000 ms and now 1016 ms gives a 16 ms
                            // step.
                            long deltaTime = uptimeMillis - lastFrameTime;
                            springAnimation.lastFrameTime = uptimeMillis;
                            boolean finished = springAnimation.updateValue(deltaTime);
                            // Clamps the value into [minValue, Float.MAX_VALUE]. For example, -5
                            // with minValue 0 becomes 0, and positive infinity becomes
                            // Float.MAX_VALUE.
                            float min = Math.min(springAnimation.value, Float.MAX_VALUE);
                            springAnimation.value = min;
                            float max = Math.max(min, springAnimation.minValue);
                            springAnimation.value = max;
                            springAnimation.setPropertyValue(max);
                            if (finished) {
                                // Ends only after the clamped value has been applied, so the final
                                // position is set first.
                                springAnimation.endAnimation(false);
                            }
                        }
                    }
                }
                if (animationHandler.needsCleanup) {
                    // Walks backwards so each removal does not shift indices that have not been
                    // visited yet.
                    for (int size = animationHandler.animators.size() - 1; size >= 0; size--) {
                        if (animationHandler.animators.get(size) == null) {
                            animationHandler.animators.remove(size);
                        }
                    }
                    animationHandler.needsCleanup = false;
                }
                // Frames keep being requested while any animator is registered. The helper is
                // created once and its callback is reused.
                if (animationHandler.animators.size() > 0) {
                    if (animationHandler.frameCallbackHelper == null) {
                        animationHandler.frameCallbackHelper = frameHelper(animationHandler.frameDispatcher);
                    }
                    SpCompositeHelper spCompositeHelper = animationHandler.frameCallbackHelper;
                    AnimationFrameCallback choreographerFrameCallback = (AnimationFrameCallback) spCompositeHelper.extraData;
                    ((Choreographer) spCompositeHelper.auxData).postFrameCallback(choreographerFrameCallback);
                    return;
                }
                return;
            case 1:
                TimedAnimator timedAnimator = (TimedAnimator) target;
                // Re-posts only while running and a listener exists. Otherwise the frame chain
                // stops.
                if (timedAnimator.running && timedAnimator.listener != null) {
                    long frameTime = SystemClock.uptimeMillis();
                    // The listener gets the milliseconds since the previous frame.
                    timedAnimator.listener.onFrame(frameTime - timedAnimator.lastFrameTime);
                    timedAnimator.lastFrameTime = frameTime;
                    timedAnimator.choreographer.postFrameCallback(timedAnimator.frameCallback);
                    return;
                }
            default:
                return;
        }
    }
}
