/*
 * Copies each frame of a float ValueAnimator into the owner's targetX or targetY, then reports the
 * owner's full position through notifyPositionChanged, so the two coordinates are state shared
 * with the owner.
 */
package anim.handler;

import android.animation.ValueAnimator;

/**
 * 位置动画更新监听
 * <p>
 * 类型 0、1 更新 x 坐标，其余类型更新 y 坐标。
 */
public final class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Fixed at construction and checked on every frame; negative or unknown values also fall to
     * the y branch.
     */
    public final int type;
    public final WaterSlideHelper owner;

    public SlideAnimatorUpdateListener(WaterSlideHelper owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch(type) {
            case 0: {
                WaterSlideHelper helper = owner;
                // The animated value must be a Float, so the animator must be built from floats;
                // an int animator would throw ClassCastException here.
                Float value = (Float)animation.getAnimatedValue();
                // Adding 0.5 before the int cast rounds non-negative values to nearest, e.g. 12.6
                // gives 13 and 12.4 gives 12, while -1.4 gives 0 because the cast truncates toward
                // zero.
                helper.targetX = (int)(value + 0.5F);
                // Both coordinates are passed, so the axis not animated here is reported with
                // whatever value it last held.
                owner.notifyPositionChanged(owner.targetX, owner.targetY);
                break;
            }
            case 1: {
                WaterSlideHelper helper = owner;
                Float value = (Float)animation.getAnimatedValue();
                helper.targetX = (int)(value + 0.5F);
                owner.notifyPositionChanged(owner.targetX, owner.targetY);
                break;
            }
            default: {
                WaterSlideHelper helper = owner;
                Float value = (Float)animation.getAnimatedValue();
                helper.targetY = (int)(value + 0.5F);
                owner.notifyPositionChanged(owner.targetX, owner.targetY);
                break;
            }
        }
    }
}
