/*
 * ASN.1 UTCTime value kept as its raw content bytes, encoded as a primitive with universal tag 23,
 * and compared and hashed by those bytes alone. getAdjustedTime rewrites the text form so it
 * carries seconds and an explicit GMT offset.
 */
package asn1;

import app.compat.CompatWrapper;
import org.spongycastle.util.Arrays;

import java.io.IOException;

public class ASN1UTCTime extends DerEncodable {
    public byte[] contents;

    @Override
    public final boolean asn1Equals(DerEncodable asn1Object) {
        if (!(asn1Object instanceof ASN1UTCTime)) {
            return false;
        }

        return Arrays.areEqual(contents, ((ASN1UTCTime) asn1Object).contents);
    }

    @Override
    public final void encode(CompatWrapper derOut) throws IOException {
        derOut.writeByte(23);
        int length = contents.length;
        derOut.writeLength(length);
        // With an empty contents array the loop writes nothing after the length.
        for (int i = 0; i != length; i++) {
            derOut.writeByte(contents[i]);
        }
    }

    @Override
    public final int encodedLength() {
        int length = contents.length;
        return LengthUtil.calculateLengthSize(length) + 1 + length;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(contents);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    /**
     * return the time string with an explicit GMT offset.
     */
    public final String getAdjustedTime() {
        String d = org.spongycastle.util.f_2.a(this.contents);

        // Without a sign the time ends in Z: 11 characters means seconds are absent, so
        // 0912251530Z becomes 091225153000GMT+00:00; otherwise the first 12 characters keep the
        // seconds.
        if (d.indexOf('-') < 0 && d.indexOf('+') < 0)
        {
            if (d.length() == 11)
            {
                return d.substring(0, 10) + "00GMT+00:00";
            }
            else
            {
                return d.substring(0, 12) + "GMT+00:00";
            }
        }
        else
        {
            int index = d.indexOf('-');
            if (index < 0)
            {
                index = d.indexOf('+');
            }
            String d1 = d;

            // An offset of hours only, such as -05 at the end, is padded to -0500 first.
            if (index == (d.length() - 3))
            {
                d1 += "00";
            }

            // A sign at index 10 means seconds are absent, so 0912251530-0500 becomes
            // 091225153000GMT-05:00.
            if (index == 10)
            {
                return d1.substring(0, 10) + "00GMT" + d1.substring(10, 13) + ":" + d1.substring(13, 15);
            }
            else
            {
                return d1.substring(0, 12) + "GMT" + d1.substring(12, 15) + ":" + d1.substring(15, 17);
            }
        }
    }

    @Override
    public final String toString() {
        return org.spongycastle.util.f_2.a(contents);
    }
}
