/*
 * Holds the object identifier that CurveTables registers as FRP256v1.
 */
package app.crypto.curves;

import asn1.ObjectIdentifier;

public interface CurveOids {
    ObjectIdentifier frp256v1Oid = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
