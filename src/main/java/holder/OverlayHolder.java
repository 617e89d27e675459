package holder;

import aoa.handlers.StatsOverlay;

/** Holds the shared AOA stats overlay, created by StatsOverlay.getInstance. */
public final class OverlayHolder {
    public static StatsOverlay instance;

    private OverlayHolder() {
    }
}
