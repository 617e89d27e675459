/*
 * One Parcelable.Creator serves thirteen record classes, with type choosing which one it builds.
 * createFromParcel allocates the record for that type and fills its public fields by reading the
 * parcel in a fixed order, which must match how the record was written. Four types first read a
 * gating int and stay empty when it is below 1. newArray returns an array of the same class, so
 * both methods must keep one mapping from type numbers to classes, and any number outside 0 to 11
 * selects the system state record.
 */
package sdk.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.perf.ArgPack;
import com.sp.sdk.proc.SpNativeProcessRecord;
import com.sp.sdk.proc.SpPackageRecord;
import com.sp.sdk.proc.SpProcessRecord;
import com.sp.sdk.proc.SpRecentTask;
import com.sp.sdk.protect.SpProtectRecord;
import com.sp.sdk.scene.SpSceneEventRecord;
import com.sp.sdk.silent.SpSilentRebootRequest;
import com.sp.sdk.speedup.SpPkgUserId;
import com.sp.sdk.speedup.SpeedUpRequestRecord;
import com.vivo.mibera.pcconnect.Device;

import app.compat.util.DeviceCompatUtils;
import app.ipc.aidl.MiscObserver;
import app.ipc.aidl.RemoteProxy;
import app.ipc.aidl.RemoteStub;
import app.superservice.SpLog;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set at construction and never changed. It picks the record class in both createFromParcel
     * and newArray, which must map the same numbers to the same classes.
     */
    public final int type;

    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Stays null unless case 10 finds a non-null binder in the parcel.
        MiscObserver observer = null;
        switch (this.type) {
            // Decoding is left to ArgPack.a. Any exception is logged under the ArgPack tag, and
            // the creator returns null instead of a record.
            case 0:
                try {
                    ArgPack argPack = new ArgPack();
                    argPack.a(parcel);
                    return argPack;
                } catch (Exception e) {
                    Log.e("ArgPack", "Exception when create ArgPack from parcel : " + e.getMessage());
                    return null;
                }
            case 1:
                SpNativeProcessRecord spNativeProcessRecord = new SpNativeProcessRecord();
                // A leading int gates the body. When it is 0 or negative, no further fields are
                // read, and an empty record is returned with the parcel positioned just after that
                // int.
                if (parcel.readInt() >= 1) {
                    // Fields come back as uid, pid, name, pkgName. Reordering these reads would
                    // shift every later value, since a parcel carries no field names.
                    spNativeProcessRecord.uid = parcel.readInt();
                    spNativeProcessRecord.pid = parcel.readInt();
                    spNativeProcessRecord.name = DeviceCompatUtils.readOptionalString(parcel);
                    String pkgName = DeviceCompatUtils.readOptionalString(parcel);
                    spNativeProcessRecord.pkgName = pkgName;
                }
                return spNativeProcessRecord;
            case 2:
                SpPackageRecord spPackageRecord = new SpPackageRecord();
                if (parcel.readInt() >= 1) {
                    spPackageRecord.pkgName = DeviceCompatUtils.readOptionalString(parcel);
                    spPackageRecord.uid = parcel.readInt();
                    spPackageRecord.pkgFlags = parcel.readInt();
                    // Nested process records are decoded by SpProcessRecord.CREATOR, reading
                    // straight after pkgFlags.
                    spPackageRecord.processList = (SpProcessRecord[]) parcel.createTypedArray(SpProcessRecord.CREATOR);
                }
                return spPackageRecord;
            case 3:
                SpProcessRecord spProcessRecord = new SpProcessRecord();
                if (parcel.readInt() >= 1) {
                    spProcessRecord.processName = DeviceCompatUtils.readOptionalString(parcel);
                    spProcessRecord.pid = parcel.readInt();
                    spProcessRecord.pkgName = DeviceCompatUtils.readOptionalString(parcel);
                    spProcessRecord.pkgFlags = parcel.readInt();
                    spProcessRecord.uid = parcel.readInt();
                    spProcessRecord.pkgList = parcel.createStringArray();
                    spProcessRecord.depPkgList = parcel.createStringArray();
                    spProcessRecord.flags = parcel.readInt();
                    spProcessRecord.processState = parcel.readInt();
                    spProcessRecord.lastActivityTime = parcel.readLong();
                    spProcessRecord.adj = parcel.readInt();
                    spProcessRecord.states = parcel.readInt();
                    spProcessRecord.schedGroup = parcel.readInt();
                    // Only 1 counts as true here, so a stored 2 reads as false. This differs from
                    // the readByte() != 0 checks in cases 5 and 8, where any nonzero byte is true.
                    spProcessRecord.isDeath = parcel.readInt() == 1;
                    spProcessRecord.createReason = DeviceCompatUtils.readOptionalString(parcel);
                    spProcessRecord.deathReason = DeviceCompatUtils.readOptionalString(parcel);
                    // readTypedObject gives null when the writer marked this slot as absent, so
                    // bindToMe may be null.
                    spProcessRecord.bindToMe = (SpProcessRecord) parcel.readTypedObject(SpProcessRecord.CREATOR);
                }
                return spProcessRecord;
            case 4:
                SpRecentTask spRecentTask = new SpRecentTask();
                // No gating int here: both arrays are read unconditionally, pkgNames first, then
                // userIds.
                spRecentTask.pkgNames = parcel.createStringArray();
                spRecentTask.userIds = parcel.createIntArray();
                return spRecentTask;
            case 5:
                Device device = new Device();
                device.deviceType = 4;
                device.address = parcel.readString();
                device.deviceName = parcel.readString();
                // isOwner is stored as a single byte, and any nonzero value gives true.
                device.isOwner = parcel.readByte() != 0;
                device.signal = parcel.readInt();
                device.version = parcel.readInt();
                device.band = parcel.readInt();
                device.userName = parcel.readString();
                device.deviceId = parcel.readString();
                // This read replaces the 4 assigned at the start, so the value from the parcel is
                // the one returned.
                device.deviceType = parcel.readInt();
                device.pairKey = parcel.readString();
                return device;
            case 6:
                SpProtectRecord spProtectRecord = new SpProtectRecord();
                // Same gate as cases 1 to 3; the trailing extras Bundle is read only when the gate
                // passes.
                if (parcel.readInt() >= 1) {
                    spProtectRecord.pkgName = DeviceCompatUtils.readOptionalString(parcel);
                    spProtectRecord.procName = DeviceCompatUtils.readOptionalString(parcel);
                    spProtectRecord.uid = parcel.readInt();
                    spProtectRecord.memoryProtectLevel = parcel.readInt();
                    spProtectRecord.speedUpProtectLevel = parcel.readInt();
                    spProtectRecord.pemProtectLevel = parcel.readInt();
                    spProtectRecord.timeout = parcel.readInt();
                    spProtectRecord.pullUp = parcel.readInt();
                    spProtectRecord.pullUpLevel = parcel.readInt();
                    spProtectRecord.className = DeviceCompatUtils.readOptionalString(parcel);
                    spProtectRecord.action = DeviceCompatUtils.readOptionalString(parcel);
                    spProtectRecord.extras = parcel.readBundle();
                }
                return spProtectRecord;
            case 7:
                SpSceneEventRecord spSceneEventRecord = new SpSceneEventRecord();
                // No gate here; caller may come back null through readTypedObject.
                spSceneEventRecord.caller = (SpCallerRecord) parcel.readTypedObject(SpCallerRecord.CREATOR);
                spSceneEventRecord.major = parcel.readInt();
                spSceneEventRecord.minor = parcel.readInt();
                spSceneEventRecord.entry = parcel.readInt();
                spSceneEventRecord.extras = parcel.readBundle();
                return spSceneEventRecord;
            case 8:
                SpSilentRebootRequest spSilentRebootRequest = new SpSilentRebootRequest();
                // Three flag bytes in a fixed order, followed by reason and extras.
                spSilentRebootRequest.includeSuperSavingMode = parcel.readByte() != 0;
                spSilentRebootRequest.includeActiveState = parcel.readByte() != 0;
                spSilentRebootRequest.includeTestMode = parcel.readByte() != 0;
                spSilentRebootRequest.reason = parcel.readString();
                spSilentRebootRequest.extras = parcel.readBundle();
                return spSilentRebootRequest;
            case 9:
                SpPkgUserId spPkgUserId = new SpPkgUserId();
                // userId is read before pkgName, and this order must match the writer.
                spPkgUserId.userId = parcel.readInt();
                spPkgUserId.pkgName = DeviceCompatUtils.readOptionalString(parcel);
                return spPkgUserId;
            case 10:
                SpeedUpRequestRecord speedUpRequestRecord = new SpeedUpRequestRecord();
                speedUpRequestRecord.caller = (SpCallerRecord) parcel.readTypedObject(SpCallerRecord.CREATOR);
                // Five int flags, each true only when the stored value is exactly 1.
                speedUpRequestRecord.needRemoveTask = parcel.readInt() == 1;
                speedUpRequestRecord.includeLockedTasks = parcel.readInt() == 1;
                speedUpRequestRecord.includeVisibleApps = parcel.readInt() == 1;
                speedUpRequestRecord.includePerceptibleApps = parcel.readInt() == 1;
                speedUpRequestRecord.showResult = parcel.readInt() == 1;
                speedUpRequestRecord.excludedUserIds = parcel.createIntArray();
                speedUpRequestRecord.excludedPkgNames = parcel.createStringArray();
                speedUpRequestRecord.reason = DeviceCompatUtils.readOptionalString(parcel);
                speedUpRequestRecord.extras = parcel.readBundle();
                // The callback is resolved the way ShareLinkServiceConnection resolves its service
                // binder. A null binder leaves callback null, a local MiscObserver interface is
                // used as is, and anything else is wrapped in a new RemoteProxy holding the
                // binder.
                IBinder binder = parcel.readStrongBinder();
                int stubCode = RemoteStub.TRANSACTION_ID;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.vivo.common.SpMiscObserver");
                    if (localInterface == null || !(localInterface instanceof MiscObserver)) {
                        SpLog.log("observer remote diff package");
                        RemoteProxy remoteProxy = new RemoteProxy();
                        observer = remoteProxy;
                        remoteProxy.remote = binder;
                    } else {
                        SpLog.log("observer local same package");
                        observer = (MiscObserver) localInterface;
                    }
                }
                speedUpRequestRecord.callback = observer;
                return speedUpRequestRecord;
            case 11:
                SpCallerRecord spCallerRecord = new SpCallerRecord();
                // Read as uid, then pid, then pkgName, with pkgName going through the same
                // readOptionalString helper as the other records.
                spCallerRecord.uid = parcel.readInt();
                spCallerRecord.pid = parcel.readInt();
                spCallerRecord.pkgName = DeviceCompatUtils.readOptionalString(parcel);
                return spCallerRecord;
            default:
                // Each type outside 0 to 11, for example 12 or -1, falls through to a system state
                // record read as two ints and then a Bundle.
                SpSystemStateManager.SystemStateRecord systemStateRecord = new SpSystemStateManager.SystemStateRecord();
                systemStateRecord.stateType = parcel.readInt();
                systemStateRecord.state = parcel.readInt();
                systemStateRecord.extras = parcel.readBundle();
                return systemStateRecord;
        }
    }

    /**
     * Returns an all-null array of length i whose component class matches createFromParcel for the
     * same type, so typed-array reads get correctly typed elements. A negative i throws
     * NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ArgPack[i];
            case 1:
                return new SpNativeProcessRecord[i];
            case 2:
                return new SpPackageRecord[i];
            case 3:
                return new SpProcessRecord[i];
            case 4:
                return new SpRecentTask[i];
            case 5:
                return new Device[i];
            case 6:
                return new SpProtectRecord[i];
            case 7:
                return new SpSceneEventRecord[i];
            case 8:
                return new SpSilentRebootRequest[i];
            case 9:
                return new SpPkgUserId[i];
            case 10:
                return new SpeedUpRequestRecord[i];
            case 11:
                return new SpCallerRecord[i];
            default:
                return new SpSystemStateManager.SystemStateRecord[i];
        }
    }
}
