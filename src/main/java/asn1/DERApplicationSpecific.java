/*
 * Encodes an application-class tagged value: class bits 64, plus the constructed bit 32 when set,
 * with the tag number, then the indefinite-length marker 128, the raw contents and two zero
 * end-of-contents bytes.
 */
package asn1;

import app.compat.CompatWrapper;

import java.io.IOException;
import java.io.OutputStream;

public final class DERApplicationSpecific extends ApplicationSpecific {
    @Override
    public final void encode(CompatWrapper derOut) throws IOException {
        int classBits = 64;

        if (this.constructed) {
            classBits |= 32;
        }

        derOut.writeTagAndLength(classBits, tagNo);
        derOut.writeByte(128);
        ((OutputStream) derOut.target).write(contents);
        derOut.writeByte(0);
        derOut.writeByte(0);
    }

    public DERApplicationSpecific(boolean constructed, int tagNo, byte[] contents) {
        super(constructed, tagNo, contents);
    }
}
