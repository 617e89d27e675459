/*
 * Callback taking a request code and an array of permission names.
 */
package app.permission;

public interface PermissionResultCallback {

    void onPermissionsResult(int requestCode, String[] permissions);
}
