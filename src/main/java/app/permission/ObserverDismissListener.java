/*
 * On dismiss, unregisters the content observer from the resolver it was built with, ending the
 * change reports that NightModeShowListener registered on show; both switch branches do the same,
 * so type has no effect.
 */
package app.permission;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.ContentObserver;

public final class ObserverDismissListener implements DialogInterface.OnDismissListener {

    public final int type;
    public final ContentResolver resolver;
    public final ContentObserver observer;

    public ObserverDismissListener(ContentResolver resolver, ContentObserver observer, int i) {
        type = i;
        this.resolver = resolver;
        this.observer = observer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0:
                resolver.unregisterContentObserver(observer);
                return;
            default:
                resolver.unregisterContentObserver(observer);
                return;
        }
    }
}
