/*
 * Click handler that flips the checked state of the CheckBox given at construction, whichever view
 * was clicked; it keeps the compliance view as well.
 */
package ui.privacy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torviria.widget.privacycompliance.VPrivacyComplianceView;

import java.lang.reflect.Method;

public final class PrivacyCheckBoxClickListener implements View.OnClickListener {

    public final CheckBox checkBoxOrView;

    public final VPrivacyComplianceView view;

    public PrivacyCheckBoxClickListener(CheckBox checkBox, VPrivacyComplianceView vPrivacyComplianceView, String str) {
        view = vPrivacyComplianceView;
        checkBoxOrView = checkBox;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton checkBox = checkBoxOrView;
        // setChecked notifies the checkbox's OnCheckedChangeListener when the state changes, so
        // toggling here runs the same reaction as tapping the box.
        checkBox.setChecked(!checkBox.isChecked());
        Method method = VPrivacyComplianceView.d1;
        this.view.getClass();
    }
}
