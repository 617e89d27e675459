package app.layout;

/**
 * Plain holder whose numeric fields use -1 to mean unset.
 */
public final class BlurLayoutConfig {
    public int index = -1;
    public float weight = -1.0F;
    public int gravity = -1;
    public FloatRect rect;
}
