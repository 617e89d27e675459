/*
 * Does one of three jobs chosen by constructor. Type 0 waits for any earlier PermissionActivity
 * flow and then starts PermissionActivity in a new task with the request bundle. Type 1 shows a
 * settings dialog naming the first denied permission. Type 2 reads the connected, mtp and ptp
 * extras of a USB state broadcast when the connection state and a stored preference allow it. The
 * same three fields carry a different object per type, so the casts in run depend on which
 * constructor was used.
 */
package app.permission;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.os.UserManagerCompat;
import androidx.fragment.app.Fragment;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.permission.Permission.PermissionResultCallback;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.service.MibeRaObserver;

import java.util.concurrent.CountDownLatch;

public final class PermissionRunnable implements Runnable {

    /**
     * Only 0, 1 or 2 are ever set; run sends every value other than 0 and 1 to the USB case.
     */
    public final int type;
    /**
     * A Bundle for type 0, a name array for type 1 and an Intent for type 2, all of which
     * implement Cloneable.
     */
    public final Cloneable data;
    public final Object payload;
    public final Context context;

    /**
     * USB状态广播处理
     */
    public PermissionRunnable(Context context, String action, Intent intent) {
        type = 2;
        this.context = context;
        payload = action;
        data = intent;
    }

    /**
     * 显示权限提示弹窗
     */
    public PermissionRunnable(String[] deniedPermissions, Activity activity, Fragment fragment, String[] requestPermissionNames) {
        type = 1;
        payload = deniedPermissions;
        context = activity;
        data = requestPermissionNames;
    }

    /**
     * start activity with bundle
     */
    public PermissionRunnable(PermissionResultCallback callback, Context activity, Bundle bundle) {
        type = 0;
        payload = callback;
        context = activity;
        data = bundle;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                try {
                    // Runs flows one at a time: waits for the latch a previous flow left, then
                    // installs a new one that this flow has to count down, or the next type 0 run
                    // waits forever.
                    if (PermissionActivity.oneByOneLatch != null) {
                        CastLog.w("mibera_PermissionActivity", "wait for one by one latch ");
                        PermissionActivity.oneByOneLatch.await();
                        CastLog.w("mibera_PermissionActivity", "one by one latch has been counted down");
                    }
                    PermissionActivity.oneByOneLatch = new CountDownLatch(1);
                } catch (InterruptedException e) {
                    // If the wait is interrupted, no new latch is installed and the activity is
                    // still started.
                    CastLog.e("mibera_PermissionActivity", "latch await error", e);
                }
                PermissionActivity.authorizationStatus.setAuth(0);

                // A static field, so one callback is shared by every launch and replaced by the
                // next.
                PermissionActivity.callback = (PermissionResultCallback) payload;
                Context context1 = context;
                final Intent intent = new Intent(context1, PermissionActivity.class);
                // Needed to start an activity from a non-activity context, such as the application
                // context that PermissionCheckTask may pass.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_INPUT_BUNDLE", (Bundle) data);
                context1.startActivity(intent);

                break;
            }
            case 1: {
                String[] deniedPermissions = (String[]) payload;
                // The array must hold at least one name, since only the first is read and shown.
                String permissionName = deniedPermissions[0];
                Activity activity = (Activity) context;
                String locationPermissionName = activity.getString(R.string.location_permissionname);
                String reminder;
                String[] requestPermissionNames = (String[]) data;
                // The location name gets reminder_text_one and any other name reminder_text_two,
                // both formatted with the app name and that permission name.
                if (locationPermissionName.equals(permissionName)) {
                    String appName = activity.getString(R.string.app_name);
                    reminder = activity.getString(R.string.reminder_text_one, appName, permissionName);
                    CastCommonUtils.showPermissionSettingsDialog(activity, reminder, requestPermissionNames);
                } else {
                    String appName = activity.getString(R.string.app_name);
                    reminder = activity.getString(R.string.reminder_text_two, appName, permissionName);
                    CastCommonUtils.showPermissionSettingsDialog(activity, reminder, requestPermissionNames);
                }
                break;
            }

            default: {
                boolean initialized = MibeRaObserver.connectState == 0 || MibeRaObserver.connectState == 1;
                if (!initialized) {
                    boolean userUnlocked = UserManagerCompat.isUserUnlocked(context);
                    if (userUnlocked) {
                        SharedPreferences mibeRaInfo = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
                        // Goes on only when is_show_usb_notification is false or absent and the
                        // action is the USB state broadcast.
                        if (!mibeRaInfo.getBoolean("is_show_usb_notification", false)
                                && payload.equals("android.hardware.usb.action.USB_STATE")) {
                            ((Intent) data).getBooleanExtra("connected", false);
                            // Each read is wrapped in its own try, so a failure on mtp still lets
                            // ptp be read.
                            try {
                                ((Intent) data).getBooleanExtra("mtp", false);
                            } catch (Exception e) {
                                CastLog.e("USBReceiver", "mtp getBooleanExtra error ");
                            }
                            try {
                                ((Intent) data).getBooleanExtra("ptp", false);
                            } catch (Exception e) {
                                CastLog.e("USBReceiver", "ptp getBooleanExtra error ");
                            }
                        }
                    }
                }
            }
        }
    }
}
