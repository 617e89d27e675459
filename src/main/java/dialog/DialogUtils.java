/*
 * Static helpers for the dialog code: a corner radius chosen by ROM version and system fillet
 * level, device-form checks (tablet, flip, foldable main display, freeform window), a recursive
 * search for text editors in a view tree, and reflective toggles for scroll edge and spring
 * effects. The tablet, flip and foldable checks read DeviceCompatUtils.getDeviceType(). Only isPad
 * caches its answer, in the public static isPad and isPadChecked fields; the other checks query
 * again on each call. Each reflective method catches failures and then returns false or only logs.
 */
package dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import app.compat.util.DeviceCompatUtils;
import com.torviria.widget.dialog.R;
import kotlin.reflect.KotlinErrorHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class DialogUtils {
    static {
        isPadDefault = false;

        isFlipChecked = false;
    }

    public static boolean compatEnabled;
    /**
     * Maps a fillet level to a corner radius dimension named one level higher (level 0 reads
     * level_1, level 3 reads level_4). For levels 1 to 3 above maxLevel it recurses one level down
     * until the level no longer exceeds maxLevel, and level 0 is never capped. Example: level 3
     * with maxLevel 1 steps 3, 2, 1 and returns the level_2 dimension. Levels outside 0 to 3
     * return the level_2 dimension read before the switch.
     */
    public static int getCornerRadiusLevel(Context context, int level, int maxLevel) {
        Resources resources = context.getResources();
        int radiusId = R.dimen.torviria_dialog_corner_radius_level_2_rom14_0;
        int radius = resources.getDimensionPixelSize(radiusId);
        switch(level) {
            case 0:
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
                break;
            case 1:
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                // Taken on the first call for level 1 only when maxLevel is 0 or less; the
                // recursion then returns the level 0 result.
                if (level > maxLevel) {
                    radius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
            case 2:
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
                if (level > maxLevel) {
                    radius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
            case 3:
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
                if (level > maxLevel) {
                    radius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
            default:
        }

        return radius;
    }

    /**
     * Filled by isPad(Context), with isPadChecked marking the cache valid; both are public, so
     * clearing isPadChecked forces a fresh lookup.
     */
    public static boolean isPad;
    public static boolean isPadChecked;
    public static boolean isPadDefault;

    public static boolean isFlipChecked;

    /**
     * At a ROM version of 14 or more, the level table is used, or the level 2 dimension when the fillet level is -1.
     * From 13 up to 14, a nonzero i_2 keeps the rom13_5 dimension, and zero returns j as the
     * radius unless j is -1. Below 13, the rom13_5 dimension is returned.
     */
    public static int getCornerRadius(Context context, int maxLevel) {
        Resources resources = context.getResources();
        int defaultRadiusId = R.dimen.torviria_dialog_corner_radius_rom13_5;
        int radius = resources.getDimensionPixelSize(defaultRadiusId);
        boolean themeState = com.torviria.core.utils.ThemeIconColorUtils.sInitialized;
        if (KotlinErrorHandler.getRomVersion(context) >= 14.0F) {
            com.torviria.core.utils.ThemeIconColorUtils.initThemeIcon();
            int filletLevel = com.torviria.core.utils.ThemeIconColorUtils.sSystemFilletLevel;
            if (filletLevel != -1) {
                radius = getCornerRadiusLevel(context, filletLevel, maxLevel);
            } else {
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
            }
        } else if (KotlinErrorHandler.getRomVersion(context) >= 13.0F) {
            com.torviria.core.utils.ThemeIconColorUtils.initThemeIcon();
            if (com.torviria.core.utils.ThemeIconColorUtils.sSystemFilletLevel != 0) {
                radius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
            } else {
                com.torviria.core.utils.ThemeIconColorUtils.initThemeIcon();
                // The fillet value becomes the radius directly, with no dimension lookup or
                // conversion.
                int fillet = com.torviria.core.utils.ThemeIconColorUtils.sSystemFillet;
                if (fillet != -1) {
                    radius = fillet;
                }
            }
        }

        return radius;
    }

    public static boolean isPad(Context context) {
        if (!isPadChecked) {
            isPad = "tablet".equals(DeviceCompatUtils.getDeviceType());
            isPadChecked = true;
        }

        return isPad;
    }


    /**
     * Depth-first search for any view that reports itself a text editor, stopping at the first
     * hit. A null view, a non-group view that is not an editor, or a group with no matching
     * descendant yields false. Example: for a group with three children, indices 2, 1 and 0 are
     * checked in that order, each recursively.
     */
    public static boolean hasTextEditor(View view) {
        if (view == null) {
            return false;
        } else if (view.onCheckIsTextEditor()) {
            return true;
        } else if (!(view instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup group;
            int childCount = (group = (ViewGroup) view).getChildCount();

            while(true) {
                do {
                    if (childCount <= 0) {
                        return false;
                    }

                    // Decrementing before the read makes the first child examined childCount - 1
                    // and ends the loop after index 0.
                    --childCount;
                } while(!hasTextEditor(group.getChildAt(childCount)));

                return true;
            }
        }
    }

    /**
     * True only on a device typed flip whose first display from DisplayManager has id 1; any
     * exception, such as an empty display array, leaves it false.
     */
    public static boolean isFlipDisplay(Context context) {
        DisplayManager displayManager;
        boolean flip = false;
        try {
            displayManager = (DisplayManager) context.getSystemService("display");
            if ("flip".equals(DeviceCompatUtils.getDeviceType()) && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                flip = true;
            }
        } catch (Exception ignored) {
        }
        return flip;
    }

    /**
     * On a foldable device, reads the hidden mDisplayInfo of display 0 and its uniqueId by
     * reflection, and treats anything but the exact string local:secondary, null included, as the
     * main display. Other device types and any reflective failure give false.
     */
    public static boolean isMainDisplay(Context context) {

        try {
            if (!"foldable".equals(DeviceCompatUtils.getDeviceType())) {
                return false;
            } else {
                DisplayManager displayManager;
                Display display = (displayManager = (DisplayManager) context.getSystemService("display")).getDisplay(0);
                Field displayInfoField = display.getClass().getDeclaredField("mDisplayInfo");
                displayInfoField.setAccessible(true);
                Object displayInfo = displayInfoField.get(display);
                Class<?> displayInfoClass;
                Field uniqueIdField = (displayInfoClass = Class.forName("android.view.DisplayInfo")).getDeclaredField("uniqueId");
                uniqueIdField.setAccessible(true);
                return !"local:secondary".equals((String) uniqueIdField.get(displayInfo));
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Gets the windowing mode from Configuration.windowConfiguration and its getWindowingMode
     * method, logs it, and matches it against 5 up to SDK 34 and 106 above; a reflection failure
     * logs an error and returns false.
     */
    public static boolean isInFreeform(Context context) {
        int windowingMode;
        try {
            Field configField = Configuration.class.getField("windowConfiguration");
            configField.setAccessible(true);
            Object windowConfiguration = configField.get(context.getResources().getConfiguration());
            Method getWindowingMode = windowConfiguration.getClass().getMethod("getWindowingMode");
            windowingMode = (Integer) getWindowingMode.invoke(windowConfiguration);
            com.torviria.core.utils.TorviRiaLog.logInfo("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
        } catch (Exception e) {
            com.torviria.core.utils.TorviRiaLog.logError("VDialogUtils", "Reflect failed, " + e);
            return false;
        }

        return Build.VERSION.SDK_INT <= 34 && windowingMode == 5 || Build.VERSION.SDK_INT > 34 && windowingMode == 106;
    }

    /**
     * Invokes a public setEdgeEffect(boolean) on the view's runtime class with false; a view
     * without that method, or a null view, only leads to a log message.
     */
    public static void disableEdgeEffect(View view) {
        try {
            Class<?> viewClass = view.getClass();
            Method method;
            (method = viewClass.getMethod("setEdgeEffect", boolean.class)).invoke(view, false);
        } catch (Exception e) {
            com.torviria.core.utils.TorviRiaLog.logMessage("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * Same reflective pattern as disableEdgeEffect, passing enabled to setSpringEffect(boolean).
     */
    public static void setSpringEffect(View view, boolean enabled) {
        try {
            Class<?> viewClass = view.getClass();
            Method method;
            (method = viewClass.getMethod("setSpringEffect", boolean.class)).invoke(view, enabled);
        } catch (Exception e) {
            com.torviria.core.utils.TorviRiaLog.logMessage("VDialogUtils reflect error: " + e.getMessage());
        }
    }

}
