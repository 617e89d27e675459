/*
 * Click listener tied to a VPrivacyComplianceView with a mode number; the three-argument
 * constructor keeps only the view and fixes mode at 2.
 */
package ui.privacy;

import android.view.View;
import android.widget.CheckBox;

import com.torviria.widget.privacycompliance.VPrivacyComplianceView;

import java.lang.reflect.Method;

public final class PrivacyLinkClickListener implements View.OnClickListener {

    public final VPrivacyComplianceView view;
    /**
     * Set by the two-argument constructor and switched on in onClick.
     */
    public final int mode;

    public PrivacyLinkClickListener(VPrivacyComplianceView vPrivacyComplianceView, int mode) {
        this.mode = mode;
        this.view = vPrivacyComplianceView;
    }

    public PrivacyLinkClickListener(CheckBox checkBox, VPrivacyComplianceView vPrivacyComplianceView, String str) {
        mode = 2;
        view = vPrivacyComplianceView;
    }


    @Override
    public final void onClick(View view) {
        // Every mode branch, the default included, reads the static VPrivacyComplianceView.d1 into
        // a local and returns.
        switch (mode) {
            case 0: {
                Method method = VPrivacyComplianceView.d1;
                return;
            }
            case 1: {
                Method method = VPrivacyComplianceView.d1;
                return;
            }
            case 2: {
                Method method = VPrivacyComplianceView.d1;
                return;
            }
            default: {
                Method method = VPrivacyComplianceView.d1;
                return;
            }
        }
    }
}
