package dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import helper.ToStringHelper;

import java.lang.ref.WeakReference;

/**
 * Mode 0 dispatches button clicks and dismiss for a dialog. Mode 1 moves a window vertically using
 * a DialogWindowHelper.
 */
public final class DialogHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the dialog or controller reachable.
     */
    public WeakReference reference;
    public final int mode;

    public DialogHandler(DialogInterface dialog) {
        this.mode = 0;
        this.reference = new WeakReference(dialog);
    }

    /**
     * reference stays null here. It must be assigned a DialogWindowHelper reference before
     * any message arrives.
     */
    public DialogHandler() {
        super();
        this.mode = 1;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                if (msg != null) {
                    ToStringHelper.logAppended(new StringBuilder("handleMessage msg = "), msg.what, "VDialog/VController");
                    int what = msg.what;
                    // -3, -2 and -1 are the neutral, negative and positive button ids. obj is cast
                    // to OnClickListener, and the dialog passed may be null once it has been
                    // collected.
                    if (what == -3 || what == -2 || what == -1) {
                        ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) this.reference.get(), msg.what);
                        break;
                    } else if (what == 1) {
                        DialogInterface dialog = (DialogInterface) this.reference.get();
                        if (dialog != null) {
                            dialog.dismiss();
                            break;
                        }
                    }
                }
                break;
            default:
                DialogWindowHelper positionController = (DialogWindowHelper) this.reference.get();
                if (positionController != null) {
                    // arg1 carries the new window y. It is applied only when windowParams exist and
                    // isTracking is set.
                    int offsetY = msg.arg1;
                    WindowManager.LayoutParams attributes = positionController.windowParams;
                    if (attributes != null && positionController.isTracking) {
                        attributes.y = offsetY;
                        positionController.window.setAttributes(attributes);
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
        }
    }
}
