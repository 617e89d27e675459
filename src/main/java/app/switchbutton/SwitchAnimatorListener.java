/*
 * Reacts to one switch animation, with the direction code chosen at construction. On end and on
 * cancel it logs the button state under the tag "VMoveBoolButton", labelled by direction, and then
 * calls q_2.x with the button, a resource id and null. On end it also sets interpolator g1 on the
 * animator for that direction and may call button.e(). Start and repeat do nothing, and the two
 * private helpers are empty.
 */
package app.switchbutton;

import android.animation.Animator;

import com.torviria.core.utils.q_2;
import com.torviria.widget.components.R;
import com.torviria.widget.components.switches.VMoveBoolButton;

import app.compat.util.DeviceCompatUtils;
import helper.ToStringHelper;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
    // 0：关→开的动画，其他：开→关的动画
    public final int direction;
    public final VMoveBoolButton button;

    public SwitchAnimatorListener(VMoveBoolButton button, int direction) {
        this.direction = direction;
        this.button = button;
    }

    private void onAnimationFinish(Animator animator) {

    }

    private void onAnimationBegin(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Direction 0 resets o1's interpolator; any other value resets n1's.
        switch (direction) {
            case 0:
                button.o1.setInterpolator(button.g1);
                // The builder ends at the mCallBackType label, and R1 is handed separately to
                // appendAndLog.
                ToStringHelper.appendAndLog(new StringBuilder("off->on: onAnimationEnd,mChecked=").append(button.k)
                        .append(" needCallback=").append(button.q1).append(" mCallBackType="), button.R1, "VMoveBoolButton");
                // By operator precedence this is q1 && (touch exploration on || R1 == 1). Example:
                // with q1 true, R1 0 and touch exploration off, e() is skipped; with R1 set to 1,
                // it runs.
                if (DeviceCompatUtils.isTouchExplorationEnabled(button.a) && button.q1 || button.q1 && button.R1 == 1) {
                    button.e();
                }
                q_2.x(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
            default:
                button.n1.setInterpolator(button.g1);
                ToStringHelper.appendAndLog(new StringBuilder("on->off: onAnimationEnd,mChecked=").append(button.k)
                        .append(" needCallback=").append(button.q1).append(" mCallBackType="), button.R1, "VMoveBoolButton");
                // This is the same condition as the direction-0 branch, so both directions call
                // e() in the same cases.
                if (DeviceCompatUtils.isTouchExplorationEnabled(button.a) && button.q1 || button.q1 && button.R1 == 1) {
                    button.e();
                }
                q_2.x(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel only logs and calls q_2.x; unlike end, it leaves the interpolators alone and
        // never calls e().
        switch (direction) {
            case 0:
                ToStringHelper.appendAndLog(new StringBuilder("off->on: onAnimationCancel,mChecked=").append(button.k)
                        .append(" needCallback=").append(button.q1).append(" mCallBackType="), button.R1, "VMoveBoolButton");
                q_2.x(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
            default:
                ToStringHelper.appendAndLog(new StringBuilder("on->off: onAnimationCancel,mChecked=").append(button.k)
                        .append(" needCallback=").append(button.q1).append(" mCallBackType="), button.R1, "VMoveBoolButton");
                q_2.x(button, R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, null);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
