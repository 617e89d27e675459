/*
 * Scene hold and release signals are re-posted onto the controller's control handler, so their
 * handling runs on the control thread; signals arriving while that handler is null, as before
 * start or after stop, are dropped.
 */
package com.vivo.renmevex.v4l2;

import android.os.Handler;

import game.SceneListener;

/** Scene hold/release events, dispatched to the controller's control thread. */
class SceneListenerAdapter implements SceneListener {
    final V4L2HybridController controller;

    SceneListenerAdapter(V4L2HybridController controller) {
        this.controller = controller;
    }

    private void lambdaSceneHold() {
        controller.handleSceneHold();
    }

    private void lambdaSceneRelease(String releasePkg) {
        controller.handleSceneRelease(releasePkg);
    }

    @Override
    public void onSceneHold(String pkg) {
        Handler handler = controller.mControlHandler;
        if (handler != null) handler.post(this::lambdaSceneHold);
    }

    @Override
    public void onSceneRelease(String releasePkg) {
        Handler handler = controller.mControlHandler;
        // The released package is captured so that, when the task runs, the controller can compare
        // it with the foreground package before reconnecting V4L2.
        if (handler != null) handler.post(() -> lambdaSceneRelease(releasePkg));
    }
}
