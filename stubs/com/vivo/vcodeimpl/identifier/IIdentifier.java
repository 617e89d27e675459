// Stand-in for the vendor's vcode analytics SDK (com.vivo.vcodeimpl.identifier.IIdentifier): the
// device identifiers the tracker asks the app for.
package com.vivo.vcodeimpl.identifier;

public interface IIdentifier {
    String getAaid();

    String getAsid();

    String getDid();

    String getEmmcid();

    String getGaid();

    String getGuid();

    String getOaid();

    String getSN();

    String getVaid();
}
