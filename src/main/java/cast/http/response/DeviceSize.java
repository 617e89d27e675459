/*
 * Mutable holder for a device's width, height and landscape flag, with a readable toString.
 */
package cast.http.response;

public final class DeviceSize {
   public int width;
   public int height;
   public boolean landscape;

   public final String toString() {
      return "DeviceSize{width=" + this.width + ", height=" + this.height + ", landscape=" + this.landscape + '}';
   }
}
