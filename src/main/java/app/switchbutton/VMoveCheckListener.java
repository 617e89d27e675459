package app.switchbutton;

import app.layout2.CastEventHub;

/**
 * VMoveBoolButton的监听
 */
public final class VMoveCheckListener implements CheckedChangeListener {

    // 0：默认监听，1：绑定监听时创建
    public final int mode;

    /**
     * The event hub is not stored; it only selects mode 1.
     */
    public VMoveCheckListener(CastEventHub eventHub) {
        this.mode = 1;
    }

    public VMoveCheckListener() {
        this.mode = 0;
    }

    private void reset() {

    }

    private void release() {

    }

    /**
     * Mode 0, from the no-argument constructor used by setDefaultListener, returns
     * without action from both callbacks. Any other mode returns without action.
     */
    @Override
    public void onCheckedOn() {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedOff() {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
