/*
 * Exposes its public IBinder field as an IInterface through asBinder.
 */
package app.mibera.support;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface {
  public IBinder binder;

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}
