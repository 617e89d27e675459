/*
 * Fills three static lookup tables once, at class initialization, for the single curve FRP256v1:
 * name to OID, OID to name, and OID to a BoundedBuffer built with 12 as its parameters.
 */
package app.crypto.curves;

import java.util.Hashtable;

import org.spongycastle.util.f_2;

import asn1.ObjectIdentifier;
import buffer.BoundedBuffer;

public abstract class CurveTables {
    public static final Hashtable oidByName;
    public static final Hashtable paramsByOid;
    public static final Hashtable nameByOid;

    static {
        BoundedBuffer boundedBuffer = new BoundedBuffer(12);
        oidByName = new Hashtable();
        paramsByOid = new Hashtable();
        nameByOid = new Hashtable();
        ObjectIdentifier objectIdentifier = CurveOids.frp256v1Oid;
        // The name key goes through f_2.c, while nameByOid keeps the plain string.
        oidByName.put(f_2.c("FRP256v1"), objectIdentifier);
        nameByOid.put(objectIdentifier, "FRP256v1");
        paramsByOid.put(objectIdentifier, boundedBuffer);
    }
}
