package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Mode 2 of app/floatball/anim/AnimationStateListener in the first commit: ends a
 * NestedScrollLayout's over-scroll animation.
 */
public final class OverScrollEndListener extends AnimatorListenerAdapter {
    public final ViewGroup target;
    /**
     * Cleared on start, set by a cancel.
     */
    public boolean cancelled = false;

    public OverScrollEndListener(ViewGroup target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        cancelled = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancel is followed by onAnimationEnd, so the end handler checks this flag.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewGroup viewGroup = this.target;
        super.onAnimationEnd(animation);
        boolean cancelled = this.cancelled;
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout)viewGroup;
        // springBack is skipped after a cancel, but the nested scroll is always stopped and
        // the overscroll flag cleared.
        if(!cancelled) nestedScrollLayout.springBack(nestedScrollLayout.moveDistance);
        nestedScrollLayout.onStopNestedScroll(null);
        nestedScrollLayout.isOverScrolling = false;
    }
}
