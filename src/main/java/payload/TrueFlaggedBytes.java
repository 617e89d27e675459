/*
 * Wraps a byte array obtained through CommonUtils.copyBytes and passes true to the ByteArrayBase
 * constructor.
 */
package payload;

import base.ByteArrayBase;
import util.CommonUtils;

public final class TrueFlaggedBytes extends ByteArrayBase {
    public final byte[] data;

    public TrueFlaggedBytes(byte[] bytes) {
        super(true);
        this.data = CommonUtils.copyBytes(bytes);
    }
}
