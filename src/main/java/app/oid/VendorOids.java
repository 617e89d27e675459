package app.oid;

import asn1.ObjectId;

public interface VendorOids {
    /**
     * Interface fields are static final, so this runs once, before registered, when the interface
     * initializes.
     */
    ObjectId vendorOid = initVendorOid();

    /**
     * Only the last OID is returned; the others are built and discarded.
     */
    static ObjectId initVendorOid() {
        new ObjectId("1.3.6.1.4.1.11591.1");
        new ObjectId("1.3.6.1.4.1.11591.2");
        new ObjectId("1.3.6.1.4.1.11591.2.1");
        new ObjectId("1.3.6.1.4.1.11591.2.1.1");
        new ObjectId("1.3.6.1.4.1.11591.3");
        new ObjectId("1.3.6.1.4.1.11591.12");
        return new ObjectId("1.3.6.1.4.1.11591.12.2");
    }

    boolean registered = registerVendorOids();

    static boolean registerVendorOids() {
        new ObjectId("1.3.6.1.4.1.11591.13");
        new ObjectId("1.3.6.1.4.1.11591.13.2");
        new ObjectId("1.3.6.1.4.1.11591.13.2.1");
        new ObjectId("1.3.6.1.4.1.11591.13.2.2");
        new ObjectId("1.3.6.1.4.1.11591.13.2.3");
        new ObjectId("1.3.6.1.4.1.11591.13.2.4");
        new ObjectId("1.3.6.1.4.1.11591.13.2.21");
        new ObjectId("1.3.6.1.4.1.11591.13.2.22");
        new ObjectId("1.3.6.1.4.1.11591.13.2.23");
        new ObjectId("1.3.6.1.4.1.11591.13.2.24");
        new ObjectId("1.3.6.1.4.1.11591.13.2.41");
        new ObjectId("1.3.6.1.4.1.11591.13.2.42");
        new ObjectId("1.3.6.1.4.1.11591.13.2.43");
        new ObjectId("1.3.6.1.4.1.11591.13.2.44");
        new ObjectId("1.3.6.1.4.1.11591.14");
        new ObjectId("1.3.6.1.4.1.11591.14.1");
        ObjectId parentOid = new ObjectId("1.3.6.1.4.1.11591.15");
        // Built from the arc string "1" and parentOid.
        new ObjectId("1", parentOid);
        return true;
    }
}
