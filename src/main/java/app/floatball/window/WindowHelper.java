/*
 * Adds floating windows to the system WindowManager and posts work to the main thread. addWindow
 * builds overlay layout params, applies an optional WindowPosition, stores the params on the
 * window and then adds it. postText and postRefresh only queue runnables on the application's
 * main-thread handler. The static context reference and shown time are shared by all callers; the
 * time is volatile, so a write from one thread is seen by others.
 */
package app.floatball.window;

import R.DeferredTask;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.NotifyRunnable;
import com.vivo.renmevex.xfc.core.BaseWindow;

import java.lang.ref.WeakReference;

/**
 * UI window helper class
 */
public abstract class WindowHelper {
    public static WeakReference contextRef = new WeakReference<>(null);
    public static volatile long lastShownTime = 0L;

    /**
     * Builds a wrap-content overlay that never takes focus, so key input still reaches the app
     * below. It may extend past the screen limits, splits touches with the windows beneath and is
     * translucent. TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
     */
    public static LayoutParams createLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.TYPE_APPLICATION_OVERLAY,
            LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_SPLIT_TOUCH, PixelFormat.TRANSLUCENT
        );

        // Lets the window extend into a display cutout on the short edges of the screen.
        layoutParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams.privateFlags |= 0x100000;

        return layoutParams;
    }

    public static void addWindow(Context context, BaseWindow baseWindow, WindowPosition windowPosition) {
        if(baseWindow == null) return;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutParams layoutParams = createLayoutParams();

        // With no position given, gravity, x and y keep the LayoutParams defaults.
        if (windowPosition != null) {
            layoutParams.gravity = windowPosition.gravity;
            layoutParams.x = windowPosition.positionX;
            layoutParams.y = windowPosition.positionY;
        }

        if (windowManager != null) {
            // The params are stored before addView and only when a WindowManager was obtained, so
            // a failed lookup leaves the window unchanged.
            baseWindow.layoutParams = layoutParams;
            windowManager.addView(baseWindow, layoutParams);
        }
    }

    public static void postText(String param) {
        MibeRaApplication.getInstance().getMainThreadHandler().post(new NotifyRunnable(param, 1));
    }

    public static void postRefresh() {
        MibeRaApplication.getInstance().getMainThreadHandler().post(new DeferredTask(10));
    }
}
