/*
 * On dismiss, unregisters the content observer given at construction. NightModeShowListener
 * registers an observer of the same type when the dialog is shown, so both listeners should get
 * the same resolver and observer.
 */
package permission;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.ContentObserver;

/**
 * Listener for night mode dialog dismiss event
 */
public final class NightModeDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Kept, but every value, 0 or otherwise, reaches the same branch in onDismiss.
     */
    public final int mode;
    public final ContentResolver resolver;
    public final ContentObserver observer;

    public NightModeDismissListener(ContentResolver resolver, ContentObserver observer, int mode) {
        this.mode = mode;
        this.resolver = resolver;
        this.observer = observer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
            default: {
                // Unregister content observer
                resolver.unregisterContentObserver(observer);
                break;
            }
        }
    }
}
