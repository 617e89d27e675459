/*
 * Feeds float animator values into a RoundCapProgressBar. Mode 0 writes the value straight into
 * progress and invalidates so the bar redraws; other modes call setProgress only when the test
 * below passes.
 */
package app.floatball.anim;

import android.animation.ValueAnimator;

import com.vivo.renmevex.xfc.floatball.RoundCapProgressBar;

/**
 * 进度条动画更新监听器
 */
public final class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final RoundCapProgressBar progressBar;

    public ProgressAnimListener(RoundCapProgressBar progressBar, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        RoundCapProgressBar _this = this.progressBar;
        switch(mode) {
        default:
            float progress = (float)animation.getAnimatedValue();
            // The value is applied when it is at most 50, or more than 50 below the current
            // progress. For example, from 90 a value of 30 is applied (gap 60), but from 70 a
            // value of 60 is skipped.
            if(_this.progress - progress > 50.0f || progress <= 50.0f) _this.setProgress(progress); break;
        case 0:
            int i = RoundCapProgressBar.PROGRESS_COLOR;
            _this.progress = (float)animation.getAnimatedValue(); _this.invalidate(); break;
        }
    }
}
