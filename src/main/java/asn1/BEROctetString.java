/*
 * OCTET STRING written in BER constructed, indefinite-length form: tag 36, the 0x80 length marker,
 * DER octet-string chunks, then two zero end-of-contents bytes. Built from segments, it keeps them
 * as the chunks and also stores their concatenation as contents; built from raw bytes, getObjects
 * cuts contents into 1000-byte chunks each time it is called.
 */
package asn1;

import app.compat.CompatWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class BEROctetString extends OctetString {
    public OctetString[] segments;

    private static byte[] concatOctets(OctetString[] segments) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        for (int i = 0; i != segments.length; i++) {
            try {
                // Every segment must be a DerOctetString; any other type is reported as
                // IllegalArgumentException naming its class.
                DerOctetString o = (DerOctetString) segments[i];
                bOut.write(o.contents);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException(
                        segments[i].getClass().getName() + " found in input should only contain DEROctetString");
            } catch (IOException e) {
                throw new IllegalArgumentException("exception converting octets " + e.toString());
            }
        }

        return bOut.toByteArray();
    }

    public BEROctetString(OctetString[] segments) throws IOException {
        super(concatOctets(segments));
        this.segments = segments;
    }

    @Override
    public final void encode(CompatWrapper derOut) throws IOException {
        derOut.writeByte(36);

        derOut.writeByte(128);

        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            derOut.writeDerObject((DerObject) e.nextElement());
        }

        derOut.writeByte(0);
        derOut.writeByte(0);
    }

    @Override
    public final int encodedLength() throws IOException {
        Enumeration e = getObjects();
        int length = 0;

        while (e.hasMoreElements()) {
            length += ((DerObject) e.nextElement()).toDERObject().encodedLength();
        }

        // Two bytes for the tag and 0x80 marker, the chunk encodings, then two end-of-contents
        // bytes; one 1000-byte chunk with a 4-byte header gives 2 + 1004 + 2 = 1008.
        return 2 + length + 2;
    }

    @Override
    public final boolean isConstructed() {
        return true;
    }

    @Override
    public final byte[] getOctets() {
        // Returns the internal array itself, so callers must not modify it.
        return contents;
    }

    public final Enumeration getObjects() {
        if (segments == null) {
            Vector segs = new Vector();

            // For example 2500 bytes give chunks of 1000, 1000 and 500, and empty contents give no
            // chunks.
            for (int i = 0; i < contents.length; i += 1000) {
                int end = i + 1000;

                if (end > contents.length) {
                    end = contents.length;
                }

                byte[] nStr = new byte[end - i];

                System.arraycopy(contents, i, nStr, 0, nStr.length);

                segs.addElement(new DerOctetString(nStr));
            }

            return segs.elements();
        }

        return new OctetStringEnumeration(this);
    }

    public BEROctetString(byte[] contents) {
        super(contents);
    }
}
