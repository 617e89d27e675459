/*
 * Handler with two behaviours chosen by the constructor. Built with a dialog (mode 0), it turns
 * messages into button clicks or a dismissal of that weakly held dialog. Built without arguments
 * (mode 1), it treats dialogRef as a DialogWindowHelper and moves that helper's window to the y
 * value in arg1.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import helper.ToStringHelper;

public final class DialogEventHandler extends Handler {

    public final int mode;
    public WeakReference dialogRef;

    public DialogEventHandler(DialogInterface dialog) {
        super();
        this.mode = 0;
        this.dialogRef = new WeakReference(dialog);
    }

    /**
     * The caller must set dialogRef to a DialogWindowHelper before mode 1 messages arrive, because
     * this constructor leaves it null.
     */
    public DialogEventHandler() {
        super();
        this.mode = 1;
    }

    // Mode 0 dispatches dialog button clicks and dismissals; mode 1 moves the window vertically to arg1.
    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                if (message != null) {
                    ToStringHelper.logAppended(new StringBuilder("handleMessage msg = "), message.what, "VDialog/VController");

                    switch (message.what) {
                        // The values -1, -2 and -3 match the platform's positive, negative and
                        // neutral button ids. obj must hold the click listener, and the dialog
                        // passed to it may be null once collected.
                        case -3:
                        case -2:
                        case -1:
                            DialogInterface target = (DialogInterface) this.dialogRef.get();
                            ((DialogInterface.OnClickListener) message.obj).onClick(target, message.what);
                            return;
                        case 1:
                            DialogInterface dialog = (DialogInterface) this.dialogRef.get();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            return;
                        default:
                            break;
                    }
                }
                return;
            default:
                DialogWindowHelper helper = (DialogWindowHelper) this.dialogRef.get();
                if (helper != null) {
                    int positionY = message.arg1;

                    WindowManager.LayoutParams params = helper.windowParams;
                    // The position is applied only while the helper is tracking and has window
                    // params.
                    if (params != null && helper.isTracking) {
                        params.y = positionY;
                        helper.window.setAttributes(params);
                    }

                    super.handleMessage(message);
                }
                return;
        }
    }
}
