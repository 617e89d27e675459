// Stand-in for the phone maker's framework AIDL interface android.app.IDragController (not served by any registry):
// the framework's side of a drag between the phone and the PC, handed to the easy-share controller.
package android.app;

import android.os.IInterface;

public interface IDragController extends IInterface {
}
