package app.connect.dialog;

import com.vivo.renmevex.entity.EventBean;

import dialog.ControlledDialog;

/**
 * EventBus subscriber holding a dialog reference.
 */
public final class EventSubscriber {

    public static EventSubscriber instance;

    public ControlledDialog dialog;

    /** EventBus callback; only reads the event type */
    public void onEventMainThread(EventBean eventBean) {
        // Reads the type and returns. The dialog field and all other state stay as they were.
        eventBean.getType();
    }
}
