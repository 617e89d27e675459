/*
 * Holds the outcome of one permission check. The defaults, an empty denied list and all granted,
 * describe a request with nothing to check; the checks in PermissionCheckTask only ever move
 * isPermissionsAllGranted from true to false.
 */
package app.permission;

import java.util.Arrays;

public final class PermissionResult {

    /**
     * 申请未批准的权限
     */
    public String[] deniedPermissions = new String[0];
    /**
     * 系统设置是否可被修改
     */
    public boolean isSystemSettingsOn = false;
    /**
     * 定位服务开关打开
     */
    public boolean isLocationServiceOpened = false;
    /**
     * 所有申请权限是否被批准
     */
    public boolean isPermissionsAllGranted = true;

    @Override
    public final String toString() {

        return "PermissionResult{" + "deniedPermissions=" + Arrays.toString(deniedPermissions) +
                ", isSystemSettingsOn=" + isSystemSettingsOn +
                ", isLocationServiceOpened=" + isLocationServiceOpened +
                ", isPermissionsAllGranted=" + isPermissionsAllGranted +
                '}';
    }
}
