/*
 * Wraps a byte array obtained through CommonUtils.copyBytes and passes false to the ByteArrayBase
 * constructor.
 */
package payload;

import base.ByteArrayBase;
import util.CommonUtils;

public final class FalseFlaggedBytes extends ByteArrayBase {
    public final byte[] data;

    public FalseFlaggedBytes(byte[] bytes) {
        super(false);
        this.data = CommonUtils.copyBytes(bytes);
    }
}
