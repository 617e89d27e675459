/*
 * On show, registers a content observer for the night-mode system setting and styles the popup
 * background and the btn0 text for day or night. Both switch branches perform identical steps, so
 * type does not change the outcome. The registration lasts until it is unregistered, which
 * ObserverDismissListener does on dismiss when built with the same resolver and observer.
 */
package app.permission;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.R;
import com.vivo.renmevex.common.util.VivoNightModeUtils;

import dialog.ControlledDialog;

public final class NightModeShowListener implements DialogInterface.OnShowListener {

    public final int type;
    public final ContentResolver resolver;
    public final ContentObserver observer;
    public final ControlledDialog dialog;
    public final Activity context;

    public NightModeShowListener(ContentResolver resolver, ContentObserver observer, ControlledDialog dialog, FragmentActivity context, int i) {
        this.type = i;
        this.resolver = resolver;
        this.observer = observer;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                // Passing true for notifyForDescendants makes the observer also fire for URIs
                // below the setting's URI.
                resolver.registerContentObserver(Settings.System.getUriFor("vivo_nightmode_used"), true, observer);
                // The popup root and btn0 are looked up from the dialog on each show rather than
                // cached, which needs the dialog's content view to exist, as it does once the
                // dialog is shown.
                VivoNightModeUtils.setNightMode(dialog.findViewById(R.id.app_popup), 0);
                VivoNightModeUtils.setBackgroundResource(resolver, dialog.findViewById(R.id.app_popup), R.drawable.night_mode_popup_bg_day, R.drawable.night_mode_popup_bg_night);
                TextView textView = (TextView) dialog.findViewById(R.id.btn0);
                // Black and white go in the same two slots that take the day and night drawables
                // in the call above.
                VivoNightModeUtils.setTextColor(resolver, textView, context.getResources().getColor(android.R.color.black), context.getResources().getColor(android.R.color.white));
                return;
            default:
                resolver.registerContentObserver(Settings.System.getUriFor("vivo_nightmode_used"), true, observer);
                VivoNightModeUtils.setNightMode(dialog.findViewById(R.id.app_popup), 0);
                VivoNightModeUtils.setBackgroundResource(resolver, dialog.findViewById(R.id.app_popup), R.drawable.night_mode_popup_bg_day, R.drawable.night_mode_popup_bg_night);
                TextView textView2 = (TextView) dialog.findViewById(R.id.btn0);
                VivoNightModeUtils.setTextColor(resolver, textView2, context.getResources().getColor(android.R.color.black), context.getResources().getColor(android.R.color.white));
                return;
        }
    }
}
