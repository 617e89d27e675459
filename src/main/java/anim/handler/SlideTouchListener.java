/*
 * Runs on every frame of a fling along one axis: it stores the rounded position in the owner,
 * reports it, and then checks it against the owner's bounds. Once the position leaves the range,
 * the fling is cancelled, the fling on the other axis is slowed if it is still running, and that
 * axis's OverScroller2 springs from the current position to a point mEdgeMargin inside the crossed
 * edge, driven by the owner's step callback. Type 0 is the x axis and any other type is the y
 * axis.
 */
package anim.handler;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;

import animation.UpdateListener;

import scroll.OverScroller2;

/**
 * 弹性位置更新监听：越过边界时停止当前动画并回弹到边界内
 */
public final class SlideTouchListener implements UpdateListener {

    public final int type;
    public final WaterSlideHelper owner;

    public SlideTouchListener(WaterSlideHelper owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onUpdate(final DynamicAnimation animation, float value, float velocity) {
        switch (type) {
            case 0: {
                // Adds 0.5 and truncates, so 12.6 becomes 13, while small negatives such as -0.3
                // become 0.
                int x = (int) (value + 0.5F);
                WaterSlideHelper helper = owner;
                helper.targetX = x;
                helper.notifyPositionChanged(x, helper.targetY);
                int targetX = helper.targetX;
                float maxX = helper.maxX;
                float screenWidth = helper.screenWidth;
                // The upper limit is maxX minus screenWidth, rounded: with maxX 1000 and
                // screenWidth 400 the fling stops once x exceeds 600.
                if (targetX > (int) (maxX - screenWidth + 0.5F)) {
                    // Cancelling first stops further frames from this fling; otherwise each later
                    // out-of-range frame would come back here and restart the spring.
                    animation.cancel();
                    FlingAnimation edgeAnim = helper.edgeAnimY;
                    if (edgeAnim != null && edgeAnim.isRunning()) {
                        // The friction is set to friction times mFrictionFactor, so the
                        // perpendicular fling keeps moving but decays at that multiple of the base
                        // friction.
                        edgeAnim.setFriction(helper.friction * helper.mFrictionFactor);
                    }

                    OverScroller2 scroller = helper.xSpring;
                    int start = helper.targetX;
                    // The spring ends mEdgeMargin inside the limit: with the numbers above and a
                    // margin of 20 it settles at 580.
                    int end = (int) (helper.maxX - screenWidth - helper.mEdgeMargin + 0.5F);
                    scroller.mode = 1;
                    // animationStartTime is static, so this start time is shared by every
                    // OverScroller2 instance, including the y scroller.
                    OverScroller2.animationStartTime = scroller.currentAnimationTime();
                    // The fling's velocity is handed to the spring truncated to int, e.g. -850.7
                    // becomes -850.
                    scroller.scrollerX.startSpring(start, end, (int) velocity, 0);
                    helper.xSpring.startAnimation(helper.xSpringStep);
                } else if (value < (int) (helper.minX + 0.5F)) {
                    animation.cancel();
                    FlingAnimation edgeAnim = helper.edgeAnimY;
                    if (edgeAnim != null && edgeAnim.isRunning()) {
                        edgeAnim.setFriction(helper.friction * helper.mFrictionFactor);
                    }

                    OverScroller2 scroller = helper.xSpring;
                    int start = helper.targetX;
                    // With minX 0 and a margin of 20 the spring settles at 20.
                    int end = (int) (helper.minX + helper.mEdgeMargin + 0.5F);
                    scroller.mode = 1;
                    OverScroller2.animationStartTime = scroller.currentAnimationTime();
                    scroller.scrollerX.startSpring(start, end, (int) velocity, 0);
                    helper.xSpring.startAnimation(helper.xSpringStep);
                }

                return;
            }

            // Mirrors the x branch, using screenHeight, the y scroller and the x-axis fling as the
            // perpendicular animation.
            default: {
                int y = (int) (value + 0.5F);
                WaterSlideHelper helper = owner;
                helper.targetY = y;
                helper.notifyPositionChanged(helper.targetX, y);
                int targetY = helper.targetY;
                float maxY = helper.maxY;
                float screenHeight = helper.screenHeight;
                if (targetY > (int) (maxY - screenHeight + 0.5F)) {
                    animation.cancel();
                    FlingAnimation edgeAnim = helper.edgeAnimX;
                    if (edgeAnim != null && edgeAnim.isRunning()) {
                        edgeAnim.setFriction(helper.friction * helper.mFrictionFactor);
                    }

                    OverScroller2 scroller = helper.ySpring;
                    int start = helper.targetY;
                    int end = (int) (helper.maxY - screenHeight - helper.mEdgeMargin + 0.5F);
                    scroller.mode = 1;
                    OverScroller2.animationStartTime = scroller.currentAnimationTime();
                    scroller.scrollerY.startSpring(start, end, (int) velocity, 0);
                    helper.ySpring.startAnimation(helper.ySpringStep);
                } else if (targetY < (int) (helper.minY + 0.5F)) {
                    animation.cancel();
                    FlingAnimation edgeAnim = helper.edgeAnimX;
                    if (edgeAnim != null && edgeAnim.isRunning()) {
                        edgeAnim.setFriction(helper.friction * helper.mFrictionFactor);
                    }

                    OverScroller2 scroller = helper.ySpring;
                    int start = helper.targetY;
                    int end = (int) (helper.minY + helper.mEdgeMargin + 0.5F);
                    scroller.mode = 1;
                    OverScroller2.animationStartTime = scroller.currentAnimationTime();
                    scroller.scrollerY.startSpring(start, end, (int) velocity, 0);
                    helper.ySpring.startAnimation(helper.ySpringStep);
                }

                return;
            }
        }
    }
}
