package app.ipc.aidl;

import android.os.IInterface;

/** Observer binder of the super-process service (com.vivo.common.SpProcessObserver). */
public interface ProcessObserver extends IInterface {
}
