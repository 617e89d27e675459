package alert;

import android.content.Context;
import android.view.ContextThemeWrapper;

import dialog.AlertDialogParams;

/**
 * What a VDialogBuilder collects before create(): the dialog params and the theme the dialog is
 * made with.
 */
public final class AlertBuilder {
    public final Object params;
    public final int themeResId;

    /** An install's result, as the package installer's status broadcast reports it (0 is success). */
    public int code;
    public Object message;

    /** The holder of an install's result, with no dialog params. */
    public AlertBuilder(int kind) {
        this.params = null;
        this.themeResId = 0;
    }

    public AlertBuilder(Context context, int themeResId) {
        this.params = new AlertDialogParams(new ContextThemeWrapper(context, themeResId));
        this.themeResId = themeResId;
    }
}
