package app.compat;

import android.content.Context;
import android.provider.Settings;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * Merged helper with several roles, each using its own fields: the shared SystemProperties
 * delegate (instance, propertiesClass, getterMethod; filled by SuperSdk), the toast holder of
 * ShowToastTask (mainToast, backupToast), the usage store (data) and the settings writers.
 */
public final class DeviceHelper {
    public static volatile DeviceHelper instance;

    public Object propertiesClass;
    public Object getterMethod;
    public Object mainToast;
    public Object backupToast;
    public Object source;
    public Object data;

    /** Writes value to the secure setting name; the caller must hold WRITE_SECURE_SETTINGS. */
    public static void updateSecureInt(Context context, int value, String name) {
        Settings.Secure.putInt(context.getContentResolver(), name, value);
    }

    public static void updateSystemInt(Context context, int value, String name) {
        Settings.System.putInt(context.getContentResolver(), name, value);
    }

    /** The resolution toast of ScreenCaptureManager's resolution role: the level the PC asked for. */
    public void showErrorToast(int level) {
        CastLog.showErrorToast("ScreenCaptureManager", "resolution level " + level);
    }
}
