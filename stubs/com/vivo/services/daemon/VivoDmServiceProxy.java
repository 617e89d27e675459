/*
 * Stand-in for the client of vivo's system daemon ("vivo_daemon.service"), which runs privileged
 * shell commands and exists only on the maker's ROM. That daemon is not rebuilt: without its
 * binder there is no proxy, and with one the unknown protocol is refused.
 */
package com.vivo.services.daemon;

import android.os.IBinder;
import android.os.RemoteException;

public class VivoDmServiceProxy {
    private final IBinder mRemote;

    private VivoDmServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public static VivoDmServiceProxy asInterface(IBinder binder) {
        return binder == null ? null : new VivoDmServiceProxy(binder);
    }

    public String runShellWithResult(String command) throws RemoteException {
        throw new RemoteException("vivo daemon protocol not available: " + mRemote);
    }
}
