/*
 * When the dialog is shown, registers the observer on the vivo_nightmode_used system setting and
 * uses VivoNightModeUtils to style the dialog's root view and title. NightModeDismissListener
 * unregisters an observer on dismiss, so the two should share one resolver and observer, or the
 * registration made here stays active.
 */
package permission;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.R;
import com.vivo.renmevex.common.util.VivoNightModeUtils;

import dialog.NightModeDialog;

/**
 * Listener for night mode dialog show event
 */
public final class NightModeShowListener implements DialogInterface.OnShowListener {
    /**
     * Every mode value reaches the single branch in onShow.
     */
    public final int mode;
    public final ContentResolver resolver;
    public final ContentObserver observer;
    public final NightModeDialog nightModeDialog;
    public final Activity activity;

    public NightModeShowListener(ContentResolver resolver, ContentObserver observer, 
                                NightModeDialog nightModeDialog, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.resolver = resolver;
        this.observer = observer;
        this.nightModeDialog = nightModeDialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0:
            default: {
                // Register content observer
                Uri uri = Settings.System.getUriFor("vivo_nightmode_used");
                // notifyForDescendants is true, so changes to URIs below this one also reach the
                // observer.
                resolver.registerContentObserver(uri, true, observer);

                // Set night mode styles
                NightModeDialog nightModeDialog = this.nightModeDialog;
                // The root view is looked up twice: first to set its night mode with 0, then to
                // give it two background drawable ids along with the resolver.
                VivoNightModeUtils.setNightMode(nightModeDialog.findViewById(R.id.root_view), 0);
                VivoNightModeUtils.setBackgroundResource(resolver, nightModeDialog.findViewById(R.id.root_view), 
                        2131165590, 2131165591);
                TextView title = (TextView) nightModeDialog.findViewById(2131231374);
                // The title receives the platform black and white colors, read from the activity's
                // resources, as its two text colors.
                VivoNightModeUtils.setTextColor(resolver, title, 
                        activity.getResources().getColor(android.R.color.black), 
                        activity.getResources().getColor(android.R.color.white));
                break;
            }
        }
    }
}
