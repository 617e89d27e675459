/*
 * Holds a bit string and uses kind to choose how it prints. A copy of another BitString prints its
 * first byte in hex behind a cert-type label, while one built from raw bytes uses BitString's own
 * text.
 */
package x509.ext;

import asn1.BitString;

public final class NetscapeCertTypeExtension extends BitString {
    public final int kind;

    public NetscapeCertTypeExtension(byte[] x, int len) {
        super(x, len);
        this.kind = 1;
    }

    public NetscapeCertTypeExtension(BitString extension) {
        super(extension.getBytes(), extension.padBits);
        this.kind = 0;
    }

    @Override // asn1.BitString, java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 0:
                // Masking with 255 prints a negative byte such as -128 as 80 rather than ffffff80.
                // data must hold at least one byte.
                return "NetscapeCertType: 0x" + Integer.toHexString(this.data[0] & 255);
            default:
                return super.toString();
        }
    }
}
