package tasks;

import dialog.DialogController;

/**
 * Posted work for a DialogController. Type 1 dismisses the controller's dialog.
 */
public final class DialogRunnable implements Runnable {
    public final int type;
    public final DialogController controller;

    public DialogRunnable(DialogController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final void run() {
        if (type == 1) {
            controller.dialog.dismiss();
        }
    }
}
