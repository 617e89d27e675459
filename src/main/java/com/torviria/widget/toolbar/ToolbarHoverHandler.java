package com.torviria.widget.toolbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.i;

import java.util.ArrayList;
import java.util.List;

import app.layout2.WindowSizeInfo;
import app.compat.util.DeviceCompatUtils;

/**
 * Handler of the toolbar hover helper: message 0xFF registers the toolbar's buttons as hover
 * targets with the system hover framework, when it exists.
 */
public final class ToolbarHoverHandler extends Handler {
    public final g_2 target;

    public ToolbarHoverHandler(g_2 target) {
        super();
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Only what 0xFF is handled. Targets come from the toolbar's nav button, logo and
        // every menu child, then from the edit layout's left and right buttons.
        if (0xFF == message.what) {
            g_2 hoverHelper = this.target;
            hoverHelper.c();
            if (hoverHelper.a != null) {
                WindowSizeInfo responsiveState = hoverHelper.e.mResponsiveState;
                if (responsiveState != null && responsiveState.deviceType == 2 && hoverHelper.b) {
                    ArrayList targets = new ArrayList<>();
                    ArrayList targetRects = new ArrayList<>();
                    ArrayList targetShapes = new ArrayList<>();
                    VToolbarInternal toolbar = hoverHelper.e;
                    if (toolbar != null) {
                        g_2.a(targets, targetRects, targetShapes, toolbar.getNavButtonView());
                        g_2.a(targets, targetRects, targetShapes, hoverHelper.e.getLogoView());
                        ViewGroup menuLayout = hoverHelper.e.getMenuLayout();
                        int childCount = menuLayout.getChildCount();

                        for (int index = 0; index < childCount; ++index) {
                            g_2.a(targets, targetRects, targetShapes, menuLayout.getChildAt(index));
                        }
                    }

                    VEditLayout editLayout = hoverHelper.f;
                    if (editLayout != null) {
                        g_2.a(targets, targetRects, targetShapes, editLayout.getLeftButton());
                        g_2.a(targets, targetRects, targetShapes, hoverHelper.f.getRightButton());
                    }

                    Object scene;
                    try {
                        // If SegmentScene cannot be created, scene stays null and is still
                        // passed on. Only a missing Scene class skips registration.
                        scene = Class.forName("com.vivo.widget.hover.scene.SegmentScene")
                                .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                    } catch (Exception e) {
                        i.c(e, "ReflectionUtils", "newInstance: ");
                        scene = null;
                    }

                    Class sceneClass = null;
                    try {
                        sceneClass = Class.forName("com.vivo.widget.hover.base.Scene");
                    } catch (Exception e) {
                        // 没有悬停框架时不注册悬停目标
                    }

                    // The Scene class is part of the reflective method signature, so
                    // without it nothing can be registered.
                    if (sceneClass != null) {
                        // The trailing 8 is passed through as given.
                        // updateAllTargetsPosition is invoked right after adding, on the
                        // same object.
                        DeviceCompatUtils.invokeInstanceMethod(hoverHelper.a, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class}, new Object[]{targets, hoverHelper.c, scene, targetRects, targetShapes, 8});
                        DeviceCompatUtils.invokeInstanceMethod(hoverHelper.a, "updateAllTargetsPosition", new Class[0], new Object[0]);
                    }
                }
            }
        }

        return;
    }
}
