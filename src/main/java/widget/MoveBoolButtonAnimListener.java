/*
 * Listens to one switch animation of a VMoveBoolButton, either off-to-on or on-to-off as chosen by
 * type. When the animation ends, it sets g1 as the interpolator on o1 or n1, logs the button's
 * state, may call e() on the button, and calls q_2.x with a fixed view id and null. A cancelled
 * animation is logged and also calls q_2.x, but it neither changes the interpolator nor calls e(),
 * so in this class e() runs only after a normal finish.
 */
package widget;

import android.animation.Animator;

import com.torviria.core.utils.f_2;
import com.torviria.core.utils.q_2;
import com.torviria.widget.components.R;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.renmevex.cast.common.CommonUtils;

public final class MoveBoolButtonAnimListener implements Animator.AnimatorListener {
    // 0 for the off->on animation, any other value for on->off
    public final int type;
    public final VMoveBoolButton button;

    public MoveBoolButtonAnimListener(VMoveBoolButton vMoveBoolButtonThat, int i) {
        this.type = i;
        this.button = vMoveBoolButtonThat;
    }

    private void onStartNoOp(Animator animator) {

    }

    private void onRepeatNoOp(Animator animator) {

    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        StringBuilder sb;
        switch (this.type) {
            case 0: {
                VMoveBoolButton target = this.button;
                target.o1.setInterpolator(target.g1);
                sb = new StringBuilder("off->on: onAnimationEnd,mChecked=");
                sb.append(target.k);
                sb.append(" needCallback=");
                sb.append(target.q1);
                sb.append(" mCallBackType=");
                f_2.d(target.R1, "VMoveBoolButton", sb);
                // e() runs only when q1 is set and either CommonUtils.isCallbackEnabled(a) is true
                // or R1 equals 1. With q1 true and R1 equal to 1, e() runs whatever
                // isCallbackEnabled returns; with q1 false it never runs.
                if ((CommonUtils.isCallbackEnabled(target.a) && target.q1) || (target.q1 && target.R1 == 1)) {
                    target.e();
                }
                q_2.x(target, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
            }
            default: {
                VMoveBoolButton target = this.button;
                // Same steps as the off-to-on case, except that the interpolator is set on n1.
                target.n1.setInterpolator(target.g1);
                sb = new StringBuilder("on->off: onAnimationEnd,mChecked=");
                sb.append(target.k);
                sb.append(" needCallback=");
                sb.append(target.q1);
                sb.append(" mCallBackType=");
                f_2.d(target.R1, "VMoveBoolButton", sb);
                if ((CommonUtils.isCallbackEnabled(target.a) && target.q1) || (target.q1 && target.R1 == 1)) {
                    target.e();
                }
                q_2.x(target, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        StringBuilder sb;
        switch (this.type) {
            case 0:
                sb = new StringBuilder("off->on: onAnimationCancel,mChecked=");
                break;
            default:
                sb = new StringBuilder("on->off: onAnimationCancel,mChecked=");
                break;
        }
        // Only the log prefix depends on direction; the rest of the cancel handling is shared by
        // both types.
        VMoveBoolButton target = this.button;
        sb.append(target.k);
        sb.append(" needCallback=");
        sb.append(target.q1);
        sb.append(" mCallBackType=");
        f_2.d(target.R1, "VMoveBoolButton", sb);
        q_2.x(target, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }
}
