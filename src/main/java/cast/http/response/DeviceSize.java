package cast.http.response;

/**
 * Plain holder; fields are public and mutable, and toString prints all three.
 */
public final class DeviceSize {
   public int widthPixels;
   public int heightPixels;
   public boolean naviState;

   public final String toString() {
      return "DeviceSizeBean{widthPixels=" + this.widthPixels + ", heightPixels=" + this.heightPixels + ", naviState=" + this.naviState + '}';
   }
}
