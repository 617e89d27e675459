package listener;

/**
 * Told when a touch is released inside the close target.
 */
public interface TouchRangeListener {
    void touchUpInRange();
}
