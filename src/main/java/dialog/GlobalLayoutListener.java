/*
 * Layout-pass listener with two behaviours picked by mode. Mode 0 passes its
 * VCustomRoundRectLayout to that class's static method a on every layout pass and stays
 * registered. Any other mode handles a VPrivacyComplianceView once: it checks where field N sits
 * on screen, may reset a margin, then unregisters itself.
 */
package dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;

import helper.ToStringHelper;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int mode;
    public final ViewGroup target;

    public GlobalLayoutListener(ViewGroup target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                VCustomRoundRectLayout.a((VCustomRoundRectLayout) this.target);
                break;
            default:
                int[] location = new int[]{0, 0};

                ((VPrivacyComplianceView) this.target).N.getLocationOnScreen(location);
                ToStringHelper.logAppended(new StringBuilder("refreshMarginBottom getLocationOnScreen="), location[1], "vprivacycompliance_5.0.0.5");
                int locationY = location[1];
                // Drops the navigation bar margin when the view sits in the upper part of the screen.
                if (locationY < ((VPrivacyComplianceView) this.target).W0 * 0.8D) {
                    com.torviria.core.utils.TorviRiaLog.logDebug("vprivacycompliance_5.0.0.5", "reset navigationBarHeight MarginBottom");
                    com.torviria.core.utils.q_2.q(0, ((VPrivacyComplianceView) this.target).N);
                }

                ((VPrivacyComplianceView) this.target).N.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
        }

    }
}
