/*
 * Wraps a BbkMoveBoolButton behind SwitchButtonAdapter so callers can drive it like any other
 * switch. initView builds the button from a style resource found by name. When that lookup finds
 * nothing, the button stays null, so every null-guarded method does nothing and getView returns
 * null. Options the widget has no counterpart for are empty methods. The two color settings call
 * widget methods by name through DeviceCompatUtils.invokeInstanceMethod.
 */
package app.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import app.compat.util.DeviceCompatUtils;
import app.layout2.CastEventHub;

public final class BbkSwitchAdapter implements SwitchButtonAdapter {

    /**
     * Null until initView finds the style; the setters check this before touching it.
     */
    public BbkMoveBoolButton button;

    @Override
    public void initView(Context ctx) {
        // getIdentifier returns 0 when no resource matches the name, and the next check relies on
        // that.
        int styleWithoutCommand = ctx.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null",
                ctx.getPackageName());
        if (styleWithoutCommand != 0) {
            // No attribute set and no default attribute are passed, so the looked-up style alone
            // supplies the look.
            this.button = new BbkMoveBoolButton(ctx, null, 0, styleWithoutCommand);
        }
    }

    @Override
    public void bindListener(CastEventHub mCastEventHub) {
        if (button != null) {
            // The event hub is not passed on; the button only receives an
            // EmptyBbkCheckedListenerAlt.
            button.setOnBBKCheckedChangeListener(new EmptyBbkCheckedListenerAlt());
        }
    }
    
    @Override
    public void applyChecked(boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }

    @Override
    public void setTouchIntercept(boolean checked) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public void setCallbackEnabled(boolean isCallback) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public void setCallbackType(int type) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public void setAdaptNightMode(boolean isNightMode) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public void setFocusableState(boolean focusable) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public boolean isChecked() {
        // There is no null guard here, so initView must have created the button before this is
        // called.
        return button.isChecked();
    }

    @Override
    public boolean isEnabled() {
        return button.isEnabled();
    }
    
    @Override
    public void setSwitchColors(ColorStateList... colorStateLists) {
        if (button != null) {
            // The call needs at least six entries, or indexing throws
            // ArrayIndexOutOfBoundsException before the reflective call; entries past index 5 are
            // dropped.
            DeviceCompatUtils.invokeInstanceMethod(button, "setSwitchColors",
                    new Class<?>[] { ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class,
                            ColorStateList.class },
                    new Object[] { colorStateLists[0], colorStateLists[1], colorStateLists[2], colorStateLists[3], colorStateLists[4],
                            colorStateLists[5] });
        }
    }


    @Override
    public void setFollowSystemColor(boolean isFollow) {
        if (button != null) {
            // isFollow is boxed into the Object array and matched against the primitive boolean
            // parameter type.
            DeviceCompatUtils.invokeInstanceMethod(button, "enableFollowSystemColor",
                    new Class<?>[] { boolean.class },
                    new Object[] { isFollow });
        }
    }
    
    @Override
    public void setListener(Object listener) {
        // A listener of another type, or null, is ignored, since instanceof is false for both.
        if (button != null && listener instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
            button.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public void setNotWait(boolean not) {
        // MoveBoolButton不支持，留空实现
    }

    @Override
    public void setDefaultListener() {
        // This goes through setListener, so it is skipped when the button is null.
        setListener(new EmptyBbkCheckedListener());
    }

    @Override
    public void setAnnounceStatus(boolean announce) {
        // MoveBoolButton不支持，留空实现
    }

@Override
    public void setChecked(boolean dataIsActive) {
        if (button != null) {
            button.setChecked(dataIsActive);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        if (button != null) {
            button.setEnabled(b);
        }
    }
}
