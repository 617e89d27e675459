package flags;

/**
 * The phone's switches for the cast features it offers the PC: sound, drag and drop, sharing with
 * the PC and the screen kept dark while casting. All are on.
 */
public final class FeatureFlags {
    public static boolean audioEnabled = true;
    public static boolean dragAndDropEnabled = true;
    /** The force-brightness-off feature. */
    public static boolean featureEnabled = true;
    public static boolean pcShareEnabled = true;
    public static boolean pcShareVersionSupported = true;

    private FeatureFlags() {
    }
}
