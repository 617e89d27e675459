package app.mibera.observer;

import android.os.IInterface;

/** The share-link service's binder interface (com.vivo.mibera.pcconnect.IShareLinkManager). */
public interface ShareLinkBinder extends IInterface {
}
