/*
 * Wraps a VMoveBoolButton behind SwitchButtonAdapter and forwards most calls to the matching
 * widget method. initView always creates the button. Every other method except isChecked and
 * isEnabled skips work while the button is null. A few members use button fields directly instead
 * of setters: isChecked reads k, and setFollowSystemColor writes K0 and then calls h().
 */
package app.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.widget.components.switches.VMoveBoolButton;

import app.layout2.CastEventHub;

/**
 *  Unified API adapter
 */
public final class VMoveSwitchAdapter implements SwitchButtonAdapter {

    public VMoveBoolButton button;

    @Override
    public void initView(Context ctx) {
          // No style lookup happens here, unlike in BbkSwitchAdapter, so the button is non-null
          // after this call.
          this.button = new VMoveBoolButton(ctx);
    }

    @Override
    public void bindListener(CastEventHub mCastEventHub) {
        if (button != null) {
            // VMoveCheckListener's one-argument constructor only records mode 1; it does not keep
            // the hub.
            button.setOnBBKCheckedChangeListener(new VMoveCheckListener(mCastEventHub));
        }
    }

    @Override
    public void applyChecked(boolean checked) {
        if (button != null) {
            // applyChecked and setChecked reach different widget methods, so keep them distinct
            // when changing either.
            button.setCheckedDirectly(checked);
        }
    }

    @Override
    public void setTouchIntercept(boolean checked) {
        if (button != null) {
            button.setTouchIntercept(checked);
        }
    }

    @Override
    public void setCallbackEnabled(boolean isCallback) {
        if (button != null) {
            button.setCheckedCallBack(isCallback);
        }
    }

    @Override
    public void setCallbackType(int type) {
        if (button != null) {
            button.setCallbackType(type);
        }
    }

    @Override
    public void setAdaptNightMode(boolean needAdapt) {
        if (button != null) {
            button.setAdaptNightMode(needAdapt);
        }
    }

    @Override
    public void setFocusableState(boolean focusable) {
        if (button != null) {
            button.setFocusable(focusable);
        }
    }

    /**
     * Overrides the interface's empty default so that the setting reaches the widget.
     */
    @Override
    public void setFocusableInTouch(boolean focusable) {
        if (button != null) {
            button.setFocusableInTouchMode(focusable);
        }
    }

    @Override
    public boolean isChecked() {
        // This reads field k with no null guard, so initView must have run first.
        return button.k;
    }

    @Override
    public boolean isEnabled() {
        return button.isEnabled();
    }

    @Override
    public void setSwitchColors(ColorStateList... colorStateLists) {
        if (button != null) {
            // The array is passed on as is, without the six-entry indexing that BbkSwitchAdapter
            // performs.
            button.setSwitchColors(colorStateLists);
        }
    }

    @Override
    public void setFollowSystemColor(boolean isFollow) {
        // This acts only when t2 is nonzero and the value actually changes. Example: with K0
        // already true, a call with true skips h(), so repeated calls do no work.
        if (button != null && button.t2 != 0 && button.K0 != isFollow) {
            button.K0 = isFollow;
            button.h();
        }
    }

    @Override
    public void setListener(Object listener) {
        // Only a CheckedChangeListener is accepted; a BbkMoveBoolButton listener passed here is
        // ignored.
        if (button != null && listener instanceof CheckedChangeListener) {
            button.setOnBBKCheckedChangeListener((CheckedChangeListener) listener);
        }
    }

    @Override
    public void setImportantForAccessibility(int mode) {
        if (button != null) {
            button.setImportantForAccessibility(mode);
        }
    }

    @Override
    public View getView() {
        return button;
    }


    @Override
    public void setNotWait(boolean not) {
        if (button != null) {
            button.setNotWait(not);
        }
    }

    @Override
    public void setDefaultListener() {
        // The no-argument VMoveCheckListener records mode 0, and both of its callbacks return
        // without action.
        setListener(new VMoveCheckListener());
    }

    @Override
    public void setAnnounceStatus(boolean announce) {
        if (button != null) {
            button.setAnnounceStatusForAccessibility(announce);
        }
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
