/*
 * Restarts button.C each time the drawable animation this callback is registered on ends, which
 * loops it; no restart happens while C is null.
 */
package app.switchbutton;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.torviria.widget.components.switches.VMoveBoolButton;

/**
 * 动画回调类，动画结束后重新播放
 */
public final class ButtonAnimationCallback extends Animatable2Compat.AnimationCallback {
    public final VMoveBoolButton button;


    public ButtonAnimationCallback(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        if (button.C != null) {
            button.C.start();
        }
    }

}
