/*
 * Reacts to global layout passes of a target view group in one of two modes chosen at
 * construction. Mode 0 calls VCustomRoundRectLayout.a on the target at every pass. Other modes
 * treat the target as a VPrivacyComplianceView: they check once where its N view sits on screen,
 * then unregister.
 */
package dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import helper.ToStringHelper;
import com.torviria.core.utils.q_2;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;

public final class GlobalLayoutAction implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final ViewGroup target;

    public GlobalLayoutAction(ViewGroup target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                VCustomRoundRectLayout.a((VCustomRoundRectLayout) this.target);
                break;
            default:
                int[] locationArray = {0, 0};
                VPrivacyComplianceView privacyView = (VPrivacyComplianceView) this.target;
                privacyView.N.getLocationOnScreen(locationArray);
                ToStringHelper.logAppended(new StringBuilder("refreshMarginBottom getLocationOnScreen="), locationArray[1], "vprivacycompliance_5.0.0.5");
                // When the on-screen y of N is below 0.8 times W0, q_2.q is called with 0 and N.
                if (locationArray[1] < privacyView.W0 * 0.8d) {
                    com.torviria.core.utils.TorviRiaLog.logDebug("vprivacycompliance_5.0.0.5", "reset navigationBarHeight MarginBottom");
                    q_2.q(0, privacyView.N);
                }
                // Removing the listener after the first pass makes the check run once per
                // registration.
                privacyView.N.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}
