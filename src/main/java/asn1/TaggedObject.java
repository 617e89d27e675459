/*
 * Base for ASN.1 tagged values holding a tag number, an explicit flag and the inner object.
 * getInstance accepts null, an existing instance or encoded bytes; equality compares tag,
 * explicitness and the inner objects' DER forms, and toDLObject and toBERObject rewrap the same
 * parts in a ConcreteTaggedObject.
 */
package asn1;

import java.io.IOException;

public abstract class TaggedObject extends DerEncodable implements LoadableObject {
    public boolean explicit = true;

    public DerObject object = null;
    public final int tagNo;

    public TaggedObject(boolean explicit, int tagNo, DerObject object) {
        // A ChoiceObject inner value is always tagged explicitly, whatever the caller asked.
        if (object instanceof ChoiceObject) {
            this.explicit = true;
        } else {
            this.explicit = explicit;
        }

        this.tagNo = tagNo;

        if (this.explicit) {
            this.object = object;
        } else {
            // Implicit tagging calls toDERObject on the inner value, so a null object throws
            // NullPointerException here.
            boolean isConstructed = (object.toDERObject() instanceof ConstructedObject);

            this.object = object;
        }
    }

    public static TaggedObject getInstance(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof TaggedObject) {
            return (TaggedObject) obj;
        }
        if (obj instanceof byte[]) {
            try {
                // Bytes are parsed with fromByteArray and the result is checked again, so bytes
                // that decode to another type end in the unknown-object exception.
                return TaggedObject.getInstance(fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct tagged object from byte[]: " + e.getMessage());
            }
        }

        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public final DerEncodable getLoadedObject() {
        return this;
    }

    @Override
    public final boolean asn1Equals(DerEncodable asn1Object) {
        if (!(asn1Object instanceof TaggedObject)) {
            return false;
        }

        TaggedObject that = (TaggedObject) asn1Object;

        if (this.tagNo != that.tagNo || this.explicit != that.explicit) {
            return false;
        }

        // Two null inner objects are equal; otherwise the DER forms are compared with equals.
        if (object == null) {
            if (that.object != null) {
                return false;
            }
        } else {
            if (!object.toDERObject().equals(that.object.toDERObject())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int code = tagNo;

        if (object != null) {
            // For example tag 3 with an inner hash of 5 gives 3 ^ 5 = 6.
            code ^= object.hashCode();
        }

        return code;
    }

    @Override
    public final DerEncodable toDLObject() {
        // The final argument, 0 here and 1 in toBERObject, is the only difference between the two
        // copies.
        return new ConcreteTaggedObject(explicit, tagNo, object, 0);
    }

    @Override
    public final DerEncodable toBERObject() {
        return new ConcreteTaggedObject(explicit, tagNo, object, 1);
    }

    /**
     * return whatever was following the tag.
     */
    public final DerEncodable getObject() {
        return object != null ? object.toDERObject() : null;
    }

    @Override
    public final String toString() {
        return "[" + tagNo + "]" + object;
    }
}
