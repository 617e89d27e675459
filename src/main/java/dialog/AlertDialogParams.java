/*
 * Mutable bag of alert dialog settings filled in by callers: title, message, custom view, and
 * positive and negative buttons with their click listeners. Only the context is fixed at
 * construction; cancelable starts true and the rest start null.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public final class AlertDialogParams {

    public final Context context;
    public boolean cancelable;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence title;
    public View customView;

    public AlertDialogParams(ContextThemeWrapper context) {
        this.context = context;
        this.cancelable = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

}
