/*
 * Click listener whose real target sits in a public field that can be set or swapped later; while
 * that field is null, clicks are ignored.
 */
package dialog;

import android.content.DialogInterface;

public final class ClickListenerDelegate implements DialogInterface.OnClickListener {

    public DialogInterface.OnClickListener delegate;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnClickListener listener = this.delegate;
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

}
