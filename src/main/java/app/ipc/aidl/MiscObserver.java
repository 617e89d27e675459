package app.ipc.aidl;

import android.os.IInterface;

/** Observer binder of the super-process service (com.vivo.common.SpMiscObserver). */
public interface MiscObserver extends IInterface {
}
