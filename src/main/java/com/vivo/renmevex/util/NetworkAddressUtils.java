/*
 * Looks for a local IPv4 address on a wired link by walking every network that ConnectivityManager
 * reports, using the application singleton's context. Only networks reporting transport 3
 * (NetworkCapabilities.TRANSPORT_ETHERNET) with link properties are examined. The first
 * Inet4Address found is returned as a dotted string, taken in the order the manager lists networks
 * and addresses. Null is returned when the service is missing or no such address exists.
 */
package com.vivo.renmevex.util;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.vivo.renmevex.MibeRaApplication;

import java.net.Inet4Address;
import java.net.InetAddress;

public abstract class NetworkAddressUtils {
    public static final int ZERO = 0;

    public static String getIpv4Address() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MibeRaApplication.getInstance().getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(3)) {
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    if (linkProperties != null) {
                        for (InetAddress inetAddress : linkProperties.getAddresses()) {
                            // IPv6 addresses are skipped, so an Ethernet link with only IPv6
                            // addresses is passed over and the loop moves to the next network.
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }
}
