/*
 * Checks whether the device supports the feature and, when it does not, shows a notice dialog.
 * checkSupportAndShowDialog calls isRenmevexSupported and calls showDialog only on a negative
 * result. showDialog keeps the created dialog in the dialog field, and dismissDialog later
 * dismisses it and clears the field.
 */
package com.vivo.renmevex.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

import java.util.Map;

import dialog.ControlledDialog;
import dialog.VDialogBuilder;

public final class RenmevexSupportDialog {
    public final Context context;
    /**
     * Set by showDialog and reset to null by dismissDialog; null means no dialog is held.
     */
    public ControlledDialog dialog;

    public RenmevexSupportDialog(Context context) {
        this.context = context;
    }

    public final void checkSupportAndShowDialog() {
        if (!isRenmevexSupported()) {
            String str = Build.PRODUCT;
            showDialog();
        }
    }

    /**
     * A repeated call finds the field null and does nothing.
     */
    public final void dismissDialog() {
        ControlledDialog controlledDialog = this.dialog;
        if (controlledDialog != null) {
            controlledDialog.isShowing();
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * A support property equal to "1" decides the result at once. Any other value, including an
     * unset property, falls through to SupportedProducts.isSupported with Build.PRODUCT.
     */
    public static boolean isRenmevexSupported() {
        if ("1".equals(SystemProperties.get("sys.vivo.support_renmevex"))) {
            return true;
        }
        Map localeCodes = LocaleCodeMap.LOCALE_MAP;
        String product = Build.PRODUCT;
        SystemProperties.get("ro.vivo.system.product.version", "");
        SystemProperties.get("ro.vivo.system.product.model", "");
        return support.SupportedProducts.isSupported(product);
    }

    /**
     * Builds the dialog from an inflated custom layout. The layout gets a title resource, a body
     * made by concatenating two string resources, and one button with its own text and color. The
     * button's click listener receives this instance. autoDismiss is turned off on the created
     * dialog before its content is filled in.
     */
    public final void showDialog() {
        Context context = this.context;
        String string = context.getString(2131624065);
        String string2 = context.getString(2131624064);
        Map localeCodes = LocaleCodeMap.LOCALE_MAP;
        String string3 = string2 + context.getString(2131624002);
        VDialogBuilder vDialogBuilderBuilder = new VDialogBuilder(context);
        View viewInflate = LayoutInflater.from(context).inflate(2131427382, null);
        vDialogBuilderBuilder.setCustomView(viewInflate);
        ControlledDialog controlledDialog = vDialogBuilderBuilder.create();
        this.dialog = controlledDialog;
        controlledDialog.autoDismiss = false;
        ((TextView) viewInflate.findViewById(2131231356)).setText(string);
        VButton vButton = (VButton) viewInflate.findViewById(2131230968);
        vButton.setTextColor(Color.parseColor("#e6FFCF44"));
        vButton.setText(context.getString(2131624146));
        ((TextView) viewInflate.findViewById(2131230891)).setText(string3);
        vButton.setOnClickListener(new R.NavigationClickListener(this, 2));
        // The window type is changed on the attributes object, which then has to be written back
        // through setAttributes to take effect.
        Window window = this.dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.type = 2008;
            }
            window.setAttributes(attributes);
        }
        // Outside touches and back presses are both refused, so the dialog stays up until code
        // dismisses it.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
}
