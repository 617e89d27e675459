/*
 * Wraps the bytes of another ByteString, passed through Strings.a on the way in, and prints them
 * behind one of two fixed labels: kind 0 gets the revocation URL label, and any other kind gets
 * the other label.
 */
package x509.ext;

import org.spongycastle.util.Strings;

import asn1.ByteString;

public final class UrlExtension extends ByteString {
    public final int kind;

    public UrlExtension(ByteString ext, int kind) {
        super(Strings.a(ext.bytes));
        this.kind = kind;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "NetscapeRevocationURL: ".concat(Strings.a(this.bytes));
            default:
                return "VerisignCzagExtension: ".concat(Strings.a(this.bytes));
        }
    }
}
