// Stand-in for the phone maker's framework AIDL interface android.app.IEasyShareController (not served by any registry).
// An in-process Binder: the framework calls it with the phone's state while it shares with a PC.
package android.app;

import android.content.ClipData;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

public interface IEasyShareController extends IInterface {
    void notifyPwdMode(boolean status) throws RemoteException;

    void notifyTaskSecure(boolean protect) throws RemoteException;

    void notifyForceBrightnessOffStateChanged(boolean enable) throws RemoteException;

    void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) throws RemoteException;

    boolean notifyShouldHandleDrop(int shadowW, int shadowH, ClipData clipData, String unionId) throws RemoteException;

    void setDragController(IDragController control) throws RemoteException;

    void notifyPrimaryClip(ClipData clip) throws RemoteException;

    void notifyDragResult(int orientation, boolean hasListener, String clipFiles) throws RemoteException;

    void notifyDragStartedFromPC(int orientation, int fromWhere, ClipData clip) throws RemoteException;

    void notifyClientReady(boolean valid) throws RemoteException;

    void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException;

    void notifyDropStartedFromPC(int orientation, int fromWhere, ClipData clip, String clipFiles) throws RemoteException;

    abstract class Stub extends Binder implements IEasyShareController {
        public Stub() {
            attachInterface(this, "android.app.IEasyShareController");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
