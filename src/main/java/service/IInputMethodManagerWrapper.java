package service;

import android.os.IInterface;

/**
 * The input method manager service, for the vendor calls made on it by reflection.
 */
public final class IInputMethodManagerWrapper {
    public final IInterface service;

    public IInputMethodManagerWrapper(IInterface service) {
        this.service = service;
    }
}
