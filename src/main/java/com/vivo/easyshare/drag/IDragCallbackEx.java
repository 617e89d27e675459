/*
 * Binder contract for one call, notifyOpenFilePath, that carries a single string to a callback.
 * Stub checks the interface token on user-range codes, answers the descriptor query, and on code 1
 * reads the string, runs the implementation and writes the no-exception marker. Proxy writes the
 * token and string, sends code 1, then rethrows any exception the remote side wrote back; Default
 * does nothing.
 */
package com.vivo.easyshare.drag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDragCallbackEx extends IInterface {
  String DESCRIPTOR = "com.vivo.easyshare.drag.IDragCallbackEx";

  void notifyOpenFilePath(String str) throws RemoteException;

  public static abstract class Stub extends Binder implements IDragCallbackEx {
    public Stub() {
      attachInterface(this, "com.vivo.easyshare.drag.IDragCallbackEx");
    }

    @Override
    public final IBinder asBinder() {
      return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only codes 1 through 16777215, the user call range, carry the token; system codes skip the
      // check.
      if (code >= 1 && code <= 16777215) {
        data.enforceInterface("com.vivo.easyshare.drag.IDragCallbackEx");
      }
      if (code == 1598968902) {
        reply.writeString("com.vivo.easyshare.drag.IDragCallbackEx");
        return true;
      }
      if (code != 1) {
        return super.onTransact(code, data, reply, flags);
      }
      String str = data.readString();
      notifyOpenFilePath(str);
      reply.writeNoException();
      return true;
    }

    public static class Proxy implements IDragCallbackEx {
      /**
       * Target of every call; the class has no constructor taking it, so it must be set before
       * use.
       */
      public IBinder remote;

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void notifyOpenFilePath(String str) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.easyshare.drag.IDragCallbackEx");
          data.writeString(str);
          // Flags 0 make the call wait for the reply, which readException then checks.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  public class Default implements IDragCallbackEx {
    @Override
    public final IBinder asBinder() {
      return null;
    }

    @Override
    public final void notifyOpenFilePath(String str) {
    }
  }
}
