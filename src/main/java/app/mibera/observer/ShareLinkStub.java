/*
 * Binder base that is also a ShareLinkBinder, with defaultCode fixed at 0.
 */
package app.mibera.observer;

import android.os.Binder;

public abstract class ShareLinkStub extends Binder implements ShareLinkBinder {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
