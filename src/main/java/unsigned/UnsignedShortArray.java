/*
 * Stores the result of ByteAndStringUtils.cloneShorts, passing true to the ByteArrayBase
 * constructor.
 */
package unsigned;

import params.ByteArrayBase;
import util.ByteAndStringUtils;

public final class UnsignedShortArray extends ByteArrayBase {
   public final short[] values;

   public UnsignedShortArray(short[] values) {
      super(true);
      this.values = ByteAndStringUtils.cloneShorts(values);
   }
}
