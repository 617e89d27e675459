/*
 * Decides whether the device supports the feature and, if it does not, shows a notice that cannot
 * be cancelled. isSupportRenmevex accepts the device when a system property equals "1" and
 * otherwise checks a product list. checkSupport shows the dialog when that answer is negative. The
 * dialog is kept in the dialog field so dismissDialog can close it. isUnsupportedDevice separately
 * flags one product code when its RAM is under 9 GiB.
 */
package com.vivo.renmevex.util;

import android.app.ActivityManager;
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
import R.NavigationClickListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import support.SupportedProducts;

public final class RenmevexSupportChecker {
    /**
     * Set by showDialog and cleared by dismissDialog; a second showDialog replaces the reference
     * without dismissing the earlier dialog.
     */
    public ControlledDialog dialog;
    public final Context context;

    public RenmevexSupportChecker(final Context context) {
        this.context = context;
    }

    public static boolean isSupportRenmevex() {
        final String isSupport = SystemProperties.get("sys.vivo.support_renmevex");
        if ("1".equals(isSupport)) {
            return true;
        }

        Map map = LocaleCodeMap.LOCALE_MAP;
        final String product = Build.PRODUCT;
        SystemProperties.get("ro.vivo.system.product.version", "");
        SystemProperties.get("ro.vivo.system.product.model", "");

        return SupportedProducts.isSupported(product);
    }

    public final void checkSupport() {
        if (!isSupportRenmevex()) {
            final String product = Build.PRODUCT;

            showDialog();
        }
    }

    /**
     * The model property, when it is not blank, overrides Build.PRODUCT. Only one product code,
     * compared ignoring case and surrounding spaces, can lead to true.
     */
    public final boolean isUnsupportedDevice() {
        String model = SystemProperties.get("ro.vivo.system.product.model", "");
        String product = Build.PRODUCT;
        if (!(model == null || model.trim().isEmpty())) {
            product = model;
        }

        boolean equalsProduct = "DPD2653".equalsIgnoreCase(product.trim());
        if (!equalsProduct) return false;

        long ramSize = 0;
        String ramProp = SystemProperties.get("sys.vivo.project.ramsize", "");
        if (ramProp != null && !ramProp.isEmpty()) {
            try {
                // Fractional values are truncated, so "7.8" gives 7; text that cannot be parsed
                // leaves 0 and triggers the memory fallback below.
                double d = Double.parseDouble(ramProp.trim());
                ramSize = (long) d;
            } catch (NumberFormatException e) {
                CastLog.w("SupportChecker", "parse ramsize error: " + ramProp);
            }
        }

        // Fall back to the total memory in GiB when the property is missing
        if (ramSize <= 0) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                CastLog.w("SupportChecker", "activity manager null");
                ramSize = 0;
            } else {
                am.getMemoryInfo(memInfo);
                // Rounds the byte count to whole GiB, so 7.6 GiB of total memory becomes 8 (true)
                // and 11.5 GiB becomes 12 (false).
                ramSize = Math.round(((float) memInfo.totalMem) / (1024.0f * 1024.0f * 1024.0f));
            }
        }
        // True only for 1 to 8 GiB; a size that is still 0 because no memory information was
        // available returns false.
        return (ramSize > 0 && ramSize < 9);
    }

    /**
     * Clearing the field lets the next showDialog build a new dialog.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.isShowing();
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void showDialog() {
        String title = context.getString(2131624065);
        Map map = LocaleCodeMap.LOCALE_MAP;
        String message =
                context.getString(2131624064) +
                context.getString(2131624002);

        VDialogBuilder builder = new VDialogBuilder(context);
        View v = LayoutInflater.from(context).inflate(2131427382, null);
        builder.setCustomView(v);

        dialog = builder.create();
        dialog.autoDismiss = false;

        TextView titleView = v.findViewById(2131231356);
        titleView.setText(title);

        VButton knownBtn = v.findViewById(2131230968);
        knownBtn.setTextColor(Color.parseColor("#e6FFCF44"));
        knownBtn.setText(context.getString(2131624146));

        TextView msgView = v.findViewById(2131230891);
        msgView.setText(message);

        knownBtn.setOnClickListener(
                new NavigationClickListener(this, 2)
        );

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // A system dialog window type means the dialog does not depend on an activity's
                // window token.
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            }
            window.setAttributes(lp);
        }
        // With touches outside and the back key both disabled, the dialog stays up until code
        // dismisses it, for example through dismissDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
