/*
 * Stores the result of ByteAndStringUtils.cloneBytes, passing false to the ByteArrayBase
 * constructor.
 */
package unsigned;

import params.ByteArrayBase;
import util.ByteAndStringUtils;

public final class UnsignedByteArray extends ByteArrayBase {
   public final byte[] values;

   public UnsignedByteArray(byte[] values) {
      super(false);
      this.values = ByteAndStringUtils.cloneBytes(values);
   }
}
