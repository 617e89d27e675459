// Stand-in for the phone maker's super-process system service (ServiceManager name sps_rms, interface
// com.vivo.common.SpServer). It keeps the protect records and observer registrations it is given and
// answers from them; it does not manage any process. The start registers it under sps_rms.
package com.vivo.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.compat.util.DeviceCompatUtils;

public class SpServer extends Binder {
    public static final String DESCRIPTOR = "com.vivo.common.SpServer";
    /** Protect records by caller package. */
    public final Map<String, List<SpProtectRecord>> protectRecords = new HashMap<>();
    /** Observer binders by transaction code and name. */
    public final Map<String, IBinder> observers = new HashMap<>();
    /** Recent task ids by package, as removeTaskForApp finds them. */
    public final Map<String, int[]> tasks = new HashMap<>();

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 7001: {
                SpCallerRecord caller = data.readTypedObject(SpCallerRecord.CREATOR);
                ArrayList<SpProtectRecord> records = data.createTypedArrayList(SpProtectRecord.CREATOR);
                List<SpProtectRecord> held = protectRecords.computeIfAbsent(caller.pkgName, k -> new ArrayList<>());
                for (SpProtectRecord r : records) {
                    held.remove(r);
                    held.add(r);
                }
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
            case 7003: {
                SpCallerRecord caller = data.readTypedObject(SpCallerRecord.CREATOR);
                List<SpProtectRecord> removed = protectRecords.remove(caller.pkgName);
                reply.writeNoException();
                reply.writeInt(removed != null ? 1 : 0);
                return true;
            }
            case 6004: {
                data.readTypedObject(SpCallerRecord.CREATOR);
                data.readInt();
                String pkg = DeviceCompatUtils.readOptionalString(data);
                int[] ids = tasks.remove(pkg);
                reply.writeNoException();
                reply.writeIntArray(ids != null ? ids : new int[0]);
                return true;
            }
            case 2001:
            case 3001:
            case 3007:
            case 5001: {
                String name = DeviceCompatUtils.readOptionalString(data);
                observers.put(code + ":" + name, data.readStrongBinder());
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
