/*
 * Mutable holder for the request bundle, result callback and activity that PermissionCheckTask
 * reads in doInBackground.
 */
package permission;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.permission.Permission;

public final class PermissionRequestHolder {
    public Bundle args;
    public Permission.PermissionResultCallback callback;
    public FragmentActivity activity;
}
