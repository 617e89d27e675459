package scroll;

import android.content.Context;
import android.view.animation.AnimationUtils;

import anim.handler.SlideStep;

/**
 * Spring scroller of the floating ball: springs the ball back inside the sliding range after a
 * fling crosses an edge, reporting each frame and the end to a SlideStep.
 */
public final class OverScroller2 {
    public static long animationStartTime;
    public final AxisScroller scrollerX = new AxisScroller();
    public final AxisScroller scrollerY = new AxisScroller();
    public int mode;

    public OverScroller2(Context context) {
    }

    public long currentAnimationTime() {
        return AnimationUtils.currentAnimationTimeMillis();
    }

    public void startAnimation(SlideStep step) {
        for (AxisScroller axis : new AxisScroller[]{scrollerX, scrollerY}) {
            if (axis.spring == null || axis.spring.isRunning()) continue;
            axis.spring.addUpdateListener((animation, value, velocity) -> step.applySlideStep());
            axis.spring.addEndListener((animation, canceled, value, velocity) -> step.checkSlideEnd());
            axis.spring.start();
        }
    }

    public boolean isFinished() {
        return scrollerX.isFinished() && scrollerY.isFinished();
    }

    public void abortAnimation() {
        if (scrollerX.spring != null) scrollerX.spring.cancel();
        if (scrollerY.spring != null) scrollerY.spring.cancel();
    }
}
