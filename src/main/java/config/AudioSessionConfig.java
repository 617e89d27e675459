package config;

/**
 * Whether an APK that the PC uploads is installed (ControlInstallApkController); nothing in the
 * program turns it off.
 */
public final class AudioSessionConfig {
    public static boolean enabled = true;
}
