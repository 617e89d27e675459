/*
 * Mutable outcome of a permission check. It starts as all granted with no denied permissions,
 * checks clear or fill its fields one by one, and toString lists every field.
 */
package permission;

import java.util.Arrays;

public final class PermissionResult {
   public String[] deniedPermissions = new String[0];
   public boolean isSystemSettingsOn = false;
   public boolean isLocationServiceOpened = false;
   /**
    * Starts true; PermissionCheckTask sets it false at the first failed check and skips the checks
    * after it.
    */
   public boolean isPermissionsAllGranted = true;

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("PermissionResult{deniedPermissions=");
      sb.append(Arrays.toString(this.deniedPermissions));
      sb.append(", isSystemSettingsOn=");
      sb.append(this.isSystemSettingsOn);
      sb.append(", isLocationServiceOpened=");
      sb.append(this.isLocationServiceOpened);
      sb.append(", isPermissionsAllGranted=");
      return helper.ToStringHelper.appendAndBuild(sb, this.isPermissionsAllGranted, '}');
   }
}
