/*
 * Runnable that hands a package name, captured at construction, to V4L2HybridController when it
 * runs. Type 0 calls applyPackageName and any other type calls handlePackageName, both with the
 * controller and the stored name.
 */
package com.vivo.renmevex.v4l2;

public final class HybridControllerTask implements Runnable {
    public final V4L2HybridController controller;
    public final String packageName;
    public final int type;

    public HybridControllerTask(V4L2HybridController controller, String packageName, int type) {
        this.type = type;
        this.controller = controller;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                V4L2HybridController.applyPackageName(this.controller, this.packageName);
                return;
            default:
                V4L2HybridController.handlePackageName(this.controller, this.packageName);
                return;
        }
    }
}
