/*
 * Gives callers one switch API that does not depend on which widget backs it; BbkSwitchAdapter and
 * VMoveSwitchAdapter each wrap a different button class. Call initView first, because both
 * implementations create the button there.
 */
package app.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import app.layout2.CastEventHub;

/**
 *  Unified API adapter
 */
public interface SwitchButtonAdapter {

    void initView(Context context);

    void bindListener(CastEventHub eventHub);

    void setChecked(boolean checked);

    void applyChecked(boolean checked);

    void setEnabled(boolean enabled);

    void setTouchIntercept(boolean intercept);

    void setCallbackEnabled(boolean enabled);

    void setCallbackType(int type);

    void setAdaptNightMode(boolean enabled);

    void setFocusableState(boolean focusable);

    /**
     * This default does nothing, so only implementations that override it apply the setting.
     */
    default void setFocusableInTouch(boolean focusable) {
        // MoveBoolButton不支持，留空实现
    }

    boolean isChecked();

    boolean isEnabled();

    /**
     * The number of colors needed depends on the implementation; BbkSwitchAdapter reads indices 0
     * through 5.
     */
    void setSwitchColors(ColorStateList... colorStateLists);

    default void setImportantForAccessibility(int mode) {
        // MoveBoolButton不支持，留空实现
    }

    void setFollowSystemColor(boolean isFollow);

    /**
     * Typed as Object because each widget expects its own listener interface; the implementations
     * ignore listeners of the wrong type.
     */
    void setListener(Object listener);

    void setNotWait(boolean notWait);

    void setDefaultListener();

    void setAnnounceStatus(boolean announceForAccessibility);

    View getView();

}
