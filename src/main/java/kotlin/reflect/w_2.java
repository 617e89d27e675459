package kotlin.reflect;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.vivo.renmevex.MibeRaApplication;

/**
 * Shared helpers of the app.
 */
public final class w_2 {
    /**
     * The floating ball's saved position for the current orientation, as {x, y}; {100, 100} when
     * none is saved or the saved text is broken.
     */
    public static int[] P() {
        DisplayMetrics dm = MibeRaApplication.instance.getResources().getDisplayMetrics();
        String key = dm.widthPixels > dm.heightPixels ? "FLOAT_BALL_WINDOW_LOCATION_H" : "FLOAT_BALL_WINDOW_LOCATION_V";
        SharedPreferences prefs = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
        String saved = prefs.getString(key, null);
        if (saved != null) {
            String[] parts = saved.split(",");
            try {
                return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
            } catch (RuntimeException ignored) {
            }
        }
        return new int[]{100, 100};
    }
}
