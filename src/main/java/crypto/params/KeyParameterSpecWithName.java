/*
 * Builds a parameter spec from a named parameter set and carries cipher and digest names. The
 * constructor first tries the name as an OID. If that fails, it looks the name up as an alias. It
 * copies the set's prime, subprime and base into a BigIntegerTriple, and throws
 * IllegalArgumentException if no set is found. equals and hashCode use the triple, cipherName and
 * digestName, and ignore name.
 */
package crypto.params;

import asn1.AlgorithmIdentifier;
import keyparams.KeyParameterProvider;
import paramsets.ParameterSet;
import paramsets.ParameterSetIds;
import paramsets.ParameterSetTable;

import java.security.spec.AlgorithmParameterSpec;

public final class KeyParameterSpecWithName
        implements AlgorithmParameterSpec, KeyParameterProvider
{
    public final BigIntegerTriple key;
    public final String cipherName;
    public final String digestName;
    public String name;

    public KeyParameterSpecWithName(String name, String cipherName, String digestName) {
        ParameterSet paramSet;
        try {
            // A string that parses as an OID is looked up directly. A valid OID with no table
            // entry leaves paramSet null and ends in the exception below.
            AlgorithmIdentifier oid = new AlgorithmIdentifier(name);
            paramSet = (ParameterSet) ParameterSetTable.byOid.get(oid);
        } catch (IllegalArgumentException e) {
            // not an OID: look the name up instead
            AlgorithmIdentifier oid = (AlgorithmIdentifier) ParameterSetTable.byName.get(name);
            if (oid != null) {
                paramSet = (ParameterSet) ParameterSetTable.byOid.get(oid);
                // When found through an alias, the stored name becomes the OID string, not the
                // alias passed in.
                name = oid.id;
            } else {
                paramSet = null;
            }
        }
        if (paramSet == null) {
            throw new IllegalArgumentException("no key parameter set for passed in name/OID.");
        }
        this.key = new BigIntegerTriple(paramSet.prime.value(), paramSet.subprime.value(), paramSet.base.value());
        this.name = name;
        this.cipherName = cipherName;
        this.digestName = digestName;
    }

    /**
     * Uses the triple as given. cipherName is the default set's id, digestName is null and name
     * stays unset.
     */
    public KeyParameterSpecWithName(BigIntegerTriple triple) {
        this.key = triple;
        this.cipherName = ParameterSetIds.defaultParamSet.id;
        this.digestName = null;
    }

    /**
     * name takes no part in equality, so specs built from an alias and from its OID can be equal.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyParameterSpecWithName)) {
            return false;
        }
        KeyParameterSpecWithName keyParameterSpecWithName = (KeyParameterSpecWithName) obj;
        if (!this.key.equals(keyParameterSpecWithName.key)) {
            return false;
        }
        if (!this.cipherName.equals(keyParameterSpecWithName.cipherName)) {
            return false;
        }
        String digest = this.digestName;
        String otherDigest = keyParameterSpecWithName.digestName;
        // Null-safe: two null digests are equal, and the reference check also covers the same
        // string instance.
        return digest == otherDigest || (digest != null && digest.equals(otherDigest));
    }

    public final int hashCode() {
        int hashCode = this.key.hashCode() ^ this.cipherName.hashCode();
        String digest = this.digestName;
        // A null digest contributes 0, which matches how equals treats null.
        return (digest != null ? digest.hashCode() : 0) ^ hashCode;
    }
}
