/*
 * Adapts a switch widget to MoveBoolButtonContract. createButton must run first: it looks up a
 * named light style in the app's resources and builds the button only when that style exists, so
 * button may stay null. Most setters skip work while button is null, but isChecked and isEnabled
 * dereference it directly, and getView can return null. Colors and the follow-system-color setting
 * are applied through reflection.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import filter.WindowTypeFilter;
import app.compat.util.DeviceCompatUtils;

public final class MoveBoolButtonAdapter implements MoveBoolButtonContract {
    public BbkMoveBoolButton button;

    @Override // widget.MoveBoolButtonContract
    public final void createButton(Context context) {
        int id = context.getResources().getIdentifier(
            "vivo:style/Vigour.MoveBoolButton.Light", "null", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, and then button stays null.
        if (id != 0) {
            this.button = new BbkMoveBoolButton(context, null, 0, id);
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void setChecked(boolean checked) {
        if (this.button != null) {
            this.button.setChecked(checked);
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void setAnimated(boolean animated) {}

    @Override // widget.MoveBoolButtonContract
    public final void setShowIcon(boolean showIcon) {}

    @Override // widget.MoveBoolButtonContract
    public final void setLoading(boolean loading) {}

    @Override // widget.MoveBoolButtonContract
    public final void setDefaultListener() {
        // Goes through setCheckedChangeListener, so the listener is installed only if
        // CheckedStateListener is an instance of the widget's OnCheckedChangeListener type.
        setCheckedChangeListener(new CheckedStateListener());
    }

    @Override // widget.MoveBoolButtonContract
    public final boolean isChecked() {
        // Requires a successful createButton; when button is null this throws
        // NullPointerException, and so does isEnabled below.
        return this.button.isChecked();
    }

    @Override // widget.MoveBoolButtonContract
    public final boolean isEnabled() {
        return this.button.isEnabled();
    }

    @Override // widget.MoveBoolButtonContract
    public final void setEnabled(boolean enabled) {
        if (this.button != null) {
            this.button.setEnabled(enabled);
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void setPressed(boolean pressed) {}

    @Override // widget.MoveBoolButtonContract
    public final void setCheckedState(boolean checked) {
        if (this.button != null) {
            this.button.setChecked(checked);
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void bindCheckedChangeListener(WindowTypeFilter filter) {
        if (this.button != null) {
            // Installs a new CheckedChangeListener on every call while the button exists.
            this.button.setOnBBKCheckedChangeListener(new CheckedChangeListener());
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void setHapticEnabled(boolean enabled) {}

    @Override // widget.MoveBoolButtonContract
    public final void setRippleEnabled(boolean enabled) {}

    @Override // widget.MoveBoolButtonContract
    public final void setAnimationDuration(int duration) {}

    @Override // widget.MoveBoolButtonContract
    public final void setCheckedChangeListener(Object obj) {
        if (this.button != null) {
            // An object of any other type is dropped without error, leaving the current listener
            // in place.
            if (obj instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
                this.button.setOnBBKCheckedChangeListener(
                    (BbkMoveBoolButton.OnCheckedChangeListener) obj);
            }
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void setSwitchColors(ColorStateList... colors) {
        if (this.button != null) {
            // Needs at least six colors: fewer throws ArrayIndexOutOfBoundsException before the
            // reflective call, and any color past the sixth is not passed.
            DeviceCompatUtils.invokeInstanceMethod(this.button, "setSwitchColors", new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class}, new Object[]{colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]});
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final void enableFollowSystemColor(boolean enabled) {
        if (this.button != null) {
            // The flag is boxed because reflection takes an Object array, while Boolean.TYPE names
            // the primitive parameter.
            DeviceCompatUtils.invokeInstanceMethod(this.button, "enableFollowSystemColor", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(enabled)});
        }
    }

    @Override // widget.MoveBoolButtonContract
    public final View getView() {
        return this.button;
    }
}
