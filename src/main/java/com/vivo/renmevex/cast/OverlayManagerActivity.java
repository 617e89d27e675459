/*
 * Activity that makes sure the app may draw over other apps, then closes itself. On creation it
 * checks the overlay permission. If the permission is missing, it opens the system overlay
 * settings for this package and waits in onActivityResult, which checks the permission again and
 * shows a toast if it is still denied. Each path that has the permission decided ends in
 * handlePermissionResult, which finishes the activity.
 */
package com.vivo.renmevex.cast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.vivo.renmevex.R;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class OverlayManagerActivity extends Activity {
    /**
     * Request code that onActivityResult matches to recognise the return from the overlay settings
     * screen.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1001;
    private static final String TAG = "OverlayManagerActivity";

    public interface OverlayPermissionCallback {
        void onResult(boolean isSuccess);
    }

    // No callback is registered, so the result is only logged before closing.
    public final void handlePermissionResult(boolean result) {
        CastLog.w(TAG, "overlayPermissionCallback is null");
        finish();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        CastLog.i(TAG, "onActivityResult" + " requestCode:" + i + ",resultCode:" + i2);
        // Any other request code closes the activity without checking the permission.
        if (i == REQUEST_OVERLAY_PERMISSION) {
            // The result code is not used; success is decided by checking the permission again.
            if (Settings.canDrawOverlays(this)) {
                handlePermissionResult(true);
            } else {
                CastLog.e(TAG, "request overlay permission fail");
                Toast.makeText(this, getResources().getString(R.string.vivo_cast_overlay_permission_request_fail_promt), Toast.LENGTH_LONG).show();
                handlePermissionResult(false);
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CastLog.i(TAG, "onCreate");
        if (Settings.canDrawOverlays(this)) {
            handlePermissionResult(true);
        } else {
            // The package: URI opens the settings page for this app directly, and the answer
            // arrives in onActivityResult under REQUEST_OVERLAY_PERMISSION.
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CastLog.i(TAG, "onDestroy");
    }
}
