/*
 * Binder contract through which a client registers and unregisters a named drag callback and asks
 * which file suffixes and save path are supported. Stub checks the interface token on user-range
 * codes, answers the descriptor query, then maps codes 1 to 4 to register, unregister, suffix and
 * path calls. Callback arguments arrive as binders and become either the in-process callback
 * object or an IDragCallbackEx proxy. Proxy builds request parcels in the same argument order, and
 * Default returns null and does nothing.
 */
package com.vivo.easyshare.drag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDragServiceEx extends IInterface {
  String DESCRIPTOR = "com.vivo.easyshare.drag.IDragServiceEx";

  String[] getSupportSaveFileSuffix();

  String getSupportSavePath();

  /**
   * Reached through code 1; the callback is null when the caller sent a null binder.
   */
  void registerCallback(String str, IDragCallbackEx iDragCallbackEx);

  void unregisterCallback(String str, IDragCallbackEx iDragCallbackEx);

  public static abstract class Stub extends Binder implements IDragServiceEx {
    public Stub() {
      attachInterface(this, "com.vivo.easyshare.drag.IDragServiceEx");
    }

    @Override
    public final IBinder asBinder() {
      return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only codes 1 through 16777215, the user call range, must carry the descriptor token;
      // system codes skip the check.
      if (code >= 1 && code <= 16777215) {
        data.enforceInterface("com.vivo.easyshare.drag.IDragServiceEx");
      }
      // For this code the stub replies with its descriptor string and runs no method.
      if (code == 1598968902) {
        reply.writeString("com.vivo.easyshare.drag.IDragServiceEx");
        return true;
      }
      // Code 1 registers, 2 unregisters, 3 returns suffixes, 4 returns the path; any other code
      // falls to Binder's default handling.
      if (code != 1) {
        if (code != 2) {
          if (code != 3) {
            if (code != 4) {
              return super.onTransact(code, data, reply, flags);
            }
            String path = getSupportSavePath();
            // The no-exception marker goes before the result so the caller can read and rethrow
            // errors first.
            reply.writeNoException();
            reply.writeString(path);
          } else {
            String[] fileSuffix = getSupportSaveFileSuffix();
            reply.writeNoException();
            reply.writeStringArray(fileSuffix);
          }
        } else {
          // Read in the order the proxy writes them: app string, then callback binder.
          String app = data.readString();
          IBinder binder = data.readStrongBinder();
          IDragCallbackEx callback = null;
          // Use the local callback when in-process, otherwise wrap the binder in a proxy
          if (binder != null) {
            // A non-null result means the binder is a Stub in this process, used directly without
            // IPC.
            IInterface local = binder.queryLocalInterface("com.vivo.easyshare.drag.IDragCallbackEx");
            if (local != null && local instanceof IDragCallbackEx) {
              callback = (IDragCallbackEx) local;
            } else {
              IDragCallbackEx.Stub.Proxy proxy = new IDragCallbackEx.Stub.Proxy();
              callback = proxy;
              proxy.remote = binder;
            }
          }
          unregisterCallback(app, callback);
          reply.writeNoException();
        }
      } else {
        String app = data.readString();
        IBinder binder = data.readStrongBinder();
        IDragCallbackEx callback = null;
        // Use the local callback when in-process, otherwise wrap the binder in a proxy
        if (binder != null) {
          IInterface local = binder.queryLocalInterface("com.vivo.easyshare.drag.IDragCallbackEx");
          if (local != null && local instanceof IDragCallbackEx) {
            callback = (IDragCallbackEx) local;
          } else {
            IDragCallbackEx.Stub.Proxy proxy = new IDragCallbackEx.Stub.Proxy();
            callback = proxy;
            proxy.remote = binder;
          }
        }
        registerCallback(app, callback);
        reply.writeNoException();
      }
      return true;
    }

    public static class Proxy implements IDragServiceEx {
      @Override
      public final IBinder asBinder() {
        return null;
      }

      @Override
      public final String[] getSupportSaveFileSuffix() {
        // Both parcels come from the shared pool and go back in finally on every exit path.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.easyshare.drag.IDragServiceEx");
          throw null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final String getSupportSavePath() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.easyshare.drag.IDragServiceEx");
          throw null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final void registerCallback(String str, IDragCallbackEx iDragCallbackEx) {
        // String then callback, the order the stub reads for code 1.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.easyshare.drag.IDragServiceEx");
          data.writeString(str);
          // Sends the callback's binder so the receiver can rebuild a local object or a proxy, as
          // the stub does.
          data.writeStrongInterface(iDragCallbackEx);
          throw null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final void unregisterCallback(String str, IDragCallbackEx iDragCallbackEx) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.easyshare.drag.IDragServiceEx");
          data.writeString(str);
          data.writeStrongInterface(iDragCallbackEx);
          throw null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * No-op fallback: both queries return null and the callback calls do nothing.
   */
  public class Default implements IDragServiceEx {
    @Override
    public final IBinder asBinder() {
      return null;
    }

    @Override
    public final String[] getSupportSaveFileSuffix() {
      return null;
    }

    @Override
    public final String getSupportSavePath() {
      return null;
    }

    @Override
    public final void registerCallback(String str, IDragCallbackEx iDragCallbackEx) {
    }

    @Override
    public final void unregisterCallback(String str, IDragCallbackEx iDragCallbackEx) {
    }
  }
}
