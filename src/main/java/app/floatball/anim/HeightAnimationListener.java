/*
 * Drives the expand view's height from an int animator. Each frame writes the animated value into
 * the shared LayoutParams and sets them on the expand view again. Mode 0 and every other mode
 * behave the same.
 */
package app.floatball.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.vivo.renmevex.xfc.floatball.CloseView;

/**
 * 高度动画更新监听器
 */
public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final CloseView closeView;
    public final ViewGroup.LayoutParams params;

    public HeightAnimationListener(CloseView closeView, ViewGroup.LayoutParams params, int mode) {
        this.mode = mode;
        this.closeView = closeView;
        this.params = params;
    }

    /**
     * 高度动画更新回调方法
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            default:
                // The cast needs an animator built with ValueAnimator.ofInt; a float value would
                // throw ClassCastException.
                int height = (Integer)animation.getAnimatedValue();
                ViewGroup.LayoutParams params = this.params; params.height = height;
                // Changing the height field alone does not relayout the view; passing the params
                // back through setLayoutParams requests a new layout.
                closeView.expandView.setLayoutParams(params);
                break;
            case 0:
                int h = (Integer)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParam = this.params; layoutParam.height = h;
                closeView.expandView.setLayoutParams(layoutParam);
                break;
        }
    }
}
