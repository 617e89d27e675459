/*
 * Per-axis step object that the helper builds for its x scroller (state 0) and its y scroller
 * (state 1). applySlideStep copies that scroller's current position into the helper's target for
 * the axis and pushes the pair to the floating windows. checkSlideEnd stops an edge fling and then
 * finishes the slide if nothing the helper tracks is still moving.
 */
package anim.handler;

import androidx.dynamicanimation.animation.FlingAnimation;

public final class SlideStep {
    public final WaterSlideHelper helper;
    public final int state;

    public SlideStep(WaterSlideHelper waterSlideHelper, int i) {
        this.state = i;
        this.helper = waterSlideHelper;
    }

    /**
     * State 0 cancels edgeAnimY and other states cancel edgeAnimX. The cancel comes first because
     * isIdle returns false while a fling is running.
     */
    public final void checkSlideEnd() {
        switch (this.state) {
            case 0:
                FlingAnimation springAnimation = this.helper.edgeAnimY;
                if (springAnimation != null && springAnimation.isRunning()) {
                    springAnimation.cancel();
                }
                WaterSlideHelper waterSlideHelper = this.helper;
                if (waterSlideHelper.isIdle() && waterSlideHelper.isRunning) {
                    waterSlideHelper.finishAnim();
                }
                return;
            default:
                FlingAnimation springAnimation2 = this.helper.edgeAnimX;
                if (springAnimation2 != null && springAnimation2.isRunning()) {
                    springAnimation2.cancel();
                }
                WaterSlideHelper waterSlideHelper2 = this.helper;
                if (waterSlideHelper2.isIdle() && waterSlideHelper2.isRunning) {
                    waterSlideHelper2.finishAnim();
                    return;
                }
                return;
        }
    }

    public final void applySlideStep() {
        switch (this.state) {
            case 0:
                WaterSlideHelper waterSlideHelper = this.helper;
                // Only xSpring's horizontal scroller is read, and targetY is passed unchanged, so
                // each step moves a single axis.
                int i2 = waterSlideHelper.xSpring.scrollerX.currentPosition;
                waterSlideHelper.targetX = i2;
                waterSlideHelper.notifyPositionChanged(i2, waterSlideHelper.targetY);
                return;
            default:
                WaterSlideHelper waterSlideHelper2 = this.helper;
                int i3 = waterSlideHelper2.ySpring.scrollerY.currentPosition;
                waterSlideHelper2.targetY = i3;
                waterSlideHelper2.notifyPositionChanged(waterSlideHelper2.targetX, i3);
                return;
        }
    }
}
