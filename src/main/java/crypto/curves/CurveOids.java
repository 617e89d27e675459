package crypto.curves;

import asn1.ObjectIdentifier;

/**
 * object identifiers for elliptic curves.
 */
public interface CurveOids
{

    // 1.2.250.1.223.101.256.1
    ObjectIdentifier frp256v1Oid   = new ObjectIdentifier("1.2.250.1.223.101.256.1");

}
