/*
 * Lets a VMoveBoolButton shape its own accessibility node by handing it the node info that the
 * default delegate has already filled.
 */
package app.switchbutton;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class SwitchAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final VMoveBoolButton button;

    public SwitchAccessibilityDelegate(VMoveBoolButton button) {
        this.button = button;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The default population runs first, so the button's setAccessibilityNodeInfo changes are
        // applied last and are not overwritten.
        super.onInitializeAccessibilityNodeInfo(host, info);
        button.setAccessibilityNodeInfo(info);
    }
}
