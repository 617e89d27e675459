/*
 * Reapplies layout, scrollbar, image and text colors to a ConnectDialog's views whenever the
 * application reports a configuration change. It reads views through both the root it was created
 * with and the dialog's fields. ConnectDialog registers one instance per built dialog with the
 * application and unregisters it when rebuilding or dismissing.
 */
package app.connect.dialog;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.common.util.VivoNightModeUtils;

/**
 * ComponentCallbacks to update dialog UI when system configuration changes.
 */
public final class NightModeCallbacks implements ComponentCallbacks {

    public final ConnectDialog dialog;
    /**
     * Views found through this root belong to the layout this callback was built for, while the
     * dialog's fields point at the latest bound views.
     */
    public final View rootView;

    public NightModeCallbacks(ConnectDialog dialog, View rootView) {
        this.dialog = dialog;
        this.rootView = rootView;
    }

    /**
     * Low-memory notices are ignored; only configuration changes trigger work.
     */
    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        dialog.isPortrait();
        // Margins are recomputed from the display metrics cached when the dialog was built.
        dialog.updateLayoutHeight();

        View rootView = this.rootView;
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        // Colors are resolved from the application's resources after the change, so the scrollbar
        // track follows the new configuration.
        scrollView.setVerticalScrollbarTrackDrawable(
                new ColorDrawable(MibeRaApplication.instance.getColor(2131034551)));

        ImageView statusImage = rootView.findViewById(2131231000);
        VivoNightModeUtils.setImageResource(dialog.contentResolver, statusImage,
                2131165372,
                2131165372);

        // The same color pair is applied to all four texts, using the content resolver cached by
        // showConnectDialog.
        VivoNightModeUtils.setTextColor(dialog.contentResolver, dialog.subtitle,
                MibeRaApplication.instance.getColor(2131034546),
                MibeRaApplication.instance.getColor(2131034553));
        VivoNightModeUtils.setTextColor(dialog.contentResolver, dialog.nameText,
                MibeRaApplication.instance.getColor(2131034546),
                MibeRaApplication.instance.getColor(2131034553));
        VivoNightModeUtils.setTextColor(dialog.contentResolver, dialog.rightLabel,
                MibeRaApplication.instance.getColor(2131034546),
                MibeRaApplication.instance.getColor(2131034553));
        VivoNightModeUtils.setTextColor(dialog.contentResolver, dialog.titleText,
                MibeRaApplication.instance.getColor(2131034546),
                MibeRaApplication.instance.getColor(2131034553));
    }
}
