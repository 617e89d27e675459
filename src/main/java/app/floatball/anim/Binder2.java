package app.floatball.anim;

import fastscroll.LayerState;

/**
 * Told when a fast-scroll layer changes state.
 */
public interface Binder2 {
    void onLayerStateChanged(LayerState layer);
}
