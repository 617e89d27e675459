/*
 * Content observer that refreshes a dialog when the watched content changes. On each change it
 * dismisses the dialog and shows it again. This happens only while the dialog is showing and the
 * activity is neither destroyed nor finishing, so a hidden dialog stays hidden and nothing is
 * shown over a closing activity.
 */
package app.permission;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import dialog.ControlledDialog;

public final class DialogRefreshObserver extends ContentObserver {

    public final Activity activity;
    public final ControlledDialog dialog;
    public final int mode;

    /**
     * The handler passed to the superclass decides which thread onChange runs on.
     */
    public DialogRefreshObserver(Handler handler, ControlledDialog dialog, FragmentActivity activity, int mode) {
        super(handler);
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    // Re-shows a visible dialog so it picks up the changed setting.
    @Override
    public final void onChange(boolean selfChange) {
        switch (this.mode) {
            case 0:
                super.onChange(selfChange);
                if (this.dialog.isShowing() && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
                    this.dialog.dismiss();
                    this.dialog.show();
                }
                return;
            default:
                super.onChange(selfChange);
                if (this.dialog.isShowing() && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
                    this.dialog.dismiss();
                    this.dialog.show();
                }
                return;
        }
    }

}
