/*
 * Tagged value whose contents stay in the parser until needed. getLoadedObject reads the objects
 * from the parser, BER-encodes each and concatenates them into a constructed
 * DERApplicationSpecific with the same tag number; toDERObject does the same but rethrows
 * IOException as the unchecked ASN1ParsingException.
 */
package asn1;

import app.compat.CompatWrapper;
import audio.AudioCapture;
import org.spongycastle.asn1.ASN1ParsingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class LazyTaggedObject implements DerObject, LoadableObject {

    public final int tagNo;
    public final AudioCapture parser;

    public LazyTaggedObject(int tagNo, AudioCapture parser) {
        this.tagNo = tagNo;
        this.parser = parser;
    }

    @Override
    public final DerEncodable toDERObject() {
        try {
            return getLoadedObject();
        } catch (IOException e) {
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

    @Override
    public final DerEncodable getLoadedObject() throws IOException {
        CompatWrapper deo = parser.readObjects();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        for (int i = 0; i != ((Vector) deo.target).size(); i++) {
            try {
                // Each element must be a CodecProfileComparator; an encoding failure is rethrown
                // as ASN1ParsingException.
                os.write(((CodecProfileComparator) deo.getElementAt(i)).getEncoded(org.spongycastle.asn1.ASN1Encoding.BER));
            }
            catch (IOException e) {
                throw new ASN1ParsingException("malformed object: " + e, e);
            }
        }

        return new DERApplicationSpecific(true, tagNo, os.toByteArray());
    }
}
