package kotlin.reflect;

import android.content.Context;
import android.os.SystemProperties;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The system's ROM version, read from ro.vivo.rom.version ("rom_13.0" gives 13.0); 0 when the
 * property is missing or has another form.
 */
public final class KotlinErrorHandler {
    private static final Pattern ROM_VERSION = Pattern.compile("^rom_(\\d+(?:\\.\\d+)?)");

    public static float getSystemRomVersion() {
        Matcher matcher = ROM_VERSION.matcher(SystemProperties.get("ro.vivo.rom.version", "").toLowerCase(Locale.ROOT));
        return matcher.find() ? Float.parseFloat(matcher.group(1)) : 0.0f;
    }

    public static float getRomVersion(Context context) {
        return getSystemRomVersion();
    }
}
