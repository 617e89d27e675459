package dialog;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Cached answers about the device that decide where a dialog sits.
 */
public final class DeviceState {
    /** Whether the product version has been read once; specialProduct holds the answer. */
    public static boolean productChecked;
    public static boolean specialProduct;

    /** A bottom sheet does not fit a landscape screen, so there the dialog is centred. */
    public static boolean shouldCenterDialog(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
