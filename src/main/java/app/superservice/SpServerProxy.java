/*
 * Client-side binder proxy that packs each call into a Parcel tagged with the interface token and
 * sends it synchronously under a fixed transaction code. Every method obtains a request and a
 * reply Parcel and writes its arguments in a fixed order, because the remote reads them by
 * position. It then calls readException so a remote-thrown exception surfaces here, and reads an
 * int flag or an int array. Caught failures are logged and turned into the default result, false
 * or an empty array, and both Parcels are recycled in finally.
 */
package app.superservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;
import app.ipc.aidl.MiscObserver;
import app.compat.util.DeviceCompatUtils;

import java.util.ArrayList;
import java.util.List;

public final class SpServerProxy implements ISpServer {
    public final IBinder remote;

    public SpServerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    /**
     * Sends the caller record and list under code 7001; true only when the reply int is nonzero.
     * Only RemoteException is caught, so other runtime exceptions propagate after the Parcels are
     * recycled.
     */
    public final boolean addProtectList(SpCallerRecord spCallerRecord, ArrayList arrayList) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            // writeTypedObject writes a presence marker before the object, so a null record is
            // sent as absent.
            obtain.writeTypedObject(spCallerRecord, 0);
            obtain.writeTypedList(arrayList);
            this.remote.transact(7001, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (RemoteException e) {
            StringBuilder sb = new StringBuilder("addProtectList ");
            sb.append(spCallerRecord.callerName);
            sb.append(" failed: ");
            sb.append(e);
            SpLog.info(sb.toString());
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Writes the optional string, then a null binder in the observer slot, under code 3001. It
     * catches Exception, so runtime failures also yield false.
     */
    public final boolean registerActivityObserver(String str) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            DeviceCompatUtils.writeOptionalString(obtain, str);
            obtain.writeStrongBinder(null);
            this.remote.transact(3001, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (Exception e) {
            SpLog.error("registerActivityObserver failed!", e);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    public final boolean registerMiscObserver(String str, MiscObserver miscObserver) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            DeviceCompatUtils.writeOptionalString(obtain, str);
            // A null observer goes as a null binder; otherwise its asBinder() is sent so the
            // remote can call back into it.
            obtain.writeStrongBinder(miscObserver != null ? miscObserver.asBinder() : null);
            this.remote.transact(3007, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (Exception e) {
            SpLog.error("registerMiscObserver failed!", e);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    /**
     * Argument order is string, null binder, string list under code 2001; reordering shifts every
     * field the remote reads.
     */
    public final boolean registerProcessObserver(String str, List list) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            DeviceCompatUtils.writeOptionalString(obtain, str);
            obtain.writeStrongBinder(null);
            obtain.writeStringList(list);
            this.remote.transact(2001, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (Exception e) {
            SpLog.error("registerProcessObserver failed!", e);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    public final boolean registerSceneEventObserver(String str, List list) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            DeviceCompatUtils.writeOptionalString(obtain, str);
            obtain.writeStrongBinder(null);
            // Typed list of scene entries under code 5001; only RemoteException is caught here.
            obtain.writeTypedList(list);
            this.remote.transact(5001, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (RemoteException e) {
            SpLog.error("registerSceneEventObserver failed!", e);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    /**
     * Same pattern under code 7003 with only the caller record; true when the reply int is
     * nonzero.
     */
    public final boolean removeAllProtect(SpCallerRecord spCallerRecord) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            obtain.writeTypedObject(spCallerRecord, 0);
            this.remote.transact(7003, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (RemoteException e) {
            StringBuilder sb = new StringBuilder("removeAllProtect ");
            sb.append(spCallerRecord.callerName);
            sb.append(" failed: ");
            sb.append(e);
            SpLog.info(sb.toString());
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }

    public final int[] removeTaskForApp(SpCallerRecord spCallerRecord, String str) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        // Starts as an empty array so a RemoteException yields an empty result; on success it is
        // replaced by createIntArray's result.
        int[] iArr = new int[0];
        try {
            obtain.writeInterfaceToken("com.vivo.common.SpServer");
            obtain.writeTypedObject(spCallerRecord, 0);
            // A fixed int 0 sits between the record and the string; changing or dropping it shifts
            // the string the remote reads.
            obtain.writeInt(0);
            DeviceCompatUtils.writeOptionalString(obtain, str);
            this.remote.transact(6004, obtain, obtain2, 0);
            obtain2.readException();
            iArr = obtain2.createIntArray();
        } catch (RemoteException e2) {
            SpLog.info("removeTaskForApp failed: " + e2);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return iArr;
    }
}
