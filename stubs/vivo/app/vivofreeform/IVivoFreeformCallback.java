// Stand-in for the phone maker's framework AIDL interface vivo.app.vivofreeform.IVivoFreeformCallback (not served by any registry).
// An in-process Binder: VivoFreeformManager holds the registered callbacks.
package vivo.app.vivofreeform;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IVivoFreeformCallback extends IInterface {
    void getMaxVivoFreeformNum(int num) throws RemoteException;

    void notifyVivoFreeFormMinimizeStatus(Bundle status) throws RemoteException;

    void onMovableIconShowOrHideDescriptions(boolean show) throws RemoteException;

    void onVivoFreeformAdded(boolean added, int taskId) throws RemoteException;

    void onVivoFreeformFocusChanged(int taskId) throws RemoteException;

    void onVivoFreeformMinimized(ComponentName component, int taskId, int state) throws RemoteException;

    void onVivoFreeformPersistenceMapChanged(List map) throws RemoteException;

    void onVivoFreeformRemoved(boolean removed, int taskId) throws RemoteException;

    void onVivoFreeformStateChanged(int state, VivoFreeformTaskInfo taskInfo) throws RemoteException;

    void onVivoFreeformUnMinimized(int taskId) throws RemoteException;

    abstract class Stub extends Binder implements IVivoFreeformCallback {
        public Stub() {
            attachInterface(this, "vivo.app.vivofreeform.IVivoFreeformCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
