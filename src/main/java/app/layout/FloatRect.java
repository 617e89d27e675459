package app.layout;

/**
 * Mutable rectangle given by four public float edge coordinates.
 */
public final class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
