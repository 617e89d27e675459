// Stand-in for the phone maker's game service (ServiceManager name garlavex_server). It keeps the
// data callbacks registered with "sdkinfo_getter_register" and the live-cast state set with
// "game_live_cast_set_state" (transaction 5), and pushes a game's data to the callbacks
// (transaction 2, a Bundle {pid, pkgname, value}). It runs no game. The start registers it.
package com.vivo.services.garlavex;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class GarlaVexServer extends Binder {
    public final List<IBinder> callbacks = new ArrayList<>();
    public int liveState = -1;

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 5) {
            return super.onTransact(code, data, reply, flags);
        }
        String category = data.readString();
        data.createByteArray();
        if ("sdkinfo_getter_register".equals(category)) {
            data.readString();
            IBinder callback = data.readStrongBinder();
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        } else if ("game_live_cast_set_state".equals(category)) {
            liveState = data.readInt();
        } else {
            return false;
        }
        return true;
    }

    /** Sends one piece of a game's data to every registered callback. */
    public synchronized void pushGameData(int pid, String pkgName, String json) throws RemoteException {
        for (IBinder callback : callbacks) {
            Bundle bundle = new Bundle();
            bundle.putInt("pid", pid);
            bundle.putString("pkgname", pkgName);
            bundle.putString("value", json);
            Parcel data = Parcel.obtain();
            try {
                data.writeBundle(bundle);
                callback.transact(2, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
