/*
 * Applies night-mode styling in two ways: by calling a setNightMode(int) method looked up by
 * reflection on View and on a canvas base class, and by choosing between normal and night
 * resources from an integer system setting. A static initializer resolves the classes and methods
 * once; if any lookup fails its field stays null and the matching setNightMode call does nothing.
 * The resource setters each read the setting afresh and swallow a NullPointerException from a null
 * target.
 */
package com.vivo.renmevex.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

public class VivoNightModeUtils {
    private static final String TAG = "VivoNightModeUtils";

    /**
     * Returned by getCurrentMode when the setting cannot be read; any value other than MODE_NIGHT
     * selects the normal resource.
     */
    public static final int MODE_NORMAL = -2;
    public static final int MODE_NIGHT = 1;

    private static Class<?> vivoBaseViewClazz;
    private static Class<?> baseCanvas;
    private static Method setNightModeOnView;
    private static Method setNightModeOnCanvas;

    static {
        // Order matters: each method lookup runs after its class lookup, because a null class
        // leaves the method null.
        initVivoBaseViewClass();
        initSetNightModeOnViewMethod();
        initBaseCanvasClass();
        initSetNightModeOnCanvasMethod();
    }

    public static void setNightMode(View view, int nightMode) {
        // isInstance is false for a null view, so null is ignored without an exception; failures
        // from the reflective call are swallowed.
        if (vivoBaseViewClazz != null && setNightModeOnView != null && vivoBaseViewClazz.isInstance(view)) {
            try {
                setNightModeOnView.invoke(view, nightMode);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    public static void setNightMode(Canvas view, int nightMode) {
        if (baseCanvas != null && setNightModeOnCanvas != null && baseCanvas.isInstance(view)) {
            try {
                setNightModeOnCanvas.invoke(view, nightMode);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    public static boolean isNightMode(Context context) {
        // Compares the stored string with "1", so a missing setting or any other value counts as
        // not night.
        return "1".equals(Settings.System.getString(context.getContentResolver(), "vivo_nightmode_used"));
    }

    public static int getCurrentMode(ContentResolver cr) {
        try {
            // The two-argument getInt throws when the entry is missing or not an integer, and both
            // catch paths fall through to MODE_NORMAL.
            return Settings.System.getInt(cr, "vivo_nightmode_used");
        } catch (Settings.SettingNotFoundException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
        return MODE_NORMAL;

    }

    public static void setBackgroundResource(ContentResolver cr, View view, int normalBackgroundRes, int nightBackgroundRes) {
        int mode = getCurrentMode(cr);
        try {
            // Example: setting 1 picks nightBackgroundRes; setting 0 or missing (-2) picks
            // normalBackgroundRes. A null view throws NullPointerException, which is caught and
            // ignored.
            view.setBackgroundResource(mode == MODE_NIGHT ? nightBackgroundRes : normalBackgroundRes);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    public static void setImageResource(ContentResolver cr, ImageView view, int normalImageRes, int nightImageRes) {
        int mode = getCurrentMode(cr);
        try {
            view.setImageResource(mode == MODE_NIGHT ? nightImageRes : normalImageRes);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    public static void setImageButtonResource(ContentResolver cr, ImageButton imgBtn, int normalRes, int nightRes) {
        int mode = getCurrentMode(cr);
        try {
            imgBtn.setImageResource(mode == MODE_NIGHT ? nightRes : normalRes);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    public static void setHintTextColor(ContentResolver cr, EditText tv, int normalHintTextColor, int nightHintTextColor) {
        int mode = getCurrentMode(cr);
        try {
            tv.setHintTextColor(mode == MODE_NIGHT ? nightHintTextColor : normalHintTextColor);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    public static void setTextColor(ContentResolver cr, TextView tv, int normalTextColor, int nightTextColor) {
        int mode = getCurrentMode(cr);
        try {
            tv.setTextColor(mode == MODE_NIGHT ? nightTextColor : normalTextColor);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    public static void setProgressBarProgressDrawable(ContentResolver cr, ProgressBar pb, Drawable normalDrawable, Drawable nightDrawable) {
        int mode = getCurrentMode(cr);
        try {
            pb.setProgressDrawable(mode == MODE_NIGHT ? nightDrawable : normalDrawable);
        } catch (NullPointerException e) {
            e.toString();
        }
    }

    private static void initVivoBaseViewClass() {
        try {
            vivoBaseViewClazz = View.class;
        } catch (Exception e) {
            e.toString();
        }
    }

    private static void initBaseCanvasClass() {
        try {
            // Loaded by name; if the class cannot be found, baseCanvas stays null and canvas night
            // mode is skipped.
            baseCanvas = Class.forName("android.graphics.BaseCanvas");
        } catch (Exception e) {
            e.toString();
        }
    }

    private static void initSetNightModeOnViewMethod() {
        if (vivoBaseViewClazz != null) {
            try {
                // getDeclaredMethod finds only methods declared on that exact class, not inherited
                // ones, so the lookup succeeds only if View itself declares setNightMode(int).
                setNightModeOnView = vivoBaseViewClazz.getDeclaredMethod("setNightMode", int.class);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    private static void initSetNightModeOnCanvasMethod() {
        try {
            if (baseCanvas != null) {
                setNightModeOnCanvas = baseCanvas.getDeclaredMethod("setNightMode", int.class);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
