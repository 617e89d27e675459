/*
 * Runs one of three jobs chosen by action, which is fixed by the constructor used. Action 0 queues
 * requests through the static PermissionActivity.oneByOneLatch, stores the callback in static
 * PermissionActivity state, and starts PermissionActivity with the request bundle. Action 1 builds
 * a message from string resources and the first denied permission, then passes it to w_2.c with
 * the full permission list. Action 2 checks connection, unlock and preference conditions before
 * reading extras from a USB state intent.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.UserManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.permission.Permission;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.service.MibeRaObserver;

import java.util.concurrent.CountDownLatch;

import kotlin.reflect.w_2;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public final class PermissionActionRunnable implements Runnable {
    /**
     * payload and extra are cast according to action: callback and Bundle (0), denied and full
     * permission arrays (1), intent action and Intent (2).
     */
    public final Object payload;
    public final Cloneable extra;
    public final Context context;
    public final int action;

    @Override
    public final void run() {
        switch (action) {
        case 0: {
            try {
                // Waits for any earlier request's latch before installing a fresh one for a later
                // request to wait on. If nothing counts the old latch down, this thread blocks for
                // good.
                if (PermissionActivity.oneByOneLatch != null) {
                    CastLog.d("mibera_PermissionActivity", "wait for one by one latch ");
                    PermissionActivity.oneByOneLatch.await();
                    CastLog.d("mibera_PermissionActivity", "one by one latch has been counted down");
                }
                PermissionActivity.oneByOneLatch = new CountDownLatch(1);
            }
            catch (InterruptedException interruptedException) {
                // If await is interrupted, the old latch stays in place and no new one is made,
                // but the activity is still started below.
                CastLog.e("mibera_PermissionActivity", "latch await error", interruptedException);
            }
            // The auth state is reset to 0 and the callback is stored statically, so
            // PermissionActivity can reach both after it starts.
            PermissionActivity.authState.setAuth(0);
            PermissionActivity.resultCallback = (Permission.PermissionResultCallback) payload;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("KEY_INPUT_BUNDLE", (Bundle) extra);
            context.startActivity(intent);
            return;
        }

        case 1: {
            // Only the first denied permission appears in the message, so the array must be
            // non-empty.
            String permission = ((String[]) payload)[0];
            Activity activity = (Activity) context;
            String[] permissions = (String[]) extra;
            // One message format is used when the first denied permission equals a particular
            // string resource, and another otherwise. Both formats take the app-name resource and
            // the permission.
            if ((activity.getString(2131624151)).equals(permission)) {
                w_2.c((Context) activity, activity.getString(2131624123, new Object[]{activity.getString(2131623964), permission}), permissions);
                return;
            }
            w_2.c((Context) activity, activity.getString(2131624124, new Object[]{activity.getString(2131623964), permission}), permissions);
            return;
        }

        case 2: {
            String intentAction = (String) this.payload;
            // All conditions must hold: connectState is neither 0 nor 1, the user is unlocked, the
            // is_show_usb_notification preference is false, and the action is the USB state
            // broadcast.
            if (MibeRaObserver.connectState != 0 && MibeRaObserver.connectState != 1 && UserManagerCompat.isUserUnlocked(context) && !MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("is_show_usb_notification", false) && intentAction.equals("android.hardware.usb.action.USB_STATE")) {
                Intent intent = (Intent) this.extra;
                intent.getBooleanExtra("connected", false);
                try {
                    // Each extra is read in its own try block, so a failure is only logged.
                    intent.getBooleanExtra("mtp", false);
                }
                catch (Exception exception) {
                    CastLog.e("USBReceiver", "mtp getBooleanExtra error ");
                }
                try {
                    intent.getBooleanExtra("ptp", false);
                }
                catch (Exception exception) {
                    CastLog.e("USBReceiver", "ptp getBooleanExtra error ");
                }
            }
            return;
        }
        }
    }

    /**
     * Action 2 constructor: stores the broadcast action string and the received Intent.
     */
    public PermissionActionRunnable(Context context, String intentAction, Intent intent) {
        this.action = 2;
        this.context = context;
        this.payload = intentAction;
        this.extra = intent;
    }

    /**
     * Action 1 constructor: the activity becomes the context used for string lookup and for w_2.c.
     */
    public PermissionActionRunnable(String[] deniedPermissions, Activity activity, Fragment fragment, String[] permissions) {
        this.action = 1;
        this.payload = deniedPermissions;
        this.context = activity;
        this.extra = permissions;
    }

    /**
     * Action 0 constructor: stores the callback, the activity used to start PermissionActivity,
     * and the request bundle.
     */
    public PermissionActionRunnable(Permission.PermissionResultCallback permissionResultCallback, FragmentActivity fragmentActivity, Bundle bundle) {
        this.action = 0;
        this.payload = permissionResultCallback;
        this.context = fragmentActivity;
        this.extra = bundle;
    }
}
