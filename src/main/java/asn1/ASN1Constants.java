/*
 * Holds one shared, empty EncodableVector for use as a constant.
 */
package asn1;

import java.util.Vector;

public abstract class ASN1Constants {
    public static final EncodableVector EMPTY_ENCODABLE = new EncodableVector();

    static {
        new Vector<>();
    }
}
