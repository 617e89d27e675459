package service;

import android.os.IInterface;

/**
 * The activity manager service, for the vendor calls made on it by reflection.
 */
public final class DisplayConfigHolder {
    public final IInterface service;

    public DisplayConfigHolder(IInterface service) {
        this.service = service;
    }
}
