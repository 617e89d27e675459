/*
 * On an animation state change, cancels the dialog and puts its window back at the saved y and dim
 * amount.
 */
package dialog;

import android.view.WindowManager;

import animation.StateListener;

public final class DimRestoreListener implements StateListener {

   public final DialogWindowHelper helper;

    public DimRestoreListener(DialogWindowHelper helper) {
       this.helper = helper;
    }

    @Override
    public final void onStateChanged(boolean cancelled) {
        WindowManager.LayoutParams params;
        DialogWindowHelper windowHelper = this.helper;
        windowHelper.dialog.cancel();
        params = windowHelper.windowParams;
        if (params != null) {
            params.y = windowHelper.originalY;
            params.dimAmount = windowHelper.originalDim;
            windowHelper.window.setAttributes(params);
        }
    }
}
