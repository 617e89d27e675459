/*
 * Registers one named elliptic curve when the class loads. The OID from CurveOids is stored
 * against the name FRP256v1 as passed through f_2.c, the plain name is stored against the OID, and
 * a CurveParamsHolder is stored against the OID.
 */
package crypto.curves;

import java.util.Hashtable;

import org.spongycastle.util.f_2;

import asn1.ObjectIdentifier;
import params.CurveParamsHolder;

/**
 * FRP256v1
 */
public abstract class CurveRegistry
{
    public static final Hashtable curvesByName;

    public static final Hashtable paramsByCurve;

    public static final Hashtable namesByCurve;

    static {
        CurveParamsHolder params = new CurveParamsHolder(12);

        curvesByName = new Hashtable<>();
        paramsByCurve = new Hashtable<>();
        namesByCurve = new Hashtable<>();

        ObjectIdentifier oid = CurveOids.frp256v1Oid;

        String name = "FRP256v1";

        curvesByName.put(f_2.c(name), oid);
        namesByCurve.put(oid, name);
        paramsByCurve.put(oid, params);
    }

}
