/*
 * Tears down a dialog so its listeners stop holding references after it goes away. destroy
 * dismisses a showing dialog and clears the listeners carried by the controller's button messages.
 * It then clears the dialog's private dismiss, cancel and show messages and empties the queue of
 * its private listener handler. Private Dialog fields are reached by reflection through
 * getDialogField, whose lookups are cached in a static map shared by all instances.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class DialogLifecycle {

    /**
     * Maps Dialog field names to their accessible Field objects, shared by every instance.
     */
    public static final HashMap fieldCache = new HashMap();
    public final LifecycleCallbacks callbacks = new LifecycleCallbacks(this);
    public final Dialog dialog;

    public DialogLifecycle(Dialog dialog) {
        this.dialog = dialog;
    }

    // Walks the wrapper chain down to an Activity; the visited set stops cycles.
    public static Activity findActivity(ContextWrapper wrapper, HashSet visited) {
        Context baseContext = wrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        } else {
            // For a chain wrapper A to wrapper B to an Activity, A's key is stored, B is examined,
            // and the Activity is returned. A base that is neither an Activity nor a wrapper
            // yields null.
            String key = wrapper.getClass().getName() + "@" + Integer.toHexString(wrapper.hashCode());
            if (visited.contains(key)) {
                return null;
            } else {
                visited.add(key);
                return baseContext instanceof ContextWrapper ? findActivity((ContextWrapper) baseContext, visited) : null;
            }
        }
    }

    public static Field getDialogField(String name) {
        HashMap cache = fieldCache;
        Field field;
        // A field missing from Dialog is stored as null, which this check reads as not cached, so
        // the lookup and its error log repeat on every call.
        if ((field = (Field) cache.get(name)) == null) {
            try {
                field = Dialog.class.getDeclaredField(name);
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                com.torviria.core.utils.TorviRiaLog.logError("DialogLifecycle", "getField(), failed." + " " + e);
            }

            cache.put(name, field);
        }

        return field;
    }

    // Detaches the listener held by one of the dialog's private message fields.
    public static void releaseMessage(Dialog dialog, String name) {
        Message message;
        try {
            Field field = getDialogField(name);
            // A missing field or a null dialog leaves nothing to release.
            if (field != null && dialog != null) {
                message = (Message) field.get(dialog);
            } else {
                message = null;
            }
        } catch (IllegalAccessException e) {
            com.torviria.core.utils.TorviRiaLog.logError("DialogLifecycle", "getMessage(), failed." + " " + e);
            message = null;
        }

        if (message != null) {
            Object obj = message.obj;
            // Only forwarders are cleared: the message stays attached to the dialog, but with a
            // null listener its callbacks do nothing.
            if (obj instanceof DialogListenerForwarder) {
                ((DialogListenerForwarder) obj).listener = null;
                String text = "releaseMsg(), name:" + name;
                com.torviria.core.utils.TorviRiaLog.logDebug("DialogLifecycle", text);
            }
        }
    }

    // Dismisses the dialog and drops the listener references it still holds.
    public final void destroy() {
        com.torviria.core.utils.TorviRiaLog.logInfo("DialogLifecycle", "callDestroy(), for-release");
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            com.torviria.core.utils.TorviRiaLog.logInfo("DialogLifecycle", "dismiss(), for-release");
        }

        DialogController controller;
        // Only a ControlledDialog carries a controller whose positive, negative and neutral
        // messages are released.
        if (dialog instanceof ControlledDialog) {
            controller = ((ControlledDialog) dialog).controller;
        } else {
            controller = null;
        }

        if (controller != null) {
            DialogController.releaseMessage(controller.positiveMessage);
            DialogController.releaseMessage(controller.negativeMessage);
            DialogController.releaseMessage(controller.neutralMessage);
        }

        boolean compatEnabled = DialogUtils.compatEnabled;
        releaseMessage(dialog, "mDismissMessage");
        releaseMessage(dialog, "mCancelMessage");
        releaseMessage(dialog, "mShowMessage");
        com.torviria.core.utils.TorviRiaLog.logInfo("DialogLifecycle", "releaseMsg(), for-release");

        try {
            Field field = getDialogField("mListenersHandler");
            // A missing field or a null dialog returns early, which skips the final log line.
            if (field == null || dialog == null) {
                return;
            }
            field.setAccessible(true);
            Handler handler = (Handler) field.get(dialog);
            if (handler != null) {
                // Passing null removes every pending callback and message on that handler, so
                // queued listener messages for this dialog are dropped.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            com.torviria.core.utils.TorviRiaLog.logError("DialogLifecycle", "getListenerHandler(), failed." + " " + e);
        }

        com.torviria.core.utils.TorviRiaLog.logInfo("DialogLifecycle", "clearHandler(), for-release");
    }

}
