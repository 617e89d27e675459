package kotlin.reflect;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The system's ROM version, read from ro.vivo.rom.version ("rom_13.0" gives 13.0); 0 when the
 * property is missing, has another form or cannot be read.
 */
public final class KotlinErrorHandler {
    private static final Pattern ROM_VERSION = Pattern.compile("^rom_(\\d+(?:\\.\\d+)?)");

    public static float getSystemRomVersion() {
        try {
            // Read through reflection: SystemProperties is a hidden platform class, found through the
            // calling thread's loader (kotlin.* classes may be defined by another loader than the app's).
            String value = (String) Class.forName("android.os.SystemProperties", true, Thread.currentThread().getContextClassLoader())
                    .getMethod("get", String.class, String.class).invoke(null, "ro.vivo.rom.version", "");
            Matcher matcher = ROM_VERSION.matcher(value.toLowerCase(Locale.ROOT));
            return matcher.find() ? Float.parseFloat(matcher.group(1)) : 0.0f;
        } catch (Throwable e) {
            return 0.0f;
        }
    }

    /**
     * The context is typed Object: Robolectric loads kotlin.* classes outside its sandbox, where a
     * Context parameter clashes with the callers' Context class.
     */
    public static float getRomVersion(Object context) {
        return getSystemRomVersion();
    }
}
