package fastscroll;

/**
 * State of a fast-scroll layer, handed to Binder2.onLayerStateChanged.
 */
public final class LayerState {
}
